package com.zalderix.multylamp.ui.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the page hint once its fade-out ends.
 */
class ControlAnimationListener implements Animation.AnimationListener {
    final ControlActivity activity;

    ControlAnimationListener(ControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.alertImage.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
