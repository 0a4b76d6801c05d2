package com.dalvevan.cleaner.lockscreen;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

/**
 * Hosts LockScreenFragment over the lock screen. ACMMSS opens it by its action when the screen
 * goes off; the fragment's buttons finish it.
 */
public class LockScreenActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, LockScreenFragment.newInstance()).commit();
        }
    }
}
