/*
 * Lists the user-installed apps with a header holding the title, sort buttons and a native ad
 * card, and uninstalls the ones the user checks. A ManagerPresenter started in onActivityCreated
 * gets this fragment as its AppListView; showApps filters the results into appList, and adapter
 * callbacks keep selectedList and the uninstall button in step. Sizes can be loaded later on a
 * background thread whose total returns as handler message 1001. onResume prunes uninstalled apps.
 * The usage-access dialog can start a 50 ms poll, message 1000, that reopens AMAA once access is
 * granted.
 */
package com.dalvevan.cleaner.appmanager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvevan.cleaner.base.BaseFragment;
import com.dalvevan.cleaner.config.AdLayoutConfig;
import com.dalvevan.cleaner.entity.AppInfo;
import com.dalvevan.cleaner.fctn.alk.applock.UsageAccessOverlay;
import com.dalvevan.cleaner.fctn.amg.presenter.AppListView;
import com.dalvevan.cleaner.fctn.amg.presenter.ManagerLifecycle;
import com.dalvevan.cleaner.fctn.amg.presenter.ManagerPresenter;
import com.dalvevan.cleaner.uttt.AppUtil;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.dalvevan.cleaner.uttt.process.ProcessManager;
import com.dalvevan.cleaner.view.CommonMaskView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.polaris.supercleaner.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 本地的app们
 * <p>
 * * @see ManagerLifecycle
 */
public class AppManagerFragment extends BaseFragment implements View.OnClickListener, AppListView, AppListAdapter.OnSelectionChangeListener {
	private RecyclerView recyclerView;
	private TextView uninstallButton;
	private TextView sizeSortView;
	private TextView nameSortView;
	private View headerView;
	private AppListAdapter appListAdapter;
	private TextView headerTitleView;

	static int SORT_BY_NAME = 0;
	static int SORT_BY_SIZE = 1;

	/**
	 * Package-private and reassignable because SizeCalculationRunnable swaps in its own sized
	 * copy; onSelectionChanged indexes it by adapter position, so it must keep the adapter's item
	 * order.
	 */
	List<AppInfo> appList = new ArrayList<>();
	/**
	 * Checked apps, kept free of duplicates by onSelectionChanged; it drives both the uninstall
	 * button and the uninstall loop.
	 */
	private List<AppInfo> selectedList = new ArrayList<>();

	private View emptyContainer;
	private View emptyView;

	private LottieAnimationView loadingAnimation;
	private TextView scanningText;

	private ManagerLifecycle presenter;
	private CardView adCardView;
	private TemplateView templateView;

	/**
	 * The only comparator used, for both sort modes; it is constructed with a reference to this
	 * fragment.
	 */
	private Comparator<AppInfo> sizeComparator = new AppSortComparator(this);

	int sortMode = SORT_BY_NAME;

	/**
	 * Holds the fragment weakly so queued messages do not keep it alive; release() empties its
	 * queue.
	 */
	AppManagerHandler handler = new AppManagerHandler(this);

	public static AppManagerFragment newInstance() {
		return new AppManagerFragment();
	}

	/**
	 * 隐藏loading
	 */
	private void hideLoading3() {
		if (loadingAnimation != null) {
			loadingAnimation.cancelAnimation();
			loadingAnimation.setVisibility(View.GONE);
		}
		if (scanningText != null) {
			scanningText.setVisibility(View.GONE);
		}
	}

