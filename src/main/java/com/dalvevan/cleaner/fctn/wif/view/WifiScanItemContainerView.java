/*
 * Vertical list of seven scan items (internet, captive portal, DNS, ARP, SSL, encryption, speed)
 * that is revealed one step at a time. The view starts shifted up by seven item heights.
 * slideItem() moves a view down one item, and startRotation() spins the icon of the item selected
 * by currentIndex. ItemIconAnimListener advances currentIndex and triggers the next slide, so the
 * index, the item height and the current rotation animator are shared package-private fields.
 * Detaching from the window cancels both animators.
 */
package com.dalvevan.cleaner.fctn.wif.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.polaris.supercleaner.R;

public class WifiScanItemContainerView extends LinearLayout {
    private View internetItem, captivePortalItem, dnsItem, arpItem, sslItem, encryptionItem, speedItem;
    View container;
    /**
     * Selects the item to spin: 0 is the internet item and 6 is the speed item;
     * ItemIconAnimListener increments it.
     */
    int currentIndex = 0;
    /**
     * Read during field initialisation, before the constructor body runs, so the translation set
     * in the constructor can use it.
     */
    float itemHeight = getResources().getDimension(R.dimen.wifi_scan_item_height);
    ObjectAnimator rotateAnimator;
    private ObjectAnimator slideAnimator;

    public WifiScanItemContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WifiScanItemContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts with all seven items above the visible area; each slide brings one item-height
        // into view.
        setTranslationY(itemHeight * -7);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the chained animations so that no callback advances a detached view.
        cancelAnimators();
    }
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        internetItem = findViewById(R.id.item_internet_connection);
        ((TextView) internetItem.findViewById(R.id.iv_text)).setText(R.string.wifi_scan_type_locked);
        captivePortalItem = findViewById(R.id.item_no_captive_portal);
        ((TextView) captivePortalItem.findViewById(R.id.iv_text)).setText(R.string.wifi_scan_type_no_captive_portal);
        dnsItem = findViewById(R.id.item_dns);
        ((TextView) dnsItem.findViewById(R.id.iv_text)).setText(R.string.wifi_scan_type_dns);
        arpItem = findViewById(R.id.item_arp);
        ((TextView) arpItem.findViewById(R.id.iv_text)).setText(R.string.wifi_scan_type_arp);
        sslItem = findViewById(R.id.item_ssl);
        ((TextView) sslItem.findViewById(R.id.iv_text)).setText(R.string.wifi_scan_type_ssl);
        encryptionItem = findViewById(R.id.item_encryption);
        ((TextView) encryptionItem.findViewById(R.id.iv_text)).setText(R.string.wifi_scan_type_encrypted);
        speedItem = findViewById(R.id.item_speed_test);
        ((TextView) speedItem.findViewById(R.id.iv_text)).setText(R.string.wifi_scan_type_speed);

        // This is the inner view that ItemIconAnimListener slides once this view has come down far
        // enough; the slideItem(this) that follows starts the first step.
        container = findViewById(R.id.ll_container);
        // start auto animation
        slideItem(this);

        // set height for scroll animation
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        // The cast requires a FrameLayout parent; both heights are fixed to seven items so that
        // the translated content stays fully laid out.
        lp.height = (int) (itemHeight * 7);
        setLayoutParams(lp);
        ViewGroup.LayoutParams cp = container.getLayoutParams();
        cp.height = (int) (itemHeight * 7);
        container.setLayoutParams(cp);
    }

    final void startRotation() {
        View item;
        // Any index of 6 or more falls to the speed item.
        switch(currentIndex) {
            case 0:
                item = internetItem;
                break;
            case 1:
                item = captivePortalItem;
                break;
            case 2:
                item = dnsItem;
                break;
            case 3:
                item = arpItem;
                break;
            case 4:
                item = sslItem;
                break;
            case 5:
                item = encryptionItem;
                break;
            default:
                item = speedItem;
                break;
        }

        ImageView iconIv = item.findViewById(R.id.iv_icon);
        // Two full turns in 800 ms at constant speed; each call replaces rotateAnimator, so only
        // the latest can be cancelled.
        rotateAnimator = ObjectAnimator.ofFloat(iconIv, "rotation",
                0, 720f);
        rotateAnimator.setDuration(800);
        // Only the speed item loops; ItemIconAnimListener cancels it once the test stops running.
        if (currentIndex == 6) {
            // for speed test item, repeat animation
            rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.addListener(new ItemIconAnimListener(this, iconIv));
        rotateAnimator.start();
    }

    final void slideItem(View view) {
        // The animation runs from the view's current translation to one item height lower, so
        // repeated calls move it step by step.
        slideAnimator = ObjectAnimator.ofFloat(view, "translationY",
                view.getTranslationY() + itemHeight);
        // Waits 200 ms, then moves over 500 ms; an ItemSlideListener is attached for its end.
        slideAnimator.setStartDelay(200);
        slideAnimator.setDuration(500);
        slideAnimator.setInterpolator(new LinearInterpolator());
        slideAnimator.addListener(new ItemSlideListener(this));
        slideAnimator.start();
    }

    private void cancelAnimators() {
        // The listeners are removed before cancel(), so no end callback starts the next step.
        if (slideAnimator != null) {
            slideAnimator.removeAllListeners();
            slideAnimator.cancel();
        }

        if (rotateAnimator != null) {
            rotateAnimator.removeAllListeners();
            rotateAnimator.cancel();
        }
    }
}
