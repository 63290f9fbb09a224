/*
 * Each run shows and fades the third intro page's indicator at currentIndex, clears the previous
 * one's animation, and advances the index, wrapping past the end: with three indicators, the run
 * at 2 resets it to 0.
 */
package com.zalderix.multylamp.ui.fragment.firststart;

import android.view.View;

class ThirdPageAnimator implements Runnable {
    final ThirdPageFragment fragment;

    ThirdPageAnimator(ThirdPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.currentIndex > 0) {
            fragment.indicators.get(fragment.currentIndex - 1).clearAnimation();
        }
        fragment.indicators.get(fragment.currentIndex).setVisibility(View.VISIBLE);
        fragment.indicators.get(fragment.currentIndex).startAnimation(fragment.fadeAnimation);
        fragment.currentIndex++;
        if (fragment.currentIndex >= fragment.indicators.size()) {
            fragment.currentIndex = 0;
        }
    }
}
