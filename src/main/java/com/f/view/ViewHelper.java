package com.f.view;

import android.view.View;

import com.f.view.anim.ViewPropertyAnimation;

/**
 * Sets the transformation properties of a View. Below API 11 the values are
 * applied through a {@link ViewPropertyAnimation} attached to the view;
 * otherwise the View's own setters are used.
 */
public final class ViewHelper {

    /**
     * Sets the alpha of the view.
     *
     * @param view  The view whose alpha is being set.
     * @param alpha The value to be utilized in setting the view's alpha.
     */
    public static void setAlpha(View view, float alpha) {
        // useLegacy is fixed when ViewPropertyAnimation loads, so every call in a process takes
        // the same branch. attachTo returns the view's current animator or installs a new one.
        if (ViewPropertyAnimation.useLegacy) {
            // A new animator starts from alpha 1, scale 1 and zero rotation and translation.
            // Values set earlier are lost if the view's animation was replaced in between.
            ViewPropertyAnimation.attachTo(view).setAlpha(alpha);
        } else {
            // Reached only when useLegacy is false, because View has its own setAlpha only from
            // API 11.
            DirectSetters.setAlpha(view, alpha);
        }
    }

    /**
     * Sets the degrees that the view is rotated around the pivot point.
     *
     * @param view     The view whose rotation is being set.
     * @param degrees  The rotation amount to be set.
     */
    public static void setRotation(View view, float degrees) {
        // Positive degrees turn the view clockwise on both paths.
        if (ViewPropertyAnimation.useLegacy) {
            ViewPropertyAnimation.attachTo(view).setRotation(degrees);
        } else {
            DirectSetters.setRotation(view, degrees);
        }
    }

    /**
     * Sets the degrees that the view is rotated around the horizontal axis
     * through the pivot point.
     *
     * @param view     The view whose rotationX is being set.
     * @param degrees  The rotationX degrees to be set.
     */
    public static void setRotationX(View view, float degrees) {
        if (ViewPropertyAnimation.useLegacy) {
            ViewPropertyAnimation.attachTo(view).setRotationX(degrees);
        } else {
            DirectSetters.setRotationX(view, degrees);
        }
    }

    /**
     * Sets the degrees that the view is rotated around the vertical axis
     * through the pivot point.
     *
     * @param view     The view whose rotationY is being set.
     * @param degrees  The rotationY degrees to be set.
     */
    public static void setRotationY(View view, float degrees) {
        if (ViewPropertyAnimation.useLegacy) {
            ViewPropertyAnimation.attachTo(view).setRotationY(degrees);
        } else {
            DirectSetters.setRotationY(view, degrees);
        }
    }

    /**
     * Sets the amount that the view is scaled in x around the pivot point, as a
     * proportion of the view's natural width.
     *
     * @param view   The view whose scaleX property is being set.
     * @param scaleX The proportion of the view's natural width that the view
     *               should be scaled along the x axis from the pivot point.
     */
    public static void setScaleX(View view, float scaleX) {
        if (ViewPropertyAnimation.useLegacy) {
            ViewPropertyAnimation.attachTo(view).setScaleX(scaleX);
        } else {
            DirectSetters.setScaleX(view, scaleX);
        }
    }

    /**
     * Sets the amount that the view is scaled in y around the pivot point, as a
     * proportion of the view's natural height.
     *
     * @param view   The view whose scaleY property is being set.
     * @param scaleY The proportion of the view's natural height that the view
     *               should be scaled along the y axis from the pivot point.
     */
    public static void setScaleY(View view, float scaleY) {
        if (ViewPropertyAnimation.useLegacy) {
            ViewPropertyAnimation.attachTo(view).setScaleY(scaleY);
        } else {
            DirectSetters.setScaleY(view, scaleY);
        }
    }

    /**
     * The horizontal location of the view relative to its {@link android.view.View#setLeft(int) left}
     * position. This position is post-layout, in addition to wherever the object's
     * layout placed it.
     *
     * @param value The horizontal position of the view relative to its left position, in pixels.
     */
    public static void setTranslationX(View view, float value) {
        // On the legacy path the offset is added to the matrix after rotation and scale, so it is
        // neither scaled nor rotated.
        if (ViewPropertyAnimation.useLegacy) {
            ViewPropertyAnimation.attachTo(view).setTranslationX(value);
        } else {
            DirectSetters.setTranslationX(view, value);
        }
    }

    /**
     * The vertical location of the view relative to its {@link android.view.View#setTop(int) top}
     * position. This position is post-layout, in addition to wherever the object's
     * layout placed it.
     *
     * @param value The vertical position of the view relative to its top position,
     *              in pixels.
     */
    public static void setTranslationY(View view, float value) {
        if (ViewPropertyAnimation.useLegacy) {
            ViewPropertyAnimation.attachTo(view).setTranslationY(value);
        } else {
            DirectSetters.setTranslationY(view, value);
        }
    }

    /**
     * Inner class that holds "direct-setter" references to methods that should
     * only be called when running on API 11 or greater, where the View
     * provides these setters itself.
     */
    private static final class DirectSetters {

        /**
         * Each method here calls a View setter that exists only from API 11. Callers must check
         * ViewPropertyAnimation.useLegacy first, as every ViewHelper setter does.
         */
        static void setAlpha(View view, float alpha) {
            view.setAlpha(alpha);
        }

        static void setRotation(View view, float degrees) {
            view.setRotation(degrees);
        }

        static void setRotationX(View view, float degrees) {
            view.setRotationX(degrees);
        }

        static void setRotationY(View view, float degrees) {
            view.setRotationY(degrees);
        }

        static void setScaleX(View view, float scaleX) {
            view.setScaleX(scaleX);
        }

        static void setScaleY(View view, float scaleY) {
            view.setScaleY(scaleY);
        }

        static void setTranslationX(View view, float translationX) {
            view.setTranslationX(translationX);
        }

        static void setTranslationY(View view, float translationY) {
            view.setTranslationY(translationY);
        }
    }

}
