package com.f.view.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * An endless, zero-duration animation attached to a View that applies alpha, pivot,
 * rotation, scale and translation values to it. Used on platforms below API 11,
 * where View does not offer these properties itself.
 */
public final class ViewPropertyAnimation extends Animation {

    /**
     * True when the device's SDK is less than 11.
     */
    public final static boolean useLegacy;

    /**
     * Weak keys let a view be collected. Values reach the view only through viewRef, so an entry
     * never keeps its own key alive.
     */
    private static final WeakHashMap<View, ViewPropertyAnimation> animators =
            new WeakHashMap<View, ViewPropertyAnimation>();

    static {
        // This is read once, at class load. SDK is the string form of the API level and exists on
        // every level, while SDK_INT exists only from API 4.
        useLegacy = Integer.valueOf(Build.VERSION.SDK) < 11;

    }


    /**
     * Weak so that the animator, which both the map and the view hold, never keeps a discarded
     * view reachable.
     */
    private final WeakReference<View> viewRef;

    private final RectF tempBounds;
    /**
     * Area the view covered before the last change, in parent coordinates. tempBounds receives the
     * area after the change.
     */
    private final RectF bounds;

    private final Camera camera;



    private float alpha;

    /** For the internal property pivotX */
    private float pivotX;

    /** For the internal property pivotY */
    private float pivotY;

    private float rotation;

    private float rotationX;

    private float rotationY;

    private float scaleX;

    private float scaleY;

    private float translationX;

    private float translationY;

    /**
     * Controls whether the pivot point should be used (if set) or ignored.
     */
    private boolean pivotSet;

    /**
     * The Matrix object used to compute transformations.
     */
    private final Matrix matrix;

    /**
     * Sole constructor.
     *
     * @param view The view on which to set transform properties.
     */
    private ViewPropertyAnimation(View view) {
        camera = new Camera();
        tempBounds = new RectF();
        bounds = new RectF();

        matrix = new Matrix();
        viewRef = new WeakReference<View>(view);
        alpha = 1.0f;
        scaleX = scaleY = 1.0f;

        // Zero duration plus fillAfter keeps the final transformation in force after the animation
        // ends, so the values persist between draws.
        setDuration(0);
        setFillAfter(true);

        // attachTo relies on getAnimation() returning this instance to recognise an animator that
        // is still attached.
        view.setAnimation(this);
    }

    /**
     * Only one animator per View is allowed and this method returns the instance
     * of ViewPropertyAnimation for an initialized View
     *
     * @param view View
     * @return ViewPropertyAnimation
     */
    public static ViewPropertyAnimation attachTo(View view) {
        ViewPropertyAnimation result = animators.get(view);
        // A cached animator is reused only while it is still the view's animation. If anything
        // replaced or cleared it, a fresh one with default values is created and installed.
        if (result == null || result != view.getAnimation()) {
            result = new ViewPropertyAnimation(view);
            animators.put(view, result);
        }
        return result;
    }

    /**
     * Transform a matrix with all current matrix-related animated properties.
     *
     * @param m to transform
     * @param v target view
     */
    private void applyMatrix(Matrix m, View v) {
        // An unset pivot means the centre, so a 200 x 100 view pivots at (100, 50). Setting only
        // pivotX still sets pivotSet, so pivotY then stays 0 rather than h / 2.
        final float w = v.getWidth();
        final float h = v.getHeight();
        final boolean pivotSet = this.pivotSet;
        final float pX = pivotSet ? this.pivotX : w / 2f;
        final float pY = pivotSet ? this.pivotY : h / 2f;

        final float rX = this.rotationX;
        final float rY = this.rotationY;
        final float rZ = this.rotation;
        // Every step composes onto m, so m must arrive as identity; computeBounds resets its
        // matrix before calling.
        if (rX != 0f || rY != 0f || rZ != 0f) {
            final Camera c = camera;
            c.save();
            c.rotateX(rX);
            c.rotateY(rY);
            // Negated so that positive rotation turns clockwise on screen, as setRotation
            // documents.
            c.rotateZ(-rZ);
            c.getMatrix(m);
            // Restored so the next call starts from an unrotated camera.
            c.restore();

            // The camera rotates about the origin. Moving the pivot to the origin first and back
            // afterwards makes the rotation turn about the pivot.
            m.preTranslate(-pX, -pY);
            m.postTranslate(pX, pY);
        }

        final float sX = scaleX;
        final float sY = scaleY;
        if (sX != 1.0f || sY != 1.0f) {
            m.postScale(sX, sY);
            // keep the pivot point in place while scaling
            final float sPX = -(pX / w) * ((w * sX) - w);
            final float sPY = -(pY / h) * ((h * sY) - h);
            m.postTranslate(sPX, sPY);
        }

        // Applied last so that translation is neither scaled nor rotated.
        m.postTranslate(translationX, translationY);
    }

