/*
 * Consent screen shown before the splash. It sets up Crashlytics, and if the policy was accepted
 * earlier it goes straight to SAA; otherwise tapping accept records acceptance and then opens SAA.
 */
package com.dalvevan.cleaner.ui.startup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.polaris.supercleaner.R;

import app.config.RemoteConfigManager;
import io.fabric.sdk.android.Fabric;

public class SPAA extends AppCompatActivity implements View.OnClickListener {
    protected TextView acceptButton;
    protected LinearLayout gdprView;
    protected RelativeLayout rootLayout;

    private void bindViews() {
        acceptButton = (TextView) findViewById(R.id.btn_accept);
        gdprView = (LinearLayout) findViewById(R.id.gdpr_view);
        rootLayout = (RelativeLayout) findViewById(android.support.design.R.id.container);
        acceptButton.setOnClickListener(this);
    }

    private void navigateToSplash() {
        startActivity(new Intent(this, SAA.class));
        finish();
    }

    @Override
    public void onClick(View view) {
        // Saved before navigating so the next launch skips this screen.
        RemoteConfigManager.setPolicyAccepted(true);
        navigateToSplash();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs before the consent check, so crash reporting starts in both branches.
        Fabric.with(this, new Crashlytics());
        super.setContentView(R.layout.activity_start_privacy);
        if (RemoteConfigManager.isPolicyAccepted()) {
            // finish() does not return from onCreate, so bindViews below still runs on this path.
            navigateToSplash();
        }
        bindViews();
    }
}
