package com.ui.animation;

// Forwards the animator set's callbacks to the animator's listener.
class ListenerAdapter implements com.f.a.a_2.a_3 {

    /**
     * startAnimation registers this adapter only when the animator's listener is non-null.
     */
    final BaseAnimator animator;

    ListenerAdapter(BaseAnimator baseeffects) {
        this.animator = baseeffects;
    }

    @Override
    public void a(com.f.a.a_2 animation) {
        animator.listener.onAnimationStart(animation);
    }

    @Override
    public void b(com.f.a.a_2 animation) {
        animator.listener.onAnimationEnd(animation);
    }

    @Override
    public void c(com.f.a.a_2 animation) {
        animator.listener.onAnimationCancel(animation);
    }

}