    /**
     * Compute the animated bounds for a view.
     *
     * @param b receives the bounds
     * @param v target view
     */
    private void computeBounds(RectF b, View v) {
        // Starts from the untransformed rect at the view's origin. It is mapped through the same
        // matrix drawing uses, then offset by left and top into parent coordinates.
        b.left = 0;
        b.top = 0;
        b.right = v.getWidth();
        b.bottom = v.getHeight();

        final Matrix m = matrix;
        // applyMatrix only composes, so a matrix that was not reset would compound earlier
        // transforms.
        m.reset();
        applyMatrix(m, v);
        m.mapRect(b);
        b.offset(v.getLeft(), v.getTop());

        // Straighten bounds' rect
        final float l = b.left;
        final float r = b.right;
        if (r < l) {
            b.left = r;
            b.right = l;
        }
        final float t = b.top;
        final float b2 = b.bottom;
        if (b2 < t) {
            b.top = b2;
            b.bottom = t;
        }
    }

    /**
     * Invalidate a view's bounds given its current and previous animation state.
     */
    private void invalidateBounds() {
        View v = viewRef.get();
        // There is nothing to redraw once the view is collected or detached from its parent.
        if (v == null || v.getParent() == null) return;

        final RectF bounds = tempBounds;
        computeBounds(bounds, v);
        // Old and new areas are invalidated together so vacated pixels also redraw. Moving (0, 0,
        // 100, 100) right by 50 invalidates (0, 0, 150, 100). floor and ceil widen fractional
        // edges to whole pixels.
        bounds.union(this.bounds);

        ((View) v.getParent()).invalidate(
                (int) Math.floor(bounds.left),
                (int) Math.floor(bounds.top),
                (int) Math.ceil(bounds.right),
                (int) Math.ceil(bounds.bottom));
    }

    /**
     * Refresh the internal bounds Rect from the view.
     */
    private void refreshBounds() {
        // Setters call this before storing a new value and call invalidateBounds after it.
        // Reversing that order would leave the old area undrawn.
        View v = viewRef.get();
        if (v != null) {
            computeBounds(bounds, v);
        }

    }

    /**
     * Sets the opacity of the view to a value from 0 to 1, where 0 means the view is
     * completely transparent and 1 means the view is completely opaque.
     *
     * @param alpha The opacity of the View.
     */
    public void setAlpha(float alpha) {
        // Alpha changes opacity, not the covered area, so a plain invalidate is enough and the
        // bounds are not refreshed.
        if (this.alpha != alpha) {
            this.alpha = alpha;
            View v = viewRef.get();
            if (v != null) {
                v.invalidate();
            }
        }
    }

    /**
     * Returns the opacity of the View. This value will be between 0 and 1, where
     * 0 means the view is completely transparent and 1 means the view is completely
     * opaque. This value only reflects the changes to alpha made with {@link #setAlpha(float)}.
     * This value is not necessarily accurate when <code>View.setAlpha()</code> is called directly
     * on the View object, rather than through this animator.
     */
    public float getAlpha() {
        return alpha;
    }


    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        View v = viewRef.get();
        if (v == null) return;

