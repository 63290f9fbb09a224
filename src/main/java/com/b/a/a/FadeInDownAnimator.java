package com.b.a.a;

import android.animation.ObjectAnimator;
import android.view.View;

import com.ui.animation.BaseAnimator;

/**
 * A dialog's show animation: it fades in while dropping into place from above.
 */
public class FadeInDownAnimator extends BaseAnimator {

    @Override
    public void animate(View target) {
        float from = -target.getResources().getDisplayMetrics().density * 60;
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(target, "translationY", from, 0f));
    }
}
