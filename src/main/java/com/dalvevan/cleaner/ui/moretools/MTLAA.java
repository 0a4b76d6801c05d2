/*
 * Same tool screen as MTAA, but shown as a three-column RecyclerView grid built from
 * ToolItem.createItems. The items list is handed to ToolsAdapter, and MoreToolsClickListener reads
 * the same list by position, so an index from the adapter maps to a tool type. Rate and feedback
 * actions are exposed to that listener through two package-private methods. The ad card follows
 * the same inflate, resume-load and pause-destroy cycle as MTAA.
 */
package com.dalvevan.cleaner.ui.moretools;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.config.AdLayoutConfig;
import com.dalvevan.cleaner.google.ads.NativeAdManager;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.LayoutUtils;
import com.google.android.ads.nativetemplates.TemplateView;
import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MTLAA extends BaseActivity {

    private NestedScrollView nestedScrollView;
    private RecyclerView recyclerView;
    private CardView adCard;
    private TemplateView adView;
    /**
     * Package-visible so MoreToolsClickListener can read the item at a clicked position; the list
     * starts empty and initViews replaces it.
     */
    ToolsAdapter adapter;
    List<ToolItem> items = new ArrayList<>();

    /**
     * Called by MoreToolsClickListener for the RATE_US item; opens the rating dialog from
     * CommonUtil for this activity.
     */
    final void rateUs() {
        CommonUtil.showRateDialog(this, null, true);
    }

    /**
     * Called by MoreToolsClickListener for the FEEDBACK item; opens the feedback dialog from
     * CommonUtil.
     */
    final void sendFeedback() {
        CommonUtil.showFeedbackDialog(this, 0);
    }

    private void loadAd() {
        NativeAdManager.showNativeAd(this, 0, adView, adCard);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_tools_list;
    }

    @Override
    public void initViews() {
        adCard = (CardView) findViewById(R.id.ad_card);
        final View adItem;
        // Type 0 and any unknown value use the medium layout, type 1 the small one and type 2
        // medium_2.
        switch (AdLayoutConfig.getAdLayoutType()) {
            case 0:
            default:
                adItem = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_medium, adCard, true);
                break;
            case 1:
                adItem = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_small, adCard, true);
                break;
            case 2:
                adItem = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_medium_2, adCard, true);
                break;
        }
        adView = adItem.findViewById(R.id.native_ad_template);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Three columns with an 8 dp gap, converted to pixels for this device's density.
        LayoutUtils.setupGridLayout(this, recyclerView, 3, LayoutUtils.dpToPx(this, 8));
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is switched off through both the compat helper and the view itself, so
        // the grid does not scroll on its own.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        recyclerView.setNestedScrollingEnabled(false);
        // The same list object goes to the adapter and stays in this field, so click positions
        // from the adapter index into the list the listener reads.
        items = ToolItem.createItems(this);
        adapter = new ToolsAdapter(this, items);
        adapter.setOnItemClickListener(new MoreToolsClickListener(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        adView.destroyNativeAd();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAd();
    }
}
