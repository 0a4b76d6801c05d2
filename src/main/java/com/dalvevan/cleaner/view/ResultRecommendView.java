/*
 * Builds the recommendation cards and the native ad slot that sit under a result screen.
 * onFinishInflate puts one of three native ad layouts into the ad card, and populateAd later hands
 * that card and its template to NativeAdManager. setFrom stores a source code, and bindCards
 * switches on it to choose which bind methods run. Each bind method inflates its ViewStub once,
 * keeps the card view in a field so refresh can reuse it, and fills in an icon, title, description
 * and button listener. Each bind also applies its own gate, such as a time window, a parity check
 * or an app flag.
 */
package com.dalvevan.cleaner.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevan.cleaner.config.AdLayoutConfig;
import com.dalvevan.cleaner.google.ads.InterstitialManager;
import com.dalvevan.cleaner.google.ads.NativeAdManager;
import com.dalvevan.cleaner.model.MoreAppItem;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.uttt.temperature.CpuCoolerHelper;
import com.google.android.ads.nativetemplates.TemplateView;
import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.Collections;

public class ResultRecommendView extends LinearLayout {
    Context context;

    /**
     * Source code read by bindCards; it stays -1 until setFrom is called, and -1 falls into the
     * default branch, which binds every card.
     */
    private int from = -1;

    /**
     * Card views stay null until their first bind. They are kept because an inflated ViewStub
     * leaves the hierarchy, so findViewById cannot find the stub again and a second inflate is
     * impossible.
     */
    private View junkCard;
    private View batteryCard;
    private View cpuCard;
    private View bigFilesCard;
    private View appManagerCard;
    private View installCard;

    /**
     * Both are set in onFinishInflate, so populateAd depends on inflation having finished.
     */
    private CardView adCard;
    private TemplateView adTemplate;
    private boolean animationEnd;

    public ResultRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResultRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Does nothing unless the view was created with an Activity context.
     */
    final void finishActivity() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    private void bindJunk() {
        long now = System.currentTimeMillis();
        // The stored time defaults to 0. With no record, the difference is the full epoch time in
        // milliseconds, so the card is shown.
        long lastJunkScan = SharedPrefsManager.getInstance().getLong("last_junk_time", 0);

        // Skip the card if junk was cleaned within the last two minutes.
        if (now - lastJunkScan < 120000L) {
            // For example, 90000 ms since the last clean is skipped and 150000 ms is shown.
            // Returning early leaves any card inflated by an earlier bind as it was.
            return;
        }

        // The stub lookup only matters on the first bind; after that the cached junkCard is used
        // and the stub is not touched.
        ViewStub stub = findViewById(R.id.stub_junk);
        if (junkCard == null) {
            junkCard = stub.inflate();
        }

        ImageView iv = junkCard.findViewById(R.id.iv_icon);
        iv.setBackgroundResource(R.drawable.shape_blue_circle);
        iv.setImageResource(R.drawable.ic_brush);

        TextView tvName = junkCard.findViewById(R.id.tv_name);
        tvName.setText(R.string.result_junk_clean_title);

        TextView tvDesc = junkCard.findViewById(R.id.tv_desc);
        tvDesc.setText(R.string.result_junk_clean_desc);

        TextView tvBtn = junkCard.findViewById(R.id.tv_btn);
        tvBtn.setText(R.string.result_junk_clean_btn);
        // The listener gets this view, so a click can act on its host, for example through
        // finishActivity.
        tvBtn.setOnClickListener(new RecommendReportListener(this));

    }

    private void bindBattery() {
        long now = System.currentTimeMillis();
        // Uses the same 120000 ms window as the junk card, but measured from the stored battery
        // time.
        long lastBatteryTime = SharedPrefsManager.getInstance().getLong("last_battery_optimize_time", 0, 2);
        if (now - lastBatteryTime < 120000L) {
            return;
        }

        ViewStub stub = findViewById(R.id.stub_battery);
        if (batteryCard == null) {
            batteryCard = stub.inflate();
        }

        ImageView iv = batteryCard.findViewById(R.id.iv_icon);
        iv.setBackgroundResource(R.drawable.shape_blue_circle);
        iv.setImageResource(R.drawable.ic_battery_charging_full);

        TextView tvName = batteryCard.findViewById(R.id.tv_name);
        tvName.setText(R.string.result_battery_saver_title);

        TextView tvDesc = batteryCard.findViewById(R.id.tv_desc);
        tvDesc.setText(R.string.result_battery_saver_desc);

        TextView tvBtn = batteryCard.findViewById(R.id.tv_btn);
        tvBtn.setText(R.string.result_battery_saver_btn);
        tvBtn.setOnClickListener(new OpenBsaaListener(this));
    }

