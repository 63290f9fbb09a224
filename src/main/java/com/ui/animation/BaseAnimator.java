/*
 * Base for view animations that run through one AnimatorSet per instance. A subclass fills the set
 * in animate; startAnimation first resets the view's alpha, scale, translation and rotation, calls
 * animate, then applies the duration, an optional interpolator and start delay, attaches a
 * listener adapter once, and starts the set. The setters return the instance so calls can be
 * chained before start.
 */
package com.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.f.view.ViewHelper;

public abstract class BaseAnimator {
    private Interpolator interpolator;
    /**
     * Package-visible so ListenerAdapter can read it at each callback.
     */
    AnimationListener listener;
    private boolean listenerAdded;
    private long delay;

    protected long duration;
    protected AnimatorSet animatorSet;

    // Restores the view's alpha, scale, translation and rotation before animating.
    public static void resetView(View target) {
        ViewHelper.setAlpha(target, 1.0F);
        ViewHelper.setScaleX(target, 1.0F);
        ViewHelper.setScaleY(target, 1.0F);
        ViewHelper.setTranslationX(target, 0.0F);
        ViewHelper.setTranslationY(target, 0.0F);
        ViewHelper.setRotation(target, 0.0F);
        ViewHelper.setRotationY(target, 0.0F);
        ViewHelper.setRotationX(target, 0.0F);
    }

    public abstract void animate(View target);

    public BaseAnimator() {
        animatorSet = new AnimatorSet();
        // Duration in milliseconds, as AnimatorSet expects; 500 unless setDuration changes it.
        duration = 500;
    }

    public BaseAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public BaseAnimator setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    public void start(View target) {
        startAnimation(target);
    }

    protected void startAnimation(View target) {
        resetView(target);
        animate(target);
        // Set after animate so the set's duration applies to every child animation the subclass
        // added.
        animatorSet.setDuration(duration);
        if (interpolator != null)
            animatorSet.setInterpolator(interpolator);
        // Only a positive delay is applied; zero or less leaves the set's start delay as it was.
        if (delay > 0)
            animatorSet.setStartDelay(delay);
        // The set is reused by every start, so its adapter is added once; it reads listener anew
        // on each callback.
        if (listener != null && !listenerAdded) {
            animatorSet.addListener(new ListenerAdapter(this));
            listenerAdded = true;
        }
        animatorSet.start();
    }

    public interface AnimationListener {
        void onAnimationStart(Animator animation);

        void onAnimationEnd(Animator animation);

        void onAnimationCancel(Animator animation);
    }
}
