/*
 * Flips the Toggle's expanded flag only when an animation ends, so it keeps its old value
 * mid-animation; a cancelled animation still ends and flips it.
 */
package com.zalderix.multylamp.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ToggleAnimatorListener extends AnimatorListenerAdapter {
    final Toggle owner;

    ToggleAnimatorListener(Toggle toggle) {
        owner = toggle;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.expanded = !owner.expanded;
    }
}
