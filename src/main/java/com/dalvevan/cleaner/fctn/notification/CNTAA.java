/*
 * Screen that lists captured notifications and lets the user open one, swipe one away or clear
 * them all. onCreate registers with EventBus and starts a loader thread; each NotificationGroup
 * delivered on the main thread is appended to notifications and pushed to the adapter. Removing
 * one item keeps the adapter, the notifications list and NotificationCleaner in step and posts a
 * NotificationEntry. Clearing all empties the adapter and cache, posts another entry and schedules
 * ClearRunnable. A native ad is requested on resume and destroyed on pause, and release
 * unregisters from EventBus.
 */
package com.dalvevan.cleaner.fctn.notification;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.config.AdLayoutConfig;
import com.dalvevan.cleaner.entity.NotificationData;
import com.dalvevan.cleaner.fctn.ntc.model.NotificationEntry;
import com.dalvevan.cleaner.fctn.ntc.model.NotificationGroup;
import com.dalvevan.cleaner.fctn.ntc.notification.NotificationCleaner;
import com.dalvevan.cleaner.google.ads.NativeAdManager;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.view.ResultView;
import com.dalvevan.cleaner.view.recycler.HeaderFooterAdapter;
import com.dalvevan.cleaner.view.recycler.SwipeTouchCallback;
import com.dalvevan.cleaner.view.recycler.SwipeTouchHelperController;
import com.google.android.ads.nativetemplates.TemplateView;
import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CNTAA extends BaseActivity
    implements View.OnClickListener, HeaderFooterAdapter.OnItemClickListener<NotificationData>,
        SwipeTouchCallback.Listener {

    private View lightView;
    private TextView deleteButton;
    private TextView emptyView;

    private View mainContent;
    private ResultView resultView;

    private CardView adCard;
    private TemplateView adTemplate;

    private NotificationListAdapter adapter;

    private ImageView whitelistButton;
    private PopupWindow moreMenu;

    /**
     * Backing list handed to the adapter in onEvent; swipe indexes are read from it, so its order
     * must match the adapter rows.
     */
    List<NotificationData> notifications = new ArrayList<>();

    private void loadAd() {
        // Called from onResume and paired with destroyNativeAd in onPause, so a fresh ad is
        // requested each time the screen returns.
        NativeAdManager.showNativeAd(this, 0, adTemplate, adCard);
    }

    final void showCleanResult() {
        resultView.setFrom(4);
        resultView.setTitle(getResources().getString(R.string.item_notification_cleaner));
        resultView.setStatus(getResources().getString(R.string.congratulation));
        // The count shown is notifications.size() at call time; the delete path empties the
        // adapter but not this list.
        resultView.setDesc2(getResources().getString(R.string.notification_cleaned, String.valueOf(notifications.size())));
        // mainContent is looked up in initViews; this check guards against a call made before
        // that.
        if (mainContent != null) {
            mainContent.setVisibility(View.GONE);
        }
        resultView.setVisibility(View.VISIBLE);
        onResultShown(1004);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_whitelist) {
            openActivity(CNTILAA.class);
        } else if (id == R.id.iv_more) {
            // moreMenu is null once release has dismissed a showing menu, and the toggle then does
            // nothing.
            if (moreMenu == null) {
                return;
            }

            if (moreMenu.isShowing()) {
                moreMenu.dismiss();
            } else {
                // The negative offsets place the popup 102 dp left of and 43 dp above its default
                // spot below the whitelist button.
                moreMenu.showAsDropDown(whitelistButton,
                        DensityUtils.dp2px(context, 102.0F) * -1,
                        DensityUtils.dp2px(context, 43.0F)  * -1);
            }
        } else if (id == R.id.layout_back) {
            finish();
        } else if (id == R.id.tv_delete) {
            // Clear-all resets the result view, empties the adapter and cache, and runs
            // ClearRunnable after 500 ms, the same span as the item animator's remove duration.
            resultView.refresh();
            adapter.clearItems();
            NotificationCleaner.getInstance().clearCache();
            new Handler().postDelayed(new ClearRunnable(this), 500);
            EventBus.getDefault().post(new NotificationEntry(NotificationEntry.STATE_TWO));
            EventLogger.logEvent(this, "notification_remove");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the loader thread starts means a NotificationGroup posted by that
        // thread cannot arrive before the subscriber exists.
        EventBus.getDefault().register(this);
        new Thread(new LoadNotificationsRunnable(this)).start();
    }

    /**
     * Delivered on the main thread, so the adapter and views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotificationGroup group) {
        List<NotificationData> list = group.getNotifications();
        if (!(list == null || list.isEmpty())) {
            // Groups accumulate: each event appends to what earlier events added, and nothing here
            // drops duplicates.
            notifications.addAll(list);
        }

        NotificationData data = group.getNotification();
        if (data != null) {
            // The group's single notification goes to the head of the list, ahead of the entries
            // just appended.
            notifications.add(0, data);
        }
        // With an empty list nothing changes, and the empty view stays as the layout left it.
        if (!notifications.isEmpty()) {
            adapter.setItems(notifications);
            emptyView.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            lightView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        adTemplate.destroyNativeAd();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAd();
    }

    @Override
    public void release() {
        super.release();
        // The menu reference is dropped only when the menu was showing; a closed menu keeps its
        // reference.
        if (moreMenu != null && moreMenu.isShowing()) {
            moreMenu.dismiss();
            moreMenu = null;
        }
        if (!(notifications == null || notifications.isEmpty())) {
            notifications.clear();
        }
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        findViewById(R.id.layout_back).setOnClickListener(this);

        whitelistButton = (ImageView) findViewById(R.id.iv_whitelist);
        whitelistButton.setOnClickListener(this);

        emptyView = (TextView) findViewById(R.id.tv_no_data);
        lightView = findViewById(R.id.iv_light);
        deleteButton = (TextView) findViewById(R.id.tv_delete);
        deleteButton.setOnClickListener(this);

        adCard = (CardView) findViewById(R.id.ad_card);
        View adView;
        // Pick the native ad layout variant from the configuration
        switch (AdLayoutConfig.getNativeAdType()) {
            // Types 0, 1 and 2 select the medium, small and medium_2 layouts; any other value
            // falls back to medium.
            case 0:
                adView = LayoutInflater.from(context)
                        .inflate(R.layout.layout_native_ad_medium, adCard, true);
                break;
            case 1:
                adView = LayoutInflater.from(context)
                        .inflate(R.layout.layout_native_ad_small, adCard, true);
                break;
            case 2:
                adView = LayoutInflater.from(context)
                        .inflate(R.layout.layout_native_ad_medium_2, adCard, true);
                break;
            default:
                adView = LayoutInflater.from(context)
                        .inflate(R.layout.layout_native_ad_medium, adCard, true);
                break;
        }
        // With attachToRoot true, inflate returns adCard itself, so the template is searched for
        // inside the card.
        adTemplate = (TemplateView) adView.findViewById(R.id.native_ad_template);

        RecyclerView rv = (RecyclerView) findViewById(R.id.recycler_view);
        rv.setItemAnimator(new DefaultItemAnimator());
        // Removed rows animate out over 500 ms.
        rv.getItemAnimator().setRemoveDuration(500);

        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setHasFixedSize(true);
        adapter = new NotificationListAdapter(this);
        adapter.setOnItemClickListener(this);
        rv.setAdapter(adapter);

        // Swiping is switched on for rv, with this activity, a SwipeTouchCallback.Listener, passed
        // to the controller.
        SwipeTouchHelperController c =
                new SwipeTouchHelperController(this);
        c.attachToRecyclerView(rv);
        c.setSwipeEnabled(true);

        moreMenu = createMorePopup(this);

        mainContent = findViewById(R.id.main_content);
        resultView = (ResultView) findViewById(R.id.result_view);
    }

    private PopupWindow createMorePopup(Context context) {
        LayoutInflater inflater =
                (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater, an empty popup is returned so that moreMenu is non-null after
        // initViews.
        if (inflater == null) {
            return new PopupWindow(new View(this),
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        View layout = inflater.inflate(R.layout.layout_clean_notification_popup, null);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        PopupWindow window = new PopupWindow(layout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with setOutsideTouchable lets a tap outside the popup
        // dismiss it; focusable lets the popup take key and back events.
        window.setBackgroundDrawable(
                new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        ((TextView) layout.findViewById(R.id.tv_ignore)).setOnClickListener(
                new PopupClickListener(this, window));
        return window;
    }

    private void removeNotification(NotificationData data) {
        adapter.removeItem(data);
        // Removed by equals from both the adapter and the backing list so that swipe indexes stay
        // aligned.
        this.notifications.remove(data);
        NotificationCleaner.getInstance().saveNotification(data);
        NotificationEntry entry = new NotificationEntry(NotificationEntry.STATE_ONE);
        entry.setData(data);
        EventBus.getDefault().post(entry);
        // When the last item is removed, the screen switches to its empty state.
        if (notifications.size() == 0) {
            deleteButton.setVisibility(View.GONE);
            lightView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSwiped2(int index) {
        // The swipe index is used directly as a notifications index; an out-of-range value throws
        // IndexOutOfBoundsException.
        NotificationData data = this.notifications.get(index);
        if (data != null) {
            removeNotification(data);
        }
    }

    @Override
    public boolean onMove(int fromPosition, int toPosition) {
        // Returning false rejects every drag, so rows cannot be reordered.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification_clean;
    }

    @Override
    public void onItemClick(int index, NotificationData entity) {
        if (entity != null) {
            // The notification's target is launched first, then the entry is removed from the
            // list.
            NotificationCleaner.getInstance().launchNotificationTarget(this, entity);
            removeNotification(entity);
        }
    }
}
