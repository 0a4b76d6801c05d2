/*
 * Guide screen for app locking. It counts which of LALSS.protectedPackages are installed, puts
 * that count in the description and shows a row of up to five icons. Tapping the mask button opens
 * ALPAA, logs applocker_guide_ok and finishes, while the close icon only finishes. onCreate writes
 * to views that initViews looks up, so initViews must have run by the time super.onCreate returns.
 */
package com.dalvevan.cleaner.applock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.service.LALSS;
import com.dalvevan.cleaner.uttt.AppUtil;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.view.CommonMaskView;
import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ALKGAA extends BaseActivity implements View.OnClickListener {

    private TextView descText;
    private LinearLayout iconContainer;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_lock_guide;
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(this);

        descText = (TextView) findViewById(R.id.tv_desc);

        iconContainer = (LinearLayout) findViewById(R.id.ll_icons);

        // The whole mask area acts as the OK button; its label is set to btn_ok and its
        // CommonMaskView animation is scheduled here.
        View flMask = findViewById(R.id.fl_mask);
        flMask.setOnClickListener(this);
        ((TextView) flMask.findViewById(R.id.tv_btn)).setText(R.string.btn_ok);
        ((CommonMaskView) flMask.findViewById(R.id.mask_view)).scheduleStart();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.fl_mask:
                openActivity(ALPAA.class);
                EventLogger.logEvent(this, "applocker_guide_ok");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> installPkgs = new ArrayList<>();
        // A null protectedPackages leaves installPkgs empty, which leads to the count-of-one text
        // below.
        if (LALSS.protectedPackages != null) {
            for (String pkgName : LALSS.protectedPackages) {
                if (AppUtil.isPackageInstalled(this, pkgName)) {
                    installPkgs.add(pkgName);
                }
            }
        }
        // With zero installed packages the description still shows 1, so the text never states a
        // count of zero.
        if (installPkgs.size() <= 0) {
            descText.setText(getResources().getString(R.string.applock_guide_desc, 1));
        } else {
            descText.setText(getResources().getString(R.string.applock_guide_desc, installPkgs.size()));
        }
        // Five icons at most: with 7 installed apps, indexes 0 to 3 get app icons and index 4 gets
        // the more icon; with 3 installed apps, all three show app icons.
        int iconCount = Math.min(installPkgs.size(), 5);
        for (int i = 0; i < iconCount; i++) {
            ImageView imageView = new ImageView(this);
            // Each icon is a 32dp square with a 20dp right margin, converted to pixels for this
            // screen.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dpToPx(this, 32.0F), DensityUtils.dpToPx(this, 32.0F));
            lp.setMargins(0, 0, DensityUtils.dpToPx(this, 20.0F), 0);
            imageView.setLayoutParams(lp);
            if (i < 4) {
                Drawable icon = AppUtil.getAppIcon(this, installPkgs.get(i));
                // A null icon falls back to the generic Android mipmap, so the row keeps its slot.
                if (icon != null) {
                    imageView.setImageDrawable(icon);
                    iconContainer.addView(imageView);
                } else {
                    imageView.setImageResource(R.mipmap.ic_android);
                    iconContainer.addView(imageView);
                }
            } else {
                imageView.setImageResource(R.drawable.ic_applocker_more);
                iconContainer.addView(imageView);
            }
        }
        EventLogger.logEvent(this, "applocker_guide_show");
    }
}
