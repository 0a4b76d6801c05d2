/*
 * Waiting screen that shows a progress bar and then moves on to the next screen through a
 * completion animation. Two delayed handler messages act as shared state. MSG_FINISH fires after
 * getWaitSeconds() * 1000 = 5000 ms and moves on if the screen is resumed. MSG_DO_NOTHING is a
 * 2000 ms marker that is never handled; onResume only checks whether it is still pending.
 * runWithTransition clears all pending messages, plays the animation once and hands the runnable
 * to animation listeners, or posts it directly once the animation has stopped.
 */
package com.dalvevan.cleaner.fctn.call;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.view.circleprogress.CircleProgressBar;
import com.polaris.supercleaner.R;

import java.lang.ref.WeakReference;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WTAA extends BaseActivity {
	DoneWaitingHandler doneHandler;
	/**
	 * Both flags are volatile because they are read outside the lifecycle callbacks that set them.
	 */
	private volatile boolean animationStarted = false;
	private volatile boolean resumed = false;
	private CircleProgressBar progressBar;
	LottieAnimationView doneAnimation;
	private boolean fullAdLoaded;

	@Override protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override public int getLayoutId() {
		return R.layout.activity_waiting;
	}

	@Override public void setupViews() {
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doneHandler = new DoneWaitingHandler(this);
		progressBar = (CircleProgressBar) findViewById(R.id.progressbar);
		doneAnimation = (LottieAnimationView) findViewById(R.id.animation_done_view);

		// The marker is sent after scheduleDone because scheduleDone calls
		// removeCallbacksAndMessages(null), which would delete a marker queued earlier.
		scheduleDone(getWaitSeconds() * 1000);
		doneHandler.sendEmptyMessageDelayed(DoneWaitingHandler.MSG_DO_NOTHING, 2000);
	}

	/**
	 * Listeners are removed and the handler is emptied and detached before super.onDestroy, so no
	 * animation end or late message reaches the destroyed activity.
	 */
	@Override public void onDestroy() {
		if (fullAdLoaded) {
			EventLogger.logEvent(getApplicationContext(), "call_result_full_ad_suc");
		} else {
			EventLogger.logEvent(getApplicationContext(), "call_result_full_ad_failed");
		}
		if (doneAnimation != null) {
			doneAnimation.cancelAnimation();
			doneAnimation.removeAllAnimatorListeners();
		}
		if (doneHandler != null) {
			doneHandler.removeCallbacksAndMessages(null);
			doneHandler.clearActivity();
		}
		super.onDestroy();
	}

	@Override public void onPause() {
		super.onPause();
		resumed = false;
	}

	/**
	 * The first resume after onCreate finds the marker pending, does nothing and removes it. Later
	 * resumes move on at once unless MSG_FINISH is still pending. For example, if the user leaves
	 * at 3 s and returns at 4 s, the pending message fires at 5 s. If the user returns at 7 s, the
	 * message already fired while paused and did nothing, so showNextScreen runs here.
	 */
	@Override public void onResume() {
		super.onResume();
		resumed = true;
		// While the initial two-second marker is pending, resuming does not move on
		if (!doneHandler.hasMessages(DoneWaitingHandler.MSG_DO_NOTHING)) {
			if (isAdLoaded()) {
				runWithFallback();
			} else if (!doneHandler.hasMessages(DoneWaitingHandler.MSG_FINISH)) {
				showNextScreen();
			}
		}
		doneHandler.removeMessages(DoneWaitingHandler.MSG_DO_NOTHING);
	}

	private void showNextScreen() {
		runWithTransition(new CallResultFinisher(this));
	}

	private boolean isScreenResumed() {
		return resumed;
	}

	/**
	 * The first call hides the progress bar and plays the animation with a DoneAnimationListener.
	 * A call during playback swaps the listeners for a CancelAnimationListener carrying the new
	 * runnable. A call after playback posts the runnable straight to the handler.
	 */
	private void runWithTransition(Runnable runnable) {
		if (doneAnimation == null || doneHandler == null) {
			return;
		}
		// This also cancels a pending MSG_FINISH, so the transition cannot start twice from the
		// timer.
		doneHandler.removeCallbacksAndMessages(null);
		if (!animationStarted) {
			progressBar.setVisibility(View.INVISIBLE);
			animationStarted = true;
			doneAnimation.setVisibility(View.VISIBLE);
			doneAnimation.playAnimation();
			doneAnimation.addAnimatorListener(new DoneAnimationListener(this, runnable));
		} else {
			if (doneAnimation.isAnimating()) {
				doneAnimation.removeAllAnimatorListeners();
				doneAnimation.addAnimatorListener(new CancelAnimationListener(this, runnable));
			} else {
				doneHandler.post(runnable);
			}
		}
	}

	/**
	 * The delay is in milliseconds; onCreate passes 5 * 1000 = 5000.
	 */
	private void scheduleDone(int delay) {
		if (isAdLoaded()) {
			runWithFallback();
		} else {
			doneHandler.removeCallbacksAndMessages(null);
			doneHandler.sendEmptyMessageDelayed(DoneWaitingHandler.MSG_FINISH, delay);
		}
	}

	private void runWithFallback() {
		runWithTransition(new FinishRunnable(this));
	}

	private int getWaitSeconds() {
		return 5;
	}

	private boolean isAdLoaded() {
		return false;
	}

	final boolean canFinish() {
		return false;
	}

	/**
	 * Bound explicitly to the main Looper, and holds the activity only weakly; clearActivity makes
	 * any later message return early.
	 */
	static class DoneWaitingHandler extends Handler {

		private final WeakReference<WTAA> activityRef;

		DoneWaitingHandler(WTAA activity) {
			super(activity.getMainLooper());
			activityRef = new WeakReference<>(activity);
		}

		@Override public void handleMessage(Message msg) {
			super.handleMessage(msg);
			WTAA activity = activityRef.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
				case MSG_FINISH:
					try {
						// When the timer fires while the screen is paused, nothing happens; the
						// next onResume moves on instead, because by then no MSG_FINISH is
						// pending.
						if (activity.isScreenResumed()) {
							activity.showNextScreen();
						}
					} catch (NullPointerException exception) {
					}
					break;
			}
		}

		/**
		 * Only ever checked with hasMessages or removed; handleMessage has no case for it.
		 */
		private static final int MSG_DO_NOTHING = 1001;
		private static final int MSG_FINISH = 1002;

		private void clearActivity() {
			this.activityRef.clear();
		}
	}
}
