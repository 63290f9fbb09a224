/*
 * Asks the subclass for its view once, in onCreate, puts it on a transparent window sized to a
 * share of the screen width, and runs optional animators on that view. show starts the show
 * animation once the window is up; dismiss plays the dismiss animation first and closes the window
 * only when it ends or is cancelled, ignoring further dismiss calls in between.
 */
package com.b.b.d.a;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ui.animation.BaseAnimator;

/**
 * Base of the library's dialogs: a view built by the subclass, shown and dismissed with optional
 * animations.
 */
public abstract class BaseDialog extends Dialog {
    private BaseAnimator showAnimation;
    private BaseAnimator dismissAnimation;
    /**
     * True from the start of an animated dismiss until the next show.
     */
    private boolean dismissing;
    private View contentView;

    protected BaseDialog(Context context) {
        super(context);
        // Has to run before any content is set, which onCreate does later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Builds the dialog's view. */
    protected abstract View createContentView();

    /** The share of the screen width the dialog takes. */
    protected float widthRatio() {
        return 0.85f;
    }

    /** Sets the show animation. */
    public void setShowAnimation(BaseAnimator animation) {
        showAnimation = animation;
    }

    /** Sets the dismiss animation; the dialog closes when it ends. */
    public void setDismissAnimation(BaseAnimator animation) {
        dismissAnimation = animation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = createContentView();
        setContentView(contentView);
        Window window = getWindow();
        // Transparent so only the subclass's rounded background shows, not the default dialog
        // frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // E.g. 1080 px wide at the default 0.85 gives 918 px; the height wraps the content.
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthRatio());
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show() {
        // The first show runs onCreate, so contentView exists once this returns.
        super.show();
        dismissing = false;
        if (showAnimation != null && contentView != null) {
            showAnimation.setListener(null);
            showAnimation.start(contentView);
        }
    }

    @Override
    public void dismiss() {
        if (dismissAnimation == null || contentView == null || !isShowing()) {
            super.dismiss();
            return;
        }
        // A second dismiss while the animation is playing is ignored.
        if (dismissing) {
            return;
        }
        dismissing = true;
        dismissAnimation.setListener(new BaseAnimator.AnimationListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Calls Dialog's own dismiss; calling this override instead would find dismissing
                // set and return without closing.
                BaseDialog.super.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled animation still closes the dialog.
                BaseDialog.super.dismiss();
            }
        });
        dismissAnimation.start(contentView);
    }
}
