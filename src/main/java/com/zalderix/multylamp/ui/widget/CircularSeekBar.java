/*
 * Holds a progress value between zero and max and maps it both ways: onDraw turns progress into a
 * fraction of the 270-degree arc and places the sections and thumb from it, while onTouchEvent
 * passes touch points to moveTo, which turns the angle back into progress. During a drag the
 * listener hears start, then each change with fromUser true, then stop. The tracking flag ties
 * these together, so a stop is only reported for a gesture that began on this view.
 */
package com.zalderix.multylamp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meldebex.resource.MeldeBexAttrs;

/**
 * A ring slider over 270 degrees, open at the bottom. The ring is drawn in sections: those below
 * the progress run from the start colour to the end colour, the rest are smaller, in the inactive
 * colour. Dragging on the ring moves the progress; setProgress from code reports nothing.
 */
public class CircularSeekBar extends View {
    private static final float START_ANGLE = 135f;
    private static final float SWEEP = 270f;
    private static final int SECTIONS = 45;

    /** Told when the user starts, moves and stops dragging. */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar seekBar, float progress, boolean fromUser);

        void onStartTrackingTouch(CircularSeekBar seekBar);

        void onStopTrackingTouch(CircularSeekBar seekBar);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private float max;
    private float progress;
    private int startColor;
    private int endColor;
    private int inactiveColor;
    private float ringBias;
    private boolean tracking;
    private OnSeekBarChangeListener listener;

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, MeldeBexAttrs.MeldeBex);
        // The range is max minus min, and progress is stored from zero without a min offset: max
        // 255 and min 0 give a range of 255.
        max = a.getInt(MeldeBexAttrs.MeldeBex_max, 100) - a.getInt(MeldeBexAttrs.MeldeBex_min, 0);
        progress = a.getInt(MeldeBexAttrs.MeldeBex_progress, 0);
        startColor = a.getColor(MeldeBexAttrs.MeldeBex_startColor, Color.rgb(255, 213, 79));
        endColor = a.getColor(MeldeBexAttrs.MeldeBex_endColor, Color.rgb(230, 81, 0));
        inactiveColor = a.getColor(MeldeBexAttrs.MeldeBex_inactiveColor, Color.rgb(207, 216, 220));
        ringBias = a.getFloat(MeldeBexAttrs.MeldeBex_ringBias, 0.15f);
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Clamps to the current range, so with max 255, setProgress(300) stores 255 and
        // setProgress(-5) stores 0.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The ring is as thick as the given share of the radius: 200 px across with the default
        // bias 0.15 gives 15 px. Insetting by the same amount keeps the stroke inside the view.
        float thickness = size / 2 * ringBias;
        float inset = thickness;
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        ring.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        // A range of zero or less draws an empty ring instead of dividing by zero.
        float fraction = max <= 0 ? 0 : progress / max;
        float step = SWEEP / SECTIONS;
        for (int i = 0; i < SECTIONS; i++) {
            // A section is lit when its midpoint is within the progress. At fraction 0.5, (i +
            // 0.5) / 45 <= 0.5 holds for i up to 22, so 23 sections are lit.
            boolean active = (i + 0.5f) / SECTIONS <= fraction;
            // The shade depends on the section's position, not on the progress, so the first
            // section is always exactly the start colour, and each lit section keeps its colour as
            // progress grows.
            paint.setColor(active ? mix(startColor, endColor, (float) i / SECTIONS) : inactiveColor);
            paint.setStrokeWidth(active ? thickness : thickness / 2);
            // Each section covers 6 degrees but draws only 4.2 of them, offset by 0.9, which
            // leaves a 1.8-degree gap between sections.
            canvas.drawArc(ring, START_ANGLE + i * step + step * 0.15f, step * 0.7f, false, paint);
        }
        // Angles run clockwise from three o'clock because y grows downward: fraction 0 puts the
        // thumb at 135 degrees (lower left) and fraction 1 at 405, which is 45 degrees (lower
        // right).
        double angle = Math.toRadians(START_ANGLE + SWEEP * fraction);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(ring.centerX() + (float) Math.cos(angle) * ring.width() / 2,
                ring.centerY() + (float) Math.sin(angle) * ring.height() / 2, thickness * 0.7f, paint);
        // The stroke style is restored because the section loop in the next onDraw relies on it.
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                moveTo(event.getX(), event.getY());
                // Returning true on down claims the gesture, so the move and up events are
                // delivered to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    moveTo(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both end a drag, and the tracking check reports the stop once per
                // gesture.
                if (tracking) {
                    tracking = false;
                    if (listener != null) {
                        listener.onStopTrackingTouch(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        // This measures the angle clockwise from the start of the arc, always in 0 to 360. A touch
        // straight above the centre gives -90, then (-225 + 360) % 360 = 135, which is half the
        // range.
        double relative = ((angle - START_ANGLE) % 360 + 360) % 360;
        if (relative > SWEEP) {
            // A touch in the 90-degree opening is split at its middle, 315: from 270 to 315 it
            // snaps to the end, and above 315 it snaps to the start.
            relative = relative > SWEEP + (360 - SWEEP) / 2 ? 0 : SWEEP;
        }
        setProgress((float) (relative / SWEEP * max));
        if (listener != null) {
            // The listener gets the value after clamping, not the raw angle.
            listener.onProgressChanged(this, progress, true);
        }
    }

    private static int mix(int from, int to, float t) {
        // Each channel is blended linearly and truncated: red 255 to 230 at t 0.5 gives 242.5,
        // stored as 242.
        return Color.rgb((int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }
}
