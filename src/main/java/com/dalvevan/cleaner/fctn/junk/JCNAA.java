/*
 * Plays the cleaning step after a scan. start() copies the chosen items into the static junkItems
 * list and opens this screen. onCreate then shows the items with their total size, hands them to
 * JunkCleaner and records the time. About 300 ms later, ClearRunnable empties the list and
 * animateItemsOut slides the rows away, while a ValueAnimator counts the size down through
 * AnimationUpdateListener into updateSize. When the animator ends, AnimationEndListener waits 500
 * ms and NotificationRunnable calls showResult. A clean within two minutes of the last one skips
 * all of this and shows a just-cleaned result instead.
 */
package com.dalvevan.cleaner.fctn.junk;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.entity.CleanChildItem;
import com.dalvevan.cleaner.google.ads.NativeAdManager;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.dalvevan.cleaner.uttt.model.ScoredLabel;
import com.dalvevan.cleaner.uttt.junk.JunkCleaner;
import com.dalvevan.cleaner.view.CustomTitleView;
import com.dalvevan.cleaner.view.ResultView;
import com.dalvevan.cleaner.view.SuggestView;
import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 扫描后删除动画界面
 */
public class JCNAA extends BaseActivity {

    private RecyclerView recyclerView;
    private JunkCleaningAdapter adapter;
    private View mainContainer;
    private ResultView resultView;
    private SuggestView suggestView;
    /**
     * Static so start() can pass the items without putting them in the Intent. start() fills the
     * list, onCreate reads it, and ClearRunnable and onRelease empty it.
     */
    static List<CleanChildItem> junkItems = new ArrayList<>();
    /**
     * Sum of the item sizes, computed in onCreate. It keeps its value after the list is cleared,
     * so the countdown and showResult can still use it.
     */
    private long totalSize = 0;
    /**
     * Created with the activity on the main thread. ClearRunnable's 300 ms delay and
     * AnimationEndListener's 500 ms wait both run through it.
     */
    Handler handler = new Handler();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_junk_cleaning;
    }

    @Override
    public void initViews() {
        ((CustomTitleView) findViewById(R.id.common_title)).setTitle(getResources().getString(R.string.rubbish_clean_title));
        mainContainer = findViewById(R.id.main_container);
        resultView = (ResultView) findViewById(R.id.result_view);
        suggestView = (SuggestView) findViewById(R.id.suggest_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        adapter = new JunkCleaningAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultView.refresh();
        // Within 120000 ms of the last recorded clean (e.g. one 90 s ago), the screen shows the
        // already-cleaned result and does not clean again. With no record, the default 0 makes the
        // span large, so cleaning goes ahead.
        long lastTime = SharedPrefsManager.getInstance().getLong("last_junk_time", 0L);
        long timeSpan = System.currentTimeMillis() - lastTime;
        if (timeSpan < 2 * 60 * 1000) {
            resultView.setFrom(1);
            resultView.setTitle(getResources().getString(R.string.rubbish_clean_title));
            resultView.setStatus(getResources().getString(R.string.congratulation));
            resultView.setDesc2(getResources().getString(R.string.junk_files_cleaned_just_now));
            mainContainer.setVisibility(View.GONE);
            resultView.setVisibility(View.VISIBLE);
            return;
        }
        // The rows are shown now, before ClearRunnable empties the list 300 ms later.
        adapter.setItems(junkItems);
        // An empty list leaves the total at 0, so the countdown runs from 0 to 0.
        for (CleanChildItem item : junkItems) {
            totalSize += item.getSize();
        }
        updateSize(totalSize);
        //上报
        EventLogger.logEvent(this, "junk_files_clean");
        // The delay lets the rows lay out first, so animateItemsOut finds child views to move.
        handler.postDelayed(new ClearRunnable(JCNAA.this), 300);

        JunkCleaner cleaner = new JunkCleaner(this);
        cleaner.cleanItems(junkItems, null);

        // Recorded now so that reopening within two minutes takes the early branch above.
        SharedPrefsManager.getInstance().putLong("last_junk_time", System.currentTimeMillis());

        showAd();
    }

    @Override
    public void onRelease() {
        super.onRelease();
        if (junkItems != null) {
            junkItems.clear();
        }
    }

    /**
     * Staggers the rows over about one second. Row i starts delay*i ms late, where delay is 1000
     * divided by the child count; e.g. 4 rows start at 0, 250, 500 and 750 ms, and each slides
     * left by its own width and fades over 500 ms.
     */
    void animateItemsOut() {
        long duration = 1000;
        // Avoids dividing by zero when no rows are laid out.
        long delay = recyclerView.getChildCount() == 0 ? 0 : (duration / recyclerView.getChildCount());
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            if (view != null) {
                view.animate().translationX(-view.getWidth()).setDuration(500).setStartDelay(delay * i).start();
                view.animate().alpha(0.0f).setDuration(500).setStartDelay(delay * i).start();
            }
        }
        // Counts from totalSize down to 0 over 1200 ms. With the 500 ms wait at the end, the
        // result appears about 1.7 s after this starts.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(totalSize, 0.0f);
        valueAnimator.addUpdateListener(new AnimationUpdateListener(JCNAA.this));
        valueAnimator.setDuration(1200);
        valueAnimator.addListener(new AnimationEndListener(JCNAA.this));
        valueAnimator.start();
    }

    /**
     * 显示结果
     */
    void showResult() {
        if (resultView != null) {
            resultView.setFrom(1);
            resultView.setTitle(getResources().getString(R.string.rubbish_clean_title));
            resultView.setStatus(getResources().getString(R.string.congratulation));
            // Both the number and the unit come from the same size label; the number is shown to
            // one decimal place in the default locale, e.g. a weight of 12.34 shows as 12.3.
            resultView.setResult(String.format(Locale.getDefault(), "%.1f", FileSizeFormatter.getSizeLabel(totalSize).weight));
            resultView.setUnit(FileSizeFormatter.getSizeLabel(totalSize).label);
            resultView.setDesc(getResources().getString(R.string.cache_cleaned));
            mainContainer.setVisibility(View.GONE);
            resultView.setVisibility(View.VISIBLE);
        }
    }

    private void showAd() {
        // Preloads native ad 0 as onCreate finishes.
        NativeAdManager.preloadNativeAd(this, 0);
    }

    /**
     * Replaces the shared list's contents with the caller's items before opening the screen, so
     * onCreate finds them; items must be non-null because it is passed to addAll.
     */
    public static void start(Context context, List<CleanChildItem> items) {
        if (junkItems != null) {
            junkItems.clear();
            junkItems.addAll(items);
        }
        Intent intent = new Intent(context, JCNAA.class);
        context.startActivity(intent);
    }

    /**
     * Turns a raw size into the number and unit pair shown by the suggest view. onCreate calls it
     * once, and the countdown calls it on every frame.
     */
    void updateSize(long size) {
        ScoredLabel label = FileSizeFormatter.getSizeLabel(size);
        suggestView.setValue(label.weight);
        suggestView.setUnit(label.label);
    }
}