    private void bindCpu() {
        long now = System.currentTimeMillis();

        // The CPU card uses the last cool time from CpuCoolerHelper with the same 120000 ms
        // window.
        if (now - CpuCoolerHelper.getLastCoolTime() < 120000L) {
            return;
        }

        ViewStub stub = findViewById(R.id.stub_cpu);
        if (cpuCard == null) {
            cpuCard = stub.inflate();
        }

        ImageView iv = cpuCard.findViewById(R.id.iv_icon);
        iv.setBackgroundResource(R.drawable.shape_blue_circle);
        iv.setImageResource(R.drawable.ic_toys);

        TextView tvName = cpuCard.findViewById(R.id.tv_name);
        tvName.setText(R.string.result_cpu_cooler_title);

        TextView tvDesc = cpuCard.findViewById(R.id.tv_desc);
        tvDesc.setText(R.string.result_cpu_cooler_desc);

        TextView tvBtn = cpuCard.findViewById(R.id.tv_btn);
        tvBtn.setText(R.string.result_cpu_cooler_btn);
        tvBtn.setOnClickListener(new OpenCcsaaListener(this));
    }

    private void bindBigFiles() {
        // This card has no time gate, so it is bound whenever the chosen bindCards branch calls
        // it.
        ViewStub stub = findViewById(R.id.stub_big_files);
        if (bigFilesCard == null) {
            bigFilesCard = stub.inflate();
        }

        ImageView iv = bigFilesCard.findViewById(R.id.iv_icon);
        iv.setBackgroundResource(R.drawable.shape_blue_circle);
        iv.setImageResource(R.drawable.ic_folder);

        TextView tvName = bigFilesCard.findViewById(R.id.tv_name);
        tvName.setText(R.string.item_clean_bigfiles);

        TextView tvDesc = bigFilesCard.findViewById(R.id.tv_desc);
        tvDesc.setText(R.string.result_big_files_desc);

        TextView tvBtn = bigFilesCard.findViewById(R.id.tv_btn);
        tvBtn.setText(R.string.clean);
        tvBtn.setOnClickListener(new OpenAmaaListener(this));
    }

    private void bindAppManager() {
        long now = System.currentTimeMillis();
        // Shown on roughly half of the result pages.
        if (now % 2 == 0) return;
        // Only odd millisecond values get this far; for example, 1001 binds the card and 1000
        // returns early.
        ViewStub stub = findViewById(R.id.stub_app_manager);
        if (appManagerCard == null) {
            appManagerCard = stub.inflate();
        }

        ImageView iv = appManagerCard.findViewById(R.id.iv_icon);
        iv.setBackgroundResource(R.drawable.shape_blue_circle);
        iv.setImageResource(R.drawable.ic_apps);

        TextView tvName = appManagerCard.findViewById(R.id.tv_name);
        tvName.setText(R.string.app_manager);

        TextView tvDesc = appManagerCard.findViewById(R.id.tv_desc);
        tvDesc.setText(R.string.result_app_manager_desc);

        TextView tvBtn = appManagerCard.findViewById(R.id.tv_btn);
        tvBtn.setText(R.string.manage);
        tvBtn.setOnClickListener(new OpenSpmaaListener(this));
    }

