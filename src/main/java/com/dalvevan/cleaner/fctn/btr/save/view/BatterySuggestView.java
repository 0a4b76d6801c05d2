/*
 * Layout that swaps two child texts with short slide animations. showSuggest moves the first text
 * down by its own height and moves the second text right by the first text's width plus
 * dpToPx(4f). hideSuggest runs the same moves back to zero. Each move takes 100 ms at a constant
 * rate. The two texts are looked up in onFinishInflate, so the view must come from XML that
 * contains tv1 and tv2 before either method is called.
 */
package com.dalvevan.cleaner.fctn.btr.save.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevan.cleaner.uttt.DensityUtils;
import com.polaris.supercleaner.R;

public class BatterySuggestView extends LinearLayout {
	/**
	 * Only the most recent animators are kept; onDetachedFromWindow cancels these.
	 */
	private ObjectAnimator primaryAnimator;
	private ObjectAnimator secondaryAnimator;
	private TextView primaryText;
	private TextView secondaryText;

	public BatterySuggestView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BatterySuggestView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private void cancelAnimators() {
		if (primaryAnimator != null) {
			primaryAnimator.cancel();
		}
		if (secondaryAnimator != null) {
			secondaryAnimator.cancel();
		}
	}

	/**
	 * If the text has not been laid out yet, measure(0, 0) passes UNSPECIFIED specs so it reports
	 * its natural size; otherwise a zero height would make the slide a no-op.
	 */
	public void showSuggest() {
		if (primaryText.getMeasuredWidth() == 0
				|| primaryText.getMeasuredHeight() == 0) {
			primaryText.measure(0, 0);
		}

		primaryAnimator =
				ObjectAnimator.ofFloat(primaryText, "translationY", 0,
						primaryText.getMeasuredHeight());
		primaryAnimator.setDuration(100);
		primaryAnimator.setInterpolator(new LinearInterpolator());
		primaryAnimator.start();

		// For example, a first text 120 px wide and a dpToPx result of 8 give a 128 px shift,
		// which clears the first text plus a small gap.
		float translation =
				primaryText.getMeasuredWidth() + DensityUtils.dpToPx(getContext(), 4f);
		secondaryAnimator = ObjectAnimator.ofFloat(secondaryText, "translationX", 0,
				translation);
		secondaryAnimator.setDuration(100);
		secondaryAnimator.setInterpolator(new LinearInterpolator());
		secondaryAnimator.start();
	}

	/**
	 * Mirror of showSuggest: it starts from the shifted offsets and returns both texts to zero
	 * translation.
	 */
	public void hideSuggest() {
		if (primaryText.getMeasuredWidth() == 0
				|| primaryText.getMeasuredHeight() == 0) {
			primaryText.measure(0, 0);
		}
		primaryAnimator =
				ObjectAnimator.ofFloat(primaryText, "translationY",
						primaryText.getMeasuredHeight(), 0);
		primaryAnimator.setDuration(100);
		primaryAnimator.setInterpolator(new LinearInterpolator());
		primaryAnimator.start();

		float translation =
				primaryText.getMeasuredWidth() + DensityUtils.dpToPx(getContext(), 4f);
		secondaryAnimator = ObjectAnimator.ofFloat(secondaryText, "translationX",
				translation, 0);
		secondaryAnimator.setDuration(100);
		secondaryAnimator.setInterpolator(new LinearInterpolator());
		secondaryAnimator.start();
	}

	@Override public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cancelAnimators();
	}

	@Override public void onFinishInflate() {
		super.onFinishInflate();
		primaryText = (TextView) findViewById(R.id.tv1);
		secondaryText = (TextView) findViewById(R.id.tv2);
	}
}
