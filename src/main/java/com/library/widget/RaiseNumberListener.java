package com.library.widget;

import android.animation.ValueAnimator;

/**
 * ValueAnimator的观察者
 */
class RaiseNumberListener implements ValueAnimator.AnimatorUpdateListener {

    final RaiseNumberTextView view;

    RaiseNumberListener(RaiseNumberTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must be an Integer, so the animator has to be built with ofInt.
        view.setText(animation.getAnimatedValue().toString());
        view.currentValue = (Integer) animation.getAnimatedValue();

        if (view.changeListener != null) {
            view.changeListener.onValueChanged(view.currentValue);
        }
    }
}