    private void bindInstall() {
        ArrayList<MoreAppItem> apps = AdLayoutConfig.getMoreApps();
        // Collections.shuffle reorders the returned list in place, so the app that is picked can
        // change from one bind to the next.
        Collections.shuffle(apps);
        // Shows the first shuffled app that is marked for the result page.
        for (MoreAppItem item : apps) {
            // Every path through the first loop pass returns: if the host is finishing, nothing is
            // bound, and an empty list binds nothing at all.
            if (!((Activity) context).isFinishing()) {
                // Apps whose inResult is not 1 are passed over; if none are marked, no install
                // card appears.
                if (item.inResult != 1) continue;
                ViewStub stub = findViewById(R.id.stub_install);
                if (installCard == null) {
                    installCard = stub.inflate();
                }

                // Glide loads item.icon into the card icon and shows the placeholder drawable both
                // while loading and if the load fails.
                com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(context).load(item.icon);
                request.apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.placeholder).placeholder(R.drawable.placeholder));
                request.into((ImageView) installCard.findViewById(R.id.iv_icon));

                TextView tvName = installCard.findViewById(R.id.tv_name);
                tvName.setText(item.title);

                TextView tvDesc = installCard.findViewById(R.id.tv_desc);
                tvDesc.setText(item.message);

                TextView tvBtn = installCard.findViewById(R.id.tv_btn);
                // The listener gets both this view and the chosen item, so the click acts on the
                // app that was shown.
                tvBtn.setOnClickListener(new MoreAppClickListener(this, item));
                return;
            }
            return;
        }
    }

    /**
     * Hands the host context to InterstitialManager; reloadAd makes exactly the same call.
     */
    public void loadAd() {
        InterstitialManager.showInterstitial(context, 0, false, null);
    }

    public void reloadAd() {
        loadAd();
    }

    public void populateAd() {
        // adTemplate and adCard come from onFinishInflate; called before that, both would still be
        // null.
        NativeAdManager.showNativeAd(getContext(),0,adTemplate,adCard);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        adCard = (CardView) findViewById(R.id.ad_card);
        View adView;
        // Layout type 1 picks the small layout and 2 picks the second medium layout; 0 and any
        // other value fall back to the medium one.
        switch (AdLayoutConfig.getLayoutType()) {
            case 0:
            default:
                // With attachToRoot set to true, inflate returns adCard itself, so
                // adView.findViewById searches the card that now holds the template.
                adView = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_medium, adCard,
                        true);
                break;

            case 1:
                adView = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_small, adCard,
                        true);
                break;

            case 2:
                adView = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_medium_2, adCard,
                        true);
                break;
        }
        adTemplate = adView.findViewById(R.id.native_ad_template);
        // Padding is cleared after inflation, so the ad layout fills the card edge to edge.
        adCard.setPadding(0, 0, 0, 0);
    }

    public void setAnimationEnd(boolean animationEnd) {
        this.animationEnd = animationEnd;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * Case 1 leaves out the junk card, case 2 the battery card and case 3 the CPU card; every
     * other value binds all six. Each bind method still applies its own gate.
     */
    public void bindCards() {
        switch (from) {
            case 0: {
                bindJunk();
                bindBattery();
                bindCpu();
                bindBigFiles();
                bindAppManager();
                bindInstall();
                break;
            }
            case 1: {
                bindBattery();
                bindCpu();
                bindBigFiles();
                bindAppManager();
                bindInstall();
                break;
            }
            case 2: {
                bindJunk();
                bindCpu();
                bindBigFiles();
                bindAppManager();
                bindInstall();
                break;
            }
            case 3: {
                bindJunk();
                bindBattery();
                bindBigFiles();
                bindAppManager();
                bindInstall();
                break;
            }
            case 4: {
                bindJunk();
                bindBattery();
                bindCpu();
                bindBigFiles();
                bindAppManager();
                bindInstall();
                break;
            }
            case 5: {
                bindJunk();
                bindBattery();
                bindCpu();
                bindBigFiles();
                bindAppManager();
                bindInstall();
                break;
            }
            case 6: {
                bindJunk();
                bindBattery();
                bindCpu();
                bindBigFiles();
                bindAppManager();
                bindInstall();
                break;
            }
            case 7: {
                bindJunk();
                bindBattery();
                bindCpu();
                bindBigFiles();
                bindAppManager();
                bindInstall();
                break;
            }
            default: {
                bindJunk();
                bindBattery();
                bindCpu();
                bindBigFiles();
                bindAppManager();
                bindInstall();
                break;
            }
        }
    }

    public void refresh() {
        // Rebinding reuses the cached cards and resets their contents; a gated card that was
        // already inflated is left as it was.
        bindCards();
    }

    /**
     * Slides the cards up from 200 px below while fading them in, over 500 ms.
     */
    public void playEnterAnimation() {
        // The start state is set before animating, so every call replays the slide from hidden and
        // offset, even if the view is already showing.
        setVisibility(VISIBLE);
        setAlpha(0f);
        setTranslationY(200f);
        animate().alpha(1f).translationY(0f).setDuration(500).start();
    }
}