        // interpolatedTime is ignored; the result depends only on the stored values.
        t.setAlpha(alpha);
        applyMatrix(t.getMatrix(), v);
    }

    /**
     * Returns the x location of the pivot point as last set with {@link #setPivotX(float)}.
     */
    public float getPivotX() {
        return pivotX;
    }

    /**
     * Sets the x location of the point around which the view is {@link
     * #setRotation(float) rotated} and {@link #setScaleX(float) scaled}.
     * By default, the pivot point is centered on the object.
     *
     * @param pivotX The x location of the pivot point.
     */
    public void setPivotX(float pivotX) {
        // The first call always refreshes, even for the value 0, because the pivot switches from
        // the centre to an explicit point.
        final boolean shouldRefreshBounds = !pivotSet || this.pivotX != pivotX;
        if (shouldRefreshBounds) {
            refreshBounds();
            pivotSet = true;
            this.pivotX = pivotX;
            invalidateBounds();
        }
    }

    /**
     * Returns the y location of the point around which the view is {@link
     * #setRotation(float) rotated} and {@link #setScaleY(float) scaled}.
     */
    public float getPivotY() {
        return pivotY;
    }

    /**
     * Sets the y location of the point around which the view is {@link
     * #setRotation(float) rotated} and {@link #setScaleY(float) scaled}.
     * By default, the pivot point is centered on the object.
     *
     * @param pivotY The y location of the pivot point.
     */
    public void setPivotY(float pivotY) {
        final boolean shouldRefreshBounds = !pivotSet || this.pivotY != pivotY;
        if (shouldRefreshBounds) {
            refreshBounds();
            pivotSet = true;
            this.pivotY = pivotY;
            invalidateBounds();
        }
    }

    /**
     * Returns the degrees that the view is rotated around the pivot point.
     */
    public float getRotation() {
        return rotation;
    }

    /**
     * Sets the degrees that the view is rotated around the pivot point. Increasing values
     * result in clockwise rotation.
     *
     * @param rotation The degrees of rotation.
     */
    public void setRotation(float rotation) {
        // Equal values return early and skip both bounds work and the redraw. The other transform
        // setters follow the same pattern.
        if (this.rotation != rotation) {
            refreshBounds();
            this.rotation = rotation;
            invalidateBounds();
        }
    }

    /**
     * Returns the degrees that the view is rotated around the horizontal axis through the pivot point.
     */
    public float getRotationX() {
        return rotationX;
    }

    /**
     * Sets the degrees that the view is rotated around the horizontal axis through the pivot point.
     *
     * @param rotationX The degrees of X rotation.
     */
    public void setRotationX(float rotationX) {
        if (this.rotationX != rotationX) {
            refreshBounds();
            this.rotationX = rotationX;
            invalidateBounds();
        }
    }

    /**
     * Returns the degrees that the view is rotated around the vertical axis through the pivot point.
     */
    public float getRotationY() {
        return rotationY;
    }

    /**
     * Sets the degrees that the view is rotated around the vertical axis through the pivot point.
     *
     * @param rotationY The degrees of Y rotation.
     */
    public void setRotationY(float rotationY) {
        if (this.rotationY != rotationY) {
            refreshBounds();
            this.rotationY = rotationY;
            invalidateBounds();
        }
    }

    /**
     * The amount that the view is scaled in x around the pivot point, as a proportion of
     * the view's unscaled width. A value of 1, the default, means that no scaling is applied.
     */
    public float getScaleX() {
        return scaleX;
    }

    /**
     * Sets the amount that the view is scaled in x around the pivot point, as a proportion of
     * the view's unscaled width. A value of 1, the default, means that no scaling is applied.
     * <p/>
     * By default, this is 1.0f.
     *
     * @param scaleX The scaling factor.
     */
    public void setScaleX(float scaleX) {
        if (this.scaleX != scaleX) {
            refreshBounds();
            this.scaleX = scaleX;
            invalidateBounds();
        }
    }

    /**
     * The amount that the view is scaled in y around the pivot point, as a proportion of
     * the view's unscaled height. A value of 1, the default, means that no scaling is applied.
     */
    public float getScaleY() {
        return scaleY;
    }

    /**
     * Sets the amount that the view is scaled in y around the pivot point, as a proportion of
     * the view's unscaled height. A value of 1, the default, means that no scaling is applied.
     * <p/>
     * By default, this is 1.0f.
     *
     * @param scaleY The scaling factor.
     */
    public void setScaleY(float scaleY) {
        if (this.scaleY != scaleY) {
            refreshBounds();
            this.scaleY = scaleY;
            invalidateBounds();
        }
    }

    /**
     * The amount that the view is scrolled in x, or 0 when the view is no longer available.
     */
    public int getScrollX() {
        View v = viewRef.get();
        return v == null ? 0 : v.getScrollX();
    }

    /**
     * The amount that the view is scrolled in y, or 0 when the view is no longer available.
     */
    public int getScrollY() {
        View v = viewRef.get();
        return v == null ? 0 : v.getScrollY();
    }

    /**
     * The horizontal location of the view relative to its {@link android.view.View#getLeft() left}
     * position. This position is post-layout, in addition to wherever the object's
     * layout placed it.
     */
    public float getTranslationX() {
        return translationX;
    }

    /**
     * Sets the horizontal location of the view relative to its {@link android.view.View#getLeft() left}
     * position. This effectively positions the object post-layout, in addition
     * to wherever the object's layout placed it.
     *
     * @param value The horizontal position of the view relative to its left position, in pixels.
     */
    public void setTranslationX(float value) {
        if (translationX != value) {
            refreshBounds();
            translationX = value;
            invalidateBounds();
        }
    }

    /**
     * The vertical location of the view relative to its {@link android.view.View#getTop() top}
     * position. This position is post-layout, in addition to wherever the object's
     * layout placed it.
     */
    public float getTranslationY() {
        return translationY;
    }

    /**
     * Sets the vertical location of the view relative to its {@link android.view.View#getTop() top}
     * position. This effectively positions the object post-layout, in addition
     * to wherever the object's layout placed it.
     *
     * @param value The vertical position of the view relative to its top position,
     *              in pixels.
     */
    public void setTranslationY(float value) {
        if (translationY != value) {
            refreshBounds();
            translationY = value;
            invalidateBounds();
        }
    }

    /**
     * The horizontal position of the view: its left edge plus translationX.
     * Returns 0 when the view is no longer available.
     */
    public float getX() {
        View v = viewRef.get();
        if (v == null) return 0;
        // For example, left 30 and translationX 5 give 35.
        return v.getLeft() + translationX;
    }

    /**
     * Sets the horizontal position of the view by setting translationX to
     * x minus the view's left edge.
     *
     * @param x The absolute horizontal position of the view in pixels.
     */
    public void setX(float x) {
        View v = viewRef.get();
        if (v != null) {
            // Measured against the current left: x = 100 with left 30 stores translationX 70. A
            // later layout that moves left also shifts the view's x.
            final float dX = x - v.getLeft();
            setTranslationX(dX);
        }
    }

    /**
     * The vertical position of the view: its top edge plus translationY.
     * Returns 0 when the view is no longer available.
     */
    public float getY() {
        View v = viewRef.get();
        if (v == null) return 0;
        return v.getTop() + translationY;
    }

    /**
     * Sets the vertical position of the view by setting translationY to
     * y minus the view's top edge.
     *
     * @param y The absolute vertical position of the view in pixels.
     */
    public void setY(float y) {
        View v = viewRef.get();
        if (v != null) {
            final float dY = y - v.getTop();
            setTranslationY(dY);
        }
    }

}
