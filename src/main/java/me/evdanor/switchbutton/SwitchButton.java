/*
 * Extends CompoundButton, so the checked state, change listener and label come from the framework,
 * and onDraw paints the track, knob and right text on top. Taps go through performClick, which
 * opens a short window that toggle checks to decide whether the state flips. onTouchEvent
 * remembers where the finger went down so it can tell a tap from a drag that moves farther than
 * the touch slop.
 */
package me.evdanor.switchbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

/**
 * A switch drawn at the right end of the row, its label (the button's text) at the left and a
 * second text, set with setRightText, just before the switch. A tap toggles it, unless the switch
 * has a click listener, which then decides. A sideways drag slides it on (rightwards) or off
 * (leftwards) without a click.
 */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final int textInterval;
    private String rightText;
    private boolean clicking;
    private float downX;
    private boolean sliding;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, SwitchButtonAttrs.SwitchButton);
        rightText = a.getString(SwitchButtonAttrs.SwitchButton_rightText);
        float density = context.getResources().getDisplayMetrics().density;
        // The gap between the right text and the track defaults to 12 dp.
        textInterval = a.getDimensionPixelSize(SwitchButtonAttrs.SwitchButton_withTextInterval, (int) (12 * density));
        a.recycle();
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        // Removing the standard button drawable leaves only the track drawn here beside the
        // left-aligned label.
        setButtonDrawable(null);
        paint.setTextSize(getTextSize());
    }

    @Override
    public boolean performClick() {
        // The flag is true only while super.performClick runs, and finally clears it even if a
        // listener throws.
        clicking = true;
        try {
            return super.performClick();
        } finally {
            clicking = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            sliding = false;
        } else if (!sliding && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            sliding = true;
            // Once a drag starts, the parent is asked not to intercept, so a scrolling container
            // cannot take the rest of the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (sliding && event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The up event is passed to the superclass as a cancel so no click runs. The state
            // then follows the direction: ending right of the down point checks the switch, and
            // ending at or left of it unchecks it.
            event.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(event);
            setChecked(event.getX() > downX);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void toggle() {
        // Toggle is skipped only when a tap runs it and a click listener is set. Calls from code
        // still flip the state, and slides are unaffected because they call setChecked directly.
        if (!clicking || !hasOnClickListeners()) {
            super.toggle();
        }
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // The track is 52 by 28 dp, flush with the right padding and centred vertically. The
        // knob's radius is 14 dp minus 3 dp, which is 11 dp.
        float height = 28 * density;
        float width = 52 * density;
        float right = getWidth() - getPaddingRight();
        float top = (getHeight() - height) / 2;
        track.set(right - width, top, right, top + height);
        paint.setColor(isChecked() ? Color.rgb(67, 160, 71) : Color.rgb(176, 176, 176));
        canvas.drawRoundRect(track, height / 2, height / 2, paint);
        float cx = isChecked() ? track.right - height / 2 : track.left + height / 2;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, track.centerY(), height / 2 - 3 * density, paint);
        if (rightText != null) {
            paint.setColor(getCurrentTextColor());
            float textWidth = paint.measureText(rightText);
            canvas.drawText(rightText, track.left - textInterval - textWidth,
                    track.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
