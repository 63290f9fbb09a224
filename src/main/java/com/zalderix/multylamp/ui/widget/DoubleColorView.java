/*
 * Draws a ring image with a draggable thumb and maps the thumb's angle to an integer progress from
 * 0 to progressMax, 200 by default. The first onMeasure fixes the diameter from the width, picks
 * the ring image by the XML type attribute, sizes both bitmaps and places the thumb through
 * setProgress. Touches outside a central dead zone are turned into an angle. Angles in the gap
 * between gapEnd and gapStart are dropped, and the rest become progress, which moves the thumb and
 * notifies the listener. setProgress runs the mapping the other way, from progress to angle.
 */
package com.zalderix.multylamp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.c.a.listener.OnValueSelectedListener;
import com.c.a.util.BitmapUtils;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

public class DoubleColorView extends View {

    private int progress;
    private int progressMax = 200;
    private double viewHeight;
    private double diameter;
    private double margin;
    private Point center;
    private Paint paint;
    /**
     * Thumb angle in degrees as atan2 gives it in screen coordinates: 0 points right and values
     * grow clockwise, so 90 is straight down.
     */
    private double angle = 90;
    private OnValueSelectedListener valueListener;
    private int type;
    private Bitmap ringBitmap, thumbBitmap;
    private double thumbX, thumbY;

    // the ring's track runs clockwise from gapStart to gapEnd (degrees), 288 degrees in total
    private final int gapStart = 127;
    private final int gapEnd = 55;

    public DoubleColorView(Context context) {
        super(context);
    }

    public DoubleColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(Color.BLACK);
        setFocusable(true);

        TypedArray arr = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.DoubleColorView, 0, 0);

        type = arr.getInt(0, 0);
        Log.i("", "type:" + type);
        arr.recycle();
    }

    public DoubleColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Places the thumb on a circle of radius center.x minus half the thumb width, then shifts it
     * by half the thumb size so the bitmap is centred on that point. Does nothing until onMeasure
     * has set center.
     */
    private void updateThumbPosition() {
        double angle = Math.toRadians(this.angle);
        Log.i("", "dotAngel:" + this.angle);
        Log.i("", "progress:" + progress);
        if (center == null) return;
        double x = (center.x - (thumbBitmap.getWidth() / 2)) * Math.cos(angle) + center.x;
        double y = (center.x - (thumbBitmap.getWidth() / 2)) * Math.sin(angle) + center.y;
        thumbX = (float) (x - (thumbBitmap.getWidth() / 2));
        thumbY = (float) (y - (thumbBitmap.getHeight() / 2));
    }

    public int getProgress() {
        return progress;
    }
    public int getProgressMax() {
        return progressMax;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(ringBitmap, (float)margin, (float)margin, paint);
        canvas.drawBitmap(thumbBitmap, (int)thumbX, (int)thumbY, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The sizing below runs once; later measure passes keep the first diameter.
        if (diameter != 0) return;

        viewHeight = (double) getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        diameter = (double) getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The margin is 3.5% of the width: for a 1000 px width it is 35, the thumb is about 126 px
        // square and the ring 930 by 837 px.
        margin = (float) (diameter*0.035);

        center = new Point((int)diameter/2, (int)diameter/2);

        Log.i("", "switch - type:" + type);
        switch (type) {
            case 0:
                ringBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_color_double);
                break;
            case 1:
                ringBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_color_single);
                break;
        }
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dot_double_color);
        thumbBitmap = BitmapUtils.scale(thumbBitmap, (float)(diameter*0.1262), (float)(diameter*0.1262));

        ringBitmap = BitmapUtils.scale(ringBitmap, (float)(diameter-(margin*2)), (float)((float)(diameter-(margin*2))*0.9));

        setProgress(progress);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        Log.i("", "DoubleColorView.onTouch --x:" + x + " y:" + y);

        // Events other than down and move are ignored, and returning true for every event keeps
        // the rest of the gesture coming to this view.
        if(event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
            return true;
        }


        // Ignores touches within a central disc of radius center.x/2; touches farther out, even
        // beyond the ring image, still steer the thumb.
        if ((Math.pow((x-center.x), 2) + Math.pow((y-center.y), 2)) > Math.pow(center.x/2, 2)){
            // Keeps a scrolling parent from taking over once the thumb is being dragged.
            getParent().requestDisallowInterceptTouchEvent(true);

            Point distance = new Point();
            distance.x += center.x;
            distance.y += center.y;

            double newX = x - distance.x;
            double newY = y - distance.y;

            double beta = Math.atan2(newY, newX);
            if(beta < 0) {
                beta += 2* Math.PI;
            }

            // Whole degrees from 0 to 360, after negative atan2 results are wrapped into 0 to 2π.
            beta = Math.round(Math.toDegrees(beta)) + 0;

            angle = beta;

            // Angles strictly between 55 and 127 lie in the gap at the bottom and change no
            // progress, though angle has already been overwritten.
            if(angle < gapStart && angle > gapEnd) {
                return true;
            }

            // degrees travelled along the track from gapStart
            double offset = 0;
            if(angle >= gapStart) {
                offset = beta - gapStart;
            }
            if(angle <= gapEnd) {
                offset = (360 + beta) - gapStart;
            }

            // Maps the 288 degrees of track onto 0 to progressMax, truncating: 200 degrees gives
            // offset 73 and progress 50, and 30 degrees gives offset 263 and progress 182.
            int progress = (int)(progressMax * offset / (360 - gapStart + gapEnd));

            // An unchanged value skips the redraw and the listener call, so the listener hears
            // only real changes.
            if (this.progress == progress) {
                return true;
            }

            this.progress = progress;

            updateThumbPosition();
            invalidate();

            if (valueListener != null) {
                valueListener.onSelected(this.progress);
            }
        }
            return true;
    }

    public void setOnValueChangedListener(OnValueSelectedListener listener) {
        valueListener = listener;
    }

    public void setProgress(int progress) {
        Log.v("", "setProgress progress = " + progress);

        if(progress > progressMax) {
            progress = progressMax;
        }
        if (progress < 0) {
            progress = 0;
        }

        this.progress = progress;
        // Inverse of the touch mapping in integer arithmetic: progress 100 gives 144 + 127 = 271
        // degrees, and progress 200 gives 415, which wraps to 55, the end of the track.
        angle = (360 - gapStart + gapEnd) * progress / progressMax + gapStart;
        if(angle >= 360) {
            angle = angle - 360;
        }
        Log.d("", "setProgress mSeekBarDegree = " + angle);
        updateThumbPosition();
        invalidate();
    }
    /**
     * Replaces the thumb with the unscaled resource and neither moves nor redraws it.
     */
    public void setProgressThumb(int thumbImage){
        thumbBitmap = BitmapFactory.decodeResource(getResources(), thumbImage);
    }
    /**
     * Changes only the scale; the current progress and thumb position are not recomputed.
     */
    public void setProgressMax(int progressMax) {
        Log.v("", "setProgressMax max = " + progressMax);

        this.progressMax = progressMax;
    }
}
