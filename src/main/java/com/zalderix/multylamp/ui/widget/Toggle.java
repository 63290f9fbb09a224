/*
 * The triangle is drawn pointing down, then rotated about the view's centre by 180 times value, so
 * 0 points down and 1 points up. A tap starts an animator from the current value toward the end
 * chosen by expanded, and each step redraws through setValue.
 */
package com.zalderix.multylamp.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * An expand and collapse indicator: a triangle that turns half a circle when tapped. Its value
 * runs from 0 (collapsed) to 1 (expanded); expanded flips when the turn ends.
 */
public class Toggle extends View implements View.OnClickListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float value;
    boolean expanded;

    public Toggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        setOnClickListener(this);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // The target comes from expanded, not from value, so a second tap during a turn animates
        // toward the same end again.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, new FloatAccessor(Float.class, "value"),
                expanded ? 0f : 1f);
        animator.addListener(new ToggleAnimatorListener(this));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        path.reset();
        path.moveTo(w * 0.2f, h * 0.35f);
        path.lineTo(w * 0.8f, h * 0.35f);
        path.lineTo(w * 0.5f, h * 0.7f);
        path.close();
        // Saving and restoring the canvas keeps the rotation from affecting anything drawn after
        // this view.
        canvas.save();
        canvas.rotate(180 * value, w / 2, h / 2);
        canvas.drawPath(path, paint);
        canvas.restore();
    }
}
