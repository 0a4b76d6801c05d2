package com.dalvevan.cleaner.google.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Invisible screen that shows an interstitial for the given position, then closes.
 */
public class HiddenInterstitialActivity extends Activity {
    private static final String EXTRA_POS = "pos";

    public static void launch(Context context, int pos) {
        Intent intent = new Intent(context, HiddenInterstitialActivity.class);
        intent.putExtra(EXTRA_POS, pos);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InterstitialManager.showInterstitial(this, getIntent().getIntExtra(EXTRA_POS, 0), true, null);
        finish();
    }
}
