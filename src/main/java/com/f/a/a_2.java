package com.f.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * One animation, on top of a platform Animator.
 */
public class a_2 {

    /** Told when an animation starts (a), ends (b) or is cancelled (c). */
    public interface a_3 {
        void a(a_2 animation);

        void b(a_2 animation);

        void c(a_2 animation);
    }

    final Animator animator;

    public a_2(Animator animator) {
        this.animator = animator;
    }

    /** Adds a listener. */
    public void a(final a_3 listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.a(a_2.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.b(a_2.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.c(a_2.this);
            }
        });
    }
}
