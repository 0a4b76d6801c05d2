/*
 * Drives the step-by-step scan from the end of each icon rotation. The start of the rotation for
 * item 6 launches the speed test. Each end of a rotation marks its item checked, advances the
 * container's currentIndex and slides either the outer or the inner view one item down. Step 0
 * aborts the scan with a disconnect event when Wi-Fi is down. Item 6 repeats its rotation until
 * SpeedTester reports it has finished.
 */
package com.dalvevan.cleaner.fctn.wif.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.dalvevan.cleaner.fctn.wif.event.WifiDisconnectedEvent;
import com.dalvevan.cleaner.fctn.wif.network.SpeedTester;
import com.dalvevan.cleaner.fctn.wif.network.WifiConnectionHelper;
import com.polaris.supercleaner.R;

import org.greenrobot.eventbus.EventBus;

class ItemIconAnimListener extends AnimatorListenerAdapter {
    final ImageView icon;
    final WifiScanItemContainerView container;

    ItemIconAnimListener(WifiScanItemContainerView container, ImageView icon) {
        this.container = container;
        this.icon = icon;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Index 6 is the speed item, whose rotation repeats indefinitely while the test runs.
        if (container.currentIndex == 6) {
            SpeedTester.getInstance().start();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Set first, then replaced below only in the disconnect case.
        icon.setImageResource(R.drawable.ic_check_circle_white);
        // Only the first step checks connectivity; on failure the index is not advanced and no
        // slide follows, so the sequence stops here.
        if (container.currentIndex == 0
                && !WifiConnectionHelper.getInstance(container.getContext()).isConnected()) {
            // wifi disconnected
            icon.setImageResource(R.drawable.ic_cancel_circle_white);
            EventBus.getDefault().post(new WifiDisconnectedEvent());
            return;
        }
        container.currentIndex++;
        // With h as itemHeight, the outer view starts at -7h and descends while it is above -2h;
        // for example, at -3h it slides to -2h. After that, the inner container slides until it
        // reaches 2h.
        if (container.getTranslationY() < container.itemHeight * -2) {
            container.slideItem(container);
        }
        else if (container.container.getTranslationY() < container.itemHeight * 2) {
            container.slideItem(container.container);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);
        // cancel() runs before removeAllListeners(), so this listener's onAnimationEnd still fires
        // and marks the speed item checked.
        if (container.currentIndex == 6 && !SpeedTester.getInstance().isRunning()) {
            container.rotateAnimator.cancel();
            container.rotateAnimator.removeAllListeners();
        }
    }
}
