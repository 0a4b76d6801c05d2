/*
 * Drives a two-button prompt from two Intent extras: a package name, which supplies the icon and
 * the label in the text, and a prompt type. Type 0 uses the installed-app text, the btn_boost
 * label and an install show event. Any other type uses the uninstalling text, btn_remove and an
 * uninstall show event. In onClick, the no button logs a not-now event and closes. The action
 * button launches MCAA or BSTAA for type 0, or opens the junk cleaner otherwise, and then closes.
 */
package com.dalvevan.cleaner.fctn.junk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.boost.BSTAA;
import com.dalvevan.cleaner.boost.MCAA;
import com.dalvevan.cleaner.uttt.AppUtil;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.polaris.supercleaner.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 类描述：junk:垃圾清理
 * 在安装和卸载的时候弹出清理弹窗
 */
public class JPDAA extends BaseActivity implements View.OnClickListener {
    /**
     * Read once in onCreate so that onClick logs and acts for the same type; a missing extra
     * defaults to 0.
     */
    private int promptType;
    private ImageView iconView;
    private TextView actionButton;
    private TextView contentView;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_junk_prompt_dialog;
    }

    @Override
    public void initViews() {
        TextView cancelView = (TextView) findViewById(R.id.tv_no);
        cancelView.setOnClickListener(this);
        iconView = (ImageView) findViewById(R.id.iv_uninstall);
        actionButton = (TextView) findViewById(R.id.tv_sure);
        actionButton.setOnClickListener(this);
        contentView = (TextView) findViewById(R.id.tv_content);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageName = getIntent().getStringExtra("extra_app_package_name");
        String appLabel = AppUtil.getAppLabel(this, packageName);
        String appName = AppUtil.getAppLabel(this, packageName);
        Drawable drawable = AppUtil.getAppIcon(this, packageName);
        // With no icon, the layout's own image stays.
        if (drawable != null) {
            iconView.setImageDrawable(drawable);
        }
        promptType = getIntent().getIntExtra("extra_prompt_type", 0);
        if (promptType == 0) {
            // Html.fromHtml lets the string resource carry markup around the app label.
            contentView.setText(Html.fromHtml(getString(R.string.dlg_app_installed_content, appLabel)));
            actionButton.setText(R.string.btn_boost);
            EventLogger.logEvent(this, "install_app_show");
        } else {
            // A non-empty name is inserted into the message; otherwise the generic message without
            // a name is shown.
            if (appName != null && !TextUtils.isEmpty(appName)) {
                contentView.setText(getString(R.string.dlg_app_uninstalling_content_, appName));
            } else {
                contentView.setText(R.string.dlg_app_uninstalling_content);

            }
            actionButton.setText(R.string.btn_remove);
            EventLogger.logEvent(this, "uninstall_app_show");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no:
                if (promptType == 0) {
                    EventLogger.logEvent(this, "install_app_empty_trash_not_now");
                } else {
                    EventLogger.logEvent(this, "uninstall_app_empty_trash_not_now");
                }
                finish();
                break;
            case R.id.tv_sure:
                if (promptType == 0) {
                    // Before Android O, MCAA opens only if last_boost_time is at least two minutes
                    // old. For example, a boost 60 s ago launches nothing and logs no ok event,
                    // but the prompt still closes. From O onward, BSTAA opens on every tap.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        long lastTime = SharedPrefsManager.getInstance().getLong("last_boost_time", 0L, 1);
                        long timeSpan = System.currentTimeMillis() - lastTime;
                        if (timeSpan >= 2 * 60 * 1000) {
                            launchActivity(MCAA.class);
                            EventLogger.logEvent(this, "install_app_empty_trash_ok");
                        }
                    } else {
                        launchActivity(BSTAA.class);
                        EventLogger.logEvent(this, "install_app_empty_trash_ok");
                    }
                } else {
                    CommonUtil.openJunkCleaner(this);
                    EventLogger.logEvent(this, "uninstall_app_empty_trash_ok");
                }
                // Both branches close the prompt after acting.
                finish();
                break;
        }
    }
}
