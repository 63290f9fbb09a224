/*
 * Bridges AnimatorSet callbacks to BaseAnimator's AnimationListener; start, end and cancel are
 * each passed on with the same Animator they received.
 */
package com.ui.animation;

import android.animation.Animator;

// Forwards the animator set's callbacks to the animator's listener.
class ListenerAdapter implements Animator.AnimatorListener {

    final BaseAnimator animator;

    ListenerAdapter(BaseAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        animator.listener.onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animator.listener.onAnimationEnd(animation);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        animator.listener.onAnimationCancel(animation);
    }

    /**
     * Repeats are dropped because AnimationListener has no repeat method.
     */
    @Override
    public void onAnimationRepeat(Animator animation) {
    }

}
