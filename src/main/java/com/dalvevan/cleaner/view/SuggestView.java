/*
 * Shows a value, a unit and a suggestion text, bound from tv_value, tv_unit and tv_suggested after
 * inflation, and animates them between their laid-out places and a compact arrangement. The
 * collapse moves and scales each text from its laid-out spot to computed targets. The expand
 * recomputes the same targets and runs them back to zero translation and scale 1.0. Each text gets
 * its own 100 ms linear AnimatorSet, started in the order value, unit, suggestion, and all three
 * sets are cancelled on detach. Offsets come from measured sizes and three dimension resources.
 */
package com.dalvevan.cleaner.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SuggestView extends RelativeLayout {

    private TextView valueView;
    private TextView unitView;
    private TextView suggestedView;
    /**
     * Shared by both animations to hold the value text's four animators. It is cleared before each
     * refill and by cancelAnimations.
     */
    private List<Animator> animators = new ArrayList<>();
    /**
     * Each set field holds only the most recently started set for its text, and cancelAnimations
     * cancels only those sets.
     */
    private AnimatorSet valueAnimSet;
    private AnimatorSet unitAnimSet;
    private AnimatorSet suggestedAnimSet;

    /**
     * Only the constructors used for XML inflation exist, and the child texts are bound in
     * onFinishInflate, so the view must come from a layout containing those ids.
     */
    public SuggestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuggestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A set may still be null if no animation has been played yet.
     */
    private void cancelAnimations() {
        if (valueAnimSet != null) {
            valueAnimSet.cancel();
        }

        if (unitAnimSet != null) {
            unitAnimSet.cancel();
        }

        if (suggestedAnimSet != null) {
            suggestedAnimSet.cancel();
        }
        if (animators != null) {
            animators.clear();
        }
    }

    // Scales the value, unit and suggestion texts down to the small text size and moves them into place.
    public void playCollapseAnimation() {
        // If the value text has no measured height yet, it is measured with an unbounded spec so
        // that the sizes used below are not zero.
        if (valueView.getMeasuredHeight() == 0 ||
                valueView.getMeasuredHeight() == 0) {
            valueView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }
        float valueToX = 0;
        // The value scale is s = huge_x / huge_xxxxx. Scaling happens about the view's centre
        // pivot, so the left edge moves in by width * (1 - s) / 2, and translating left by that
        // keeps the left edge fixed. With s = 0.5 and width 200, the offset is 100 and toX = -50.
        float valueFromScaleX = getResources().getDimensionPixelSize(R.dimen.text_size_huge_x)
                / (float)getResources().getDimensionPixelSize(R.dimen.text_size_huge_xxxxx);
        float valueInnerOffsetX = valueView.getMeasuredWidth() * (1 - valueFromScaleX);
        valueToX += (-valueInnerOffsetX / 2);
        float valueToY = 0;
        // The value text moves down by its own scaled height: height 80 with s = 0.5 gives 40.
        valueToY += ((float) (valueView.getMeasuredHeight()  * getResources().getDimensionPixelSize(R.dimen.text_size_huge_x)) / getResources().getDimensionPixelSize(R.dimen.text_size_huge_xxxxx));

        ObjectAnimator valueTranslationXAnim = ObjectAnimator.ofFloat(valueView, "translationX", 0, valueToX);
        ObjectAnimator valueTranslationYAnim = ObjectAnimator.ofFloat(valueView, "translationY", 0, valueToY);
        ObjectAnimator valueScaleXAnim = ObjectAnimator.ofFloat(valueView, "scaleX", 1.0f,
                (float)getResources().getDimensionPixelSize(R.dimen.text_size_huge_x)
                        / (float)getResources().getDimensionPixelSize(R.dimen.text_size_huge_xxxxx));
        ObjectAnimator valueScaleYAnim = ObjectAnimator.ofFloat(valueView, "scaleY", 1.0f,
                (float)getResources().getDimensionPixelSize(R.dimen.text_size_huge_x)
                        / (float)getResources().getDimensionPixelSize(R.dimen.text_size_huge_xxxxx));
        // Cleared first so that the set receives only this call's four animators.
        animators.clear();
        animators.add(valueTranslationXAnim);
        animators.add(valueTranslationYAnim);
        animators.add(valueScaleXAnim);
        animators.add(valueScaleYAnim);
        valueAnimSet = new AnimatorSet();
        valueAnimSet.setDuration(100);
        valueAnimSet.setInterpolator(new LinearInterpolator());
        valueAnimSet.playTogether(animators);
        valueAnimSet.start();

        // The unit and suggestion texts use the same lazy measuring as the value text.
        if (unitView.getMeasuredHeight() == 0 ||
                unitView.getMeasuredHeight() == 0) {
            unitView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }
        // The unit text's RelativeLayout params, whose leftMargin takes part in the shift below.
        LayoutParams unitLp = (LayoutParams) unitView.getLayoutParams();
        float unitFromScaleX = getResources().getDimensionPixelSize(R.dimen.text_size_huge_x)
                / (float)getResources().getDimensionPixelSize(R.dimen.text_size_huge_xxxxx);
        // Width the value text loses when scaled by s: 200 * (1 - 0.5) = 100.
        float valueOuterOffsetX = valueView.getMeasuredWidth() * (1- unitFromScaleX);
        float unitFromScaleX2 = getResources().getDimensionPixelSize(R.dimen.text_size_huge_x)
                / (float)getResources().getDimensionPixelSize(R.dimen.text_size_large);
        // The unit scale is u = huge_x / large, and this is the unit's total width change under
        // it: 40 * (1.25 - 1) = 10.
        float unitInnerOffsetX = unitView.getMeasuredWidth() * (unitFromScaleX2 - 1);

        float unitToX = 0;
        // Pulls the unit left by its margin plus the value's lost width, less the unit's own width
        // change. With margin 10 and the numbers above, toX = -(10 + 100 - 10) = -100.
        unitToX += (-(unitLp.leftMargin + valueOuterOffsetX - unitInnerOffsetX));

        float unitInnerOffsetY = (float) (unitView.getMeasuredHeight() * getResources().getDimensionPixelSize(R.dimen.text_size_huge_x))
                / getResources().getDimensionPixelSize(R.dimen.text_size_large);
        float unitToY = 0;

        // The unit lands lower by the value's unscaled height minus the unit's own scaled height:
        // 80 - 32 * 1.25 = 40.
        unitToY += (valueView.getMeasuredHeight() - unitInnerOffsetY);
        ObjectAnimator unitTranslationXAnim = ObjectAnimator.ofFloat(unitView, "translationX", 0, unitToX);
        ObjectAnimator unitTranslationYAnim = ObjectAnimator.ofFloat(unitView, "translationY", 0, unitToY);
        ObjectAnimator unitScaleXAnim = ObjectAnimator.ofFloat(unitView, "scaleX", 1.0f,
                (float)getResources().getDimensionPixelSize(R.dimen.text_size_huge_x)
                        / (float)getResources().getDimensionPixelSize(R.dimen.text_size_large));
        ObjectAnimator unitScaleYAnim = ObjectAnimator.ofFloat(unitView, "scaleY", 1.0f,
                (float)getResources().getDimensionPixelSize(R.dimen.text_size_huge_x)
                        / (float)getResources().getDimensionPixelSize(R.dimen.text_size_large));
        unitAnimSet = new AnimatorSet();
        unitAnimSet.setDuration(100);
        unitAnimSet.setInterpolator(new LinearInterpolator());
        // The play(...).with(...) chain starts all four unit animators at the same time, like
        // playTogether.
        unitAnimSet.play(unitTranslationXAnim).with(unitTranslationYAnim).with(unitScaleXAnim).with(unitScaleYAnim);
        unitAnimSet.start();



        if (suggestedView.getMeasuredHeight() == 0 ||
                suggestedView.getMeasuredHeight() == 0) {
            suggestedView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }
        // Unlike the unit, the suggestion uses the value's scaled width (200 * 0.5 = 100) rather
        // than the width the value loses.
        float suggestedOuterOffsetX = (float) (valueView.getMeasuredWidth() * getResources().getDimensionPixelSize(R.dimen.text_size_huge_x))
                / getResources().getDimensionPixelSize(R.dimen.text_size_huge_xxxxx);
        float suggestedFromScaleX2 = getResources().getDimensionPixelSize(R.dimen.text_size_huge_x)
                / (float)getResources().getDimensionPixelSize(R.dimen.text_size_large);
        float suggestedInnerOffsetX = suggestedView.getMeasuredWidth() * (suggestedFromScaleX2 - 1);
        float suggestToX = 0;
        // A 60 px suggestion grows by 60 * 0.25 = 15, so toX = -(100 - 15) = -85.
        suggestToX += (-(suggestedOuterOffsetX - suggestedInnerOffsetX));
        // Built on the unit's Y target, so it must be computed after unitToY.
        float suggestToY = unitToY;
        LayoutParams suggestedLp = (LayoutParams) suggestedView.getLayoutParams();
        // Lifts the suggestion above the unit's landing spot by its top margin and its own height:
        // 40 - 8 - 24 = 8.
        suggestToY = suggestToY - suggestedLp.topMargin - suggestedView.getMeasuredHeight();
        ObjectAnimator suggestTranslationXAnim = ObjectAnimator.ofFloat(suggestedView, "translationX", 0, suggestToX);
        ObjectAnimator suggestTranslationYAnim = ObjectAnimator.ofFloat(suggestedView, "translationY", 0, suggestToY);
        ObjectAnimator suggestScaleXAnim = ObjectAnimator.ofFloat(suggestedView, "scaleX", 1.0f,
                (float) getResources().getDimensionPixelSize(R.dimen.text_size_huge_x)
                        / (float) getResources().getDimensionPixelSize(R.dimen.text_size_large));
        ObjectAnimator suggestScaleYAnim = ObjectAnimator.ofFloat(suggestedView, "scaleY", 1.0f,
                (float) getResources().getDimensionPixelSize(R.dimen.text_size_huge_x)
                        / (float) getResources().getDimensionPixelSize(R.dimen.text_size_large));
        suggestedAnimSet = new AnimatorSet();
        suggestedAnimSet.setDuration(100);
        suggestedAnimSet.setInterpolator(new LinearInterpolator());
        suggestedAnimSet.play(suggestTranslationXAnim).with(suggestTranslationYAnim).with(suggestScaleXAnim).with(suggestScaleYAnim);
        suggestedAnimSet.start();
    }

    // Reverses the collapse animation, bringing the texts back to their original size and position.
    public void playExpandAnimation() {
        // The expand recomputes every target from the current measurements instead of reusing
        // values from the collapse call. If the texts' sizes change between the two calls, the
        // expand starts from a different spot than the one where the collapse ended.
        if (valueView.getMeasuredHeight() == 0 ||
                valueView.getMeasuredHeight() == 0) {
            valueView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }
        float valueToX = 0;
        float valueFromScaleX = getResources().getDimensionPixelSize(R.dimen.text_size_huge_x)
                / (float)getResources().getDimensionPixelSize(R.dimen.text_size_huge_xxxxx);
        float valueInnerOffsetX = valueView.getMeasuredWidth() * (1 - valueFromScaleX);
        valueToX += (-valueInnerOffsetX / 2);
        float valueToY = 0;
        valueToY += ((float) (valueView.getMeasuredHeight()  * getResources().getDimensionPixelSize(R.dimen.text_size_huge_x)) / getResources().getDimensionPixelSize(R.dimen.text_size_huge_xxxxx));

        // The collapse targets serve here as start values, so every text slides back to zero
        // translation.
        ObjectAnimator valueTranslationXAnim = ObjectAnimator.ofFloat(valueView, "translationX", valueToX, 0);
        ObjectAnimator valueTranslationYAnim = ObjectAnimator.ofFloat(valueView, "translationY", valueToY, 0);
        // Scales from s back to 1.0.
        ObjectAnimator valueScaleXAnim = ObjectAnimator.ofFloat(valueView, "scaleX",
                (float)getResources().getDimensionPixelSize(R.dimen.text_size_huge_x)
                        / (float)getResources().getDimensionPixelSize(R.dimen.text_size_huge_xxxxx),
                1.0f);
        ObjectAnimator valueScaleYAnim = ObjectAnimator.ofFloat(valueView, "scaleY",
                (float)getResources().getDimensionPixelSize(R.dimen.text_size_huge_x)
                        / (float)getResources().getDimensionPixelSize(R.dimen.text_size_huge_xxxxx),
                1.0f);

        // Reuses the shared list, dropping the collapse animators before adding these four.
        animators.clear();
        animators.add(valueTranslationXAnim);
        animators.add(valueTranslationYAnim);
        animators.add(valueScaleXAnim);
        animators.add(valueScaleYAnim);
        valueAnimSet = new AnimatorSet();
        valueAnimSet.setDuration(100);
        valueAnimSet.setInterpolator(new LinearInterpolator());
        valueAnimSet.playTogether(animators);
        valueAnimSet.start();

        if (unitView.getMeasuredHeight() == 0 ||
                unitView.getMeasuredHeight() == 0) {
            unitView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }
        LayoutParams unitLp = (LayoutParams) unitView.getLayoutParams();
        float unitFromScaleX = getResources().getDimensionPixelSize(R.dimen.text_size_huge_x)
                / (float)getResources().getDimensionPixelSize(R.dimen.text_size_huge_xxxxx);
        float valueOuterOffsetX = valueView.getMeasuredWidth() * (1- unitFromScaleX);
        float unitFromScaleX2 = getResources().getDimensionPixelSize(R.dimen.text_size_huge_x)
                / (float)getResources().getDimensionPixelSize(R.dimen.text_size_large);
        float unitInnerOffsetX = unitView.getMeasuredWidth() * (unitFromScaleX2 - 1);

        float unitToX = 0;
        // Same unit X target as in the collapse, used here as the start of the slide back.
        unitToX += (-(unitLp.leftMargin + valueOuterOffsetX - unitInnerOffsetX));

        float unitInnerOffsetY = (float) (unitView.getMeasuredHeight() * getResources().getDimensionPixelSize(R.dimen.text_size_huge_x))
                / getResources().getDimensionPixelSize(R.dimen.text_size_large);
        float unitToY = 0;

        unitToY += (valueView.getMeasuredHeight() - unitInnerOffsetY);
        // The unit runs from its collapsed spot and scale u back to its laid-out place and scale
        // 1.0.
        ObjectAnimator unitTranslationXAnim = ObjectAnimator.ofFloat(unitView, "translationX", unitToX, 0);
        ObjectAnimator unitTranslationYAnim = ObjectAnimator.ofFloat(unitView, "translationY", unitToY, 0);
        ObjectAnimator unitScaleXAnim = ObjectAnimator.ofFloat(unitView, "scaleX", (float)getResources().getDimensionPixelSize(R.dimen.text_size_huge_x)
                / (float)getResources().getDimensionPixelSize(R.dimen.text_size_large), 1.0f);
        ObjectAnimator unitScaleYAnim = ObjectAnimator.ofFloat(unitView, "scaleY", (float)getResources().getDimensionPixelSize(R.dimen.text_size_huge_x)
                / (float)getResources().getDimensionPixelSize(R.dimen.text_size_large), 1.0f);
        unitAnimSet = new AnimatorSet();
        unitAnimSet.setDuration(100);
        unitAnimSet.setInterpolator(new LinearInterpolator());
        unitAnimSet.play(unitTranslationXAnim).with(unitTranslationYAnim).with(unitScaleXAnim).with(unitScaleYAnim);
        unitAnimSet.start();



        if (suggestedView.getMeasuredHeight() == 0 ||
                suggestedView.getMeasuredHeight() == 0) {
            suggestedView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }
        float suggestedOuterOffsetX = (float) (valueView.getMeasuredWidth() * getResources().getDimensionPixelSize(R.dimen.text_size_huge_x))
                / getResources().getDimensionPixelSize(R.dimen.text_size_huge_xxxxx);
        float suggestedFromScaleX2 = getResources().getDimensionPixelSize(R.dimen.text_size_huge_x)
                / (float)getResources().getDimensionPixelSize(R.dimen.text_size_large);
        float suggestedInnerOffsetX = suggestedView.getMeasuredWidth() * (suggestedFromScaleX2 - 1);
        float suggestToX = 0;
        suggestToX += (-(suggestedOuterOffsetX - suggestedInnerOffsetX));
        // As in the collapse, the suggestion's Y start is derived from unitToY, so the unit block
        // must come first.
        float suggestToY = unitToY;
        LayoutParams suggestedLp = (LayoutParams) suggestedView.getLayoutParams();
        suggestToY = suggestToY - suggestedLp.topMargin - suggestedView.getMeasuredHeight();
        // The suggestion slides and scales back from its collapsed values to zero translation and
        // scale 1.0.
        ObjectAnimator suggestTranslationXAnim = ObjectAnimator.ofFloat(suggestedView, "translationX", suggestToX, 0);
        ObjectAnimator suggestTranslationYAnim = ObjectAnimator.ofFloat(suggestedView, "translationY", suggestToY, 0);
        ObjectAnimator suggestScaleXAnim = ObjectAnimator.ofFloat(suggestedView, "scaleX", (float) getResources().getDimensionPixelSize(R.dimen.text_size_huge_x)
                / (float) getResources().getDimensionPixelSize(R.dimen.text_size_large), 1.0f);
        ObjectAnimator suggestScaleYAnim = ObjectAnimator.ofFloat(suggestedView, "scaleY", (float) getResources().getDimensionPixelSize(R.dimen.text_size_huge_x)
                / (float) getResources().getDimensionPixelSize(R.dimen.text_size_large), 1.0f);
        suggestedAnimSet = new AnimatorSet();
        suggestedAnimSet.setDuration(100);
        suggestedAnimSet.setInterpolator(new LinearInterpolator());
        suggestedAnimSet.play(suggestTranslationXAnim).with(suggestTranslationYAnim).with(suggestScaleXAnim).with(suggestScaleYAnim);
        suggestedAnimSet.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimations();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Binds the three texts after inflation; before this runs, the setters and animations
        // would find null views.
        valueView = findViewById(R.id.tv_value);
        unitView = findViewById(R.id.tv_unit);
        suggestedView = findViewById(R.id.tv_suggested);
    }

    public void setValue(int value) {
        // Whole numbers are shown as they are: 42 becomes "42".
        valueView.setText(String.valueOf(value));
    }

    public void setValue(float value) {
        // Shows one decimal in the default locale: 3.14159 becomes 3.1, or 3,1 where a comma is
        // the decimal separator.
        valueView.setText(String.format(Locale.getDefault(),"%.1f", value));
    }

    public void setSuggestText(String text) {
        suggestedView.setText(text);
    }

    public void setUnit(String unit) {
        unitView.setText(unit);
    }
}