	/**
	 * 列表顶端的应用header
	 */
	private void initHeaderViews() {
		// Inflated with no parent, so the header appears only once showAppsHeader hands it to the
		// adapter.
		headerView = LayoutInflater.from(context).inflate(R.layout.layout_header_app_manager_list, null);
		adCardView = (CardView) headerView.findViewById(R.id.ad_card);

		View view = null;
		// Type 0 and any unknown value use the medium layout, 1 the small one, 2 the second medium
		// one.
		switch (AdLayoutConfig.getNativeAdLayoutType()) {
		case 0:
			// With attachToRoot true, inflate returns adCardView itself, so the template lookup
			// below searches the whole card.
			view = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_medium, adCardView, true);
			break;
		case 1:
			view = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_small, adCardView, true);
			break;
		case 2:
			view = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_medium_2, adCardView, true);
			break;
		default:
			view = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_medium, adCardView, true);
			break;
		}
		templateView = view.findViewById(R.id.native_ad_template);

		headerTitleView = (TextView) headerView.findViewById(R.id.tv_title);
		nameSortView = (TextView) headerView.findViewById(R.id.tv_name);
		sizeSortView = (TextView) headerView.findViewById(R.id.tv_size);

		sizeSortView.setOnClickListener(new UserAppsClickListener(this));
		nameSortView.setOnClickListener(new NameSortClickListener(this));
	}

	/**
	 * Re-sorts appList in place and pushes it to the adapter, then paints the active mode's button
	 * blue and the other grey; callers set sortMode first.
	 */
	final void refreshSortOrder() {
		Collections.sort(appList, sizeComparator);
		appListAdapter.setItems(appList);

		if (sortMode == SORT_BY_NAME) {
			sizeSortView.setBackgroundResource(R.drawable.shape_gray_round);
			nameSortView.setBackgroundResource(R.drawable.shape_blue_round);
		} else {
			sizeSortView.setBackgroundResource(R.drawable.shape_blue_round);
			nameSortView.setBackgroundResource(R.drawable.shape_gray_round);
		}

	}

	/**
	 * Shows the usage-access overlay when drawing over apps is allowed: always below Android 6.0
	 * (API 23), otherwise only if canDrawOverlays is granted.
	 */
	final void maybeShowAd() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
			UsageAccessOverlay.getInstance(context).show();
		}
	}

	private void showEmptyView() {
		if (emptyContainer != null) {
			// A ViewStub can be inflated only once, so the result is cached and later calls just
			// make it visible; before onViewCreated sets emptyContainer this does nothing.
			if (emptyView == null) {
				ViewStub viewStub = (ViewStub) emptyContainer.findViewById(R.id.stub_empty_view);
				emptyView = viewStub.inflate();
			}
			emptyView.setVisibility(View.VISIBLE);
		}

	}

	final void showPermissionDialog() {

		View dialogLayout = LayoutInflater.from(context).inflate(R.layout.layout_permission_request_bottom_sheet, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BaseDialog);
		builder.setView(dialogLayout);
		AlertDialog dialog = builder.create();

		TextView title = dialogLayout.findViewById(R.id.tv_name);
		title.setText(R.string.app_manager);

		TextView desc = dialogLayout.findViewById(R.id.tv_desc);
		desc.setText(R.string.app_manager_usage_access_permission_needed);

		View mask = dialogLayout.findViewById(R.id.fl_mask);
		TextView maskText = mask.findViewById(R.id.tv_btn);
		maskText.setText(R.string.btn_grant_to_manage);
		((CommonMaskView) mask.findViewById(R.id.mask_view)).scheduleStart();

		// One-element arrays serve as mutable flags shared by the three listeners, letting the
		// dismiss listener tell the grant and close buttons apart from other ways of closing.
		boolean[] granted = new boolean[1];
		mask.setOnClickListener(new GrantAccessClickListener(this, granted,
				dialog));

		boolean[] cancelled = new boolean[1];
		dialogLayout.findViewById(R.id.iv_close).setOnClickListener(new PermissionCancelClickListener(this, cancelled, dialog));

		dialog.setOnDismissListener(new PermissionDismissListener(this,
				granted, cancelled));

		// When the window exists, the dialog becomes a full-width bottom sheet with no decor
		// padding and the bottom slide animation.
		Window dialogWindow = dialog.getWindow();
		if (dialogWindow != null) {

			//bottom
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
			dialogWindow.setWindowAnimations(R.style.dialog_bottom_animation);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);
		}

		dialog.show();
		EventLogger.logEvent2(context, "Auth_guide_manage_apps_size_show");
	}

	private void showLoading3() {
		loadingAnimation.setVisibility(View.VISIBLE);
		scanningText.setVisibility(View.VISIBLE);
	}

	private void updateUninstallButton() {
		if (selectedList.isEmpty()) {
			uninstallButton.setEnabled(false);
		} else {
			uninstallButton.setEnabled(true);
		}
	}

	/**
	 * Runs on resume after the system uninstaller: checked apps whose package is gone leave
	 * selectedList, the adapter and appList. Example: 10 listed, 3 checked, 2 uninstalled leaves
	 * 8, and the header total is summed again over those 8; if none remain, the header is removed
	 * and the empty view shown.
	 */
	private void removeUninstalledApps() {
		if (selectedList == null || selectedList.isEmpty()) {
			return;
		}
		List<AppInfo> removeList = new ArrayList<>();
		for (AppInfo appInfo : selectedList) {
			if (!AppUtil.isPackageInstalled(context, appInfo.getPackageName())) {
				removeList.add(appInfo);
			}
		}
		if (!removeList.isEmpty()) {
			selectedList.removeAll(removeList);
			appListAdapter.removeItems(removeList);
			appList.removeAll(removeList);
			if (appList.isEmpty()) {
				appListAdapter.setHeaderView(null);
				showEmptyView();
			} else {
				long sumSize = 0L;
				for (AppInfo appInfo : appList) {
					sumSize += appInfo.getPackageSize();
				}
				updateHeaderTitle(appList.size(), sumSize);
			}
		}
	}

	/**
	 * Does nothing on an empty list; otherwise sizes load on a new plain thread and come back
	 * through message 1001.
	 */
	public void startSizeCalculation() {
		if (appList == null || appList.isEmpty()) {
			return;
		}
		new Thread(new SizeCalculationRunnable(this)).start();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		presenter = new ManagerPresenter(this);
		presenter.start(context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_uninstalled:
			// Each selected app gets its own uninstall request; the lists are not changed here,
			// since onResume later checks which packages are still installed.
			if (selectedList != null && !selectedList.isEmpty()) {
				for (AppInfo appInfo : selectedList) {
					AppUtil.uninstallApp(context, appInfo.getPackageName());
				}
			}
			EventLogger.logEvent2(context, "app_manager_userclean");
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		removeUninstalledApps();
		updateUninstallButton();
	}

	/**
	 * Keeps only non-null, unprotected user apps, summing their sizes as it goes. Example: 5
	 * entries with one null, one protected and one system app leave count 2 and the sum of those
	 * two sizes. An empty result drops the header and shows the empty view.
	 */
	private void loadApps(List<AppInfo> list) {
		appList.clear();
		long sum = 0L;
		int count = 0;
		for (AppInfo info : list) {
			if (info != null && !ProcessManager.isProtectedPackage(info.getPackageName())) {
				if (info.isUserApp()) {
					appList.add(info);
					sum += info.getPackageSize();
					count += 1;
				}
			}
		}
		Collections.sort(appList, sizeComparator);
		appListAdapter.setItems(appList);
		if (appList.isEmpty()) {
			appListAdapter.setHeaderView(null);
			showEmptyView();
			return;
		}
		showAppsHeader(sum, count);
	}

	@Override
	public void hideLoading() {
		hideLoading3();
	}

	/**
	 * Clears both lists and stops the presenter; passing null to removeCallbacksAndMessages drops
	 * every pending message, so neither the usage poll nor a size result runs afterwards.
	 */
	@Override
	public void release() {
		super.release();
		if (appList != null && !appList.isEmpty()) {
			appList.clear();
		}
		if (selectedList != null && !selectedList.isEmpty()) {
			selectedList.clear();
		}
		if (presenter != null) {
			presenter.stop();
		}
		handler.removeCallbacksAndMessages(null);
	}

	private void updateHeaderTitle(int size, long totalAppSize) {
		if (headerTitleView != null) {
			String title = context.getResources().getString(R.string.app_manager_app_header_title, size, FileSizeFormatter.formatSize(totalAppSize));
			headerTitleView.setText(title);
		}
	}

	/**
	 * Polling starts only on Android 8.0 (API 26) and later, and hasMessages prevents queuing a
	 * second poll while one is pending.
	 */
	void scheduleUsageCheck(long delayMillis) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || handler.hasMessages(1000)) {
			return;
		}
		handler.sendEmptyMessageDelayed(1000, delayMillis);
	}

	private void showAppsHeader(long totalAppSize, int appCount) {
		appListAdapter.setHeaderView(headerView);
		updateHeaderTitle(appCount, totalAppSize);
	}

	@Override
	public void updateProgress(int progress, int max) {
		String progressStr = String.valueOf(progress) + "/" + max;
		scanningText.setText(getResources().getString(R.string.scanning, progressStr));
	}

	@Override
	public void onSelectionChanged(int position, boolean isSelected) {
		// The position indexes appList directly, which matches the adapter because both were
		// filled by setItems(appList).
		final AppInfo appInfo = appList.get(position);
		appInfo.isSelected = isSelected;
		// The contains checks keep a repeated report of the same state from adding or removing
		// twice.
		if (isSelected && !selectedList.contains(appInfo)) {
			selectedList.add(appInfo);
		} else if (!isSelected && selectedList.contains(appInfo)) {
			selectedList.remove(appInfo);
		}
		updateUninstallButton();
	}

	@Override
	public void onViewCreated(View rootView) {
		emptyContainer = rootView;
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

		recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		recyclerView.setHasFixedSize(true);

        appListAdapter = new AppListAdapter(context);
		appListAdapter.setSelectionListener(this);
		recyclerView.setAdapter(appListAdapter);
		appListAdapter.setItems(appList);

		uninstallButton = (TextView) rootView.findViewById(R.id.tv_uninstalled);
		uninstallButton.setOnClickListener(this);

		loadingAnimation = (LottieAnimationView) rootView.findViewById(R.id.animation_loading);
		scanningText = (TextView) rootView.findViewById(R.id.tv_scanning);
		initHeaderViews();
	}

	@Override
	public void showApps(List<AppInfo> list) {
		// Results that arrive after destruction are ignored; null or empty input shows the empty
		// view without clearing appList.
		if (!destroyed) {
			if (list == null || list.isEmpty()) {
				showEmptyView();
			} else {
				loadApps(list);
			}
		}
	}

	@Override
	public void showLoading() {
		showLoading3();
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_app_manager;
	}

	static class AppManagerHandler extends Handler {
		private WeakReference<AppManagerFragment> fragmentRef;

		public AppManagerHandler(AppManagerFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			AppManagerFragment fragment = fragmentRef.get();
			if (fragment != null) {
				switch (msg.what) {
				case 1000:

					// When granted, polling stops and AMAA is brought back with the request extra;
					// otherwise it checks again in 50 ms, about 20 times a second, until granted
					// or release() clears the queue.
					if (CommonUtil.hasUsageStatsPermission(fragment.context)) {
						EventLogger.logEvent2(fragment.context, "Auth_actual_usage_access_open");
						removeMessages(1000);
						//do auth
						Intent authIntent = new Intent(fragment.context, AMAA.class);
						authIntent.putExtra("com.polaris.supercleaner.extra.REQUEST_USAGE_ACCESS_PERMISSION", true);
						// Back to this AMAA (settings above it closed), which gets the extra in onNewIntent.
						authIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						fragment.startActivity(authIntent);
					} else {
						fragment.scheduleUsageCheck(50L);
					}

					break;
				case 1001:
					// msg.obj is the boxed Long total posted by SizeCalculationRunnable.
					long sum = (long) msg.obj;
					fragment.sortMode = fragment.SORT_BY_SIZE;
					// The fresh adapter starts empty; showAppsHeader gives it the header and
					// refreshSortOrder the re-sorted list, so both calls must follow the swap.
					fragment.appListAdapter = new AppListAdapter(fragment.context);
                    fragment.appListAdapter.setSelectionListener(fragment);
					fragment.recyclerView.setAdapter(fragment.appListAdapter);
					fragment.showAppsHeader(sum, fragment.appList.size());
					fragment.refreshSortOrder();
					break;
				default:
					break;
				}
			}
		}
	}
}
