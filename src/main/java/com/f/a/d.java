package com.f.a;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.animation.Interpolator;

/**
 * A set of animations played together.
 */
public class d extends a_2 {

    public d() {
        super(new AnimatorSet());
    }

    /** Plays these animations together when the set starts. */
    public void a(Animator... animators) {
        ((AnimatorSet) animator).playTogether(animators);
    }

    /** Sets the duration of every animation in the set. */
    public d a_5(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void a(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    /** Sets the delay before the set starts. */
    public void b(long delay) {
        animator.setStartDelay(delay);
    }

    /** Starts the set. */
    public void b() {
        animator.start();
    }
}
