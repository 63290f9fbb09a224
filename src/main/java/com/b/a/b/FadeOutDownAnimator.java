/*
 * Fades the target out while moving it down, both animators running at once.
 */
package com.b.a.b;

import android.animation.ObjectAnimator;
import android.view.View;

import com.ui.animation.BaseAnimator;

/**
 * A dialog's dismiss animation: it fades out while sliding down.
 */
public class FadeOutDownAnimator extends BaseAnimator {

    public FadeOutDownAnimator() {
        duration = 250;
    }

    @Override
    public void animate(View target) {
        // 60 dp in pixels, so at density 2 the view ends 120 px below where it started.
        float to = target.getResources().getDisplayMetrics().density * 60;
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(target, "translationY", 0f, to));
    }
}
