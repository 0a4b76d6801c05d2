/*
 * Activity that lists other apps, taken from AdLayoutConfig.getMoreApps() and shown through
 * MoreAppAdapter. onCreate sets the content layout before initViews, which looks up the toolbar,
 * loading animation and RecyclerView in that layout and wires the adapter. The toolbar's up arrow
 * finishes the activity.
 */
package com.dalvevan.cleaner.fctn.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvevan.cleaner.config.AdLayoutConfig;
import com.dalvevan.cleaner.uttt.LayoutUtils;
import com.polaris.supercleaner.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MAPPAA extends AppCompatActivity {

    protected Toolbar toolbar;
    protected LottieAnimationView loadingAnimation;
    protected RecyclerView recyclerView;

    private MoreAppAdapter adapter;

    /**
     * Starts this screen with a plain explicit intent from the caller's context.
     */
    public static void start(Context context) {
        final Intent intent = new Intent(context, MAPPAA.class);
        context.startActivity(intent);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns null when no action bar is installed, so the title and up
        // arrow are set only when the toolbar took that role.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.item_more_apps);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        loadingAnimation = (LottieAnimationView) findViewById(R.id.animation_loading);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LayoutUtils.setupRecyclerView(MAPPAA.this, recyclerView);

        adapter = new MoreAppAdapter(MAPPAA.this, AdLayoutConfig.getMoreApps());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its custom fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls search it.
        super.setContentView(R.layout.activity_more_apps);

        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        // android.R.id.home is the up arrow enabled in initViews; any other item falls through to
        // the default handling.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
