/*
 * Draws a fixed-size radar face: an outer ring, three inner rings, crosshairs, up to 15 dots at
 * random offsets from the centre, and a quarter-circle gradient wedge drawn through
 * rotationMatrix. The dots appear in batches as progress passes 100, 200, 300, 500 and 800.
 * startScan sets the active and running flags and starts a RadarThread. While both flags are set,
 * that thread posts a RotateRunnable to the view every 50 ms. stopScan clears both flags, which
 * ends the thread's loop.
 */
package com.zalderix.multylamp.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RadarView extends FrameLayout {

    /**
     * Width and height in pixels. onMeasure reports it whatever the parent allows, and initPaints
     * centres the sweep shader on half of it.
     */
    int viewSize = 800;

    /**
     * setDirection accepts only these two values and throws for any other.
     */
    private static final int ROTATE_INCREASE_WISE_CLOCKWISE = 1;
    private static final int ROTATE_INCREASE_WISE_COUNTER_CLOCKWISE = -1;
    @IntDef({ROTATE_INCREASE_WISE_CLOCKWISE, ROTATE_INCREASE_WISE_COUNTER_CLOCKWISE})
    public @interface RADAR_DIRECTION {
    }

    /**
     * Serves both as the inset of the outer ring and crosshair ends and as the radius of every
     * dot.
     */
    private int margin = 10;

    /**
     * Offsets from the centre, one per dot, paired by index with dotYOffsets. initPaints fills
     * both with 15 values.
     */
    private int[] dotXOffsets;
    private int[] dotYOffsets;

    public boolean running = false;

    Matrix rotationMatrix;
    /**
     * onDraw compares this against fixed thresholds to decide how many dots to show.
     */
    int progress = 0;
    int direction = ROTATE_INCREASE_WISE_CLOCKWISE;

    private Paint outerRingPaint;
    private Paint ringPaint;
    private Paint sweepPaint;
    private Paint dotPaint;
    private Shader sweepShader;
    private boolean active = true;

    private RadarThread radarThread;
    private Context context;

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context  = context;
        initPaints();
    }

    public RadarView(Context context) {
        super(context);
        this.context  = context;
        initPaints();
    }

    /**
     * Math.random() * 2 - 1 lies in [-1, 1), which is scaled by max and truncated toward zero.
     * With max 250, a draw of 0.9 gives 0.8 * 250 = 200, and a draw of 0.0 gives -250. A count of
     * 0 yields an empty array.
     */
    public static int[] randomOffsets(int count, int max) {
        int[] result = new int[count];
        for(int i=0; i<count; i++) {
            int rand = (int) (max * (Math.random() * 2.0 - 1.0));
            result[i] = rand;
        }
        return result;
    }

    private void initPaints() {
        setBackgroundColor(Color.TRANSPARENT);
        outerRingPaint = new Paint();
        outerRingPaint.setStrokeWidth(5);
        outerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setColor(Color.rgb(214, 233, 252));

        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.rgb(214, 233, 252));

        sweepPaint = new Paint();
        sweepPaint.setStrokeWidth(2);
        int[] colors = new int[]{Color.TRANSPARENT, Color.rgb(105, 205, 255), Color.rgb(65, 155, 255),
                Color.rgb(65, 155, 255)};
        // The four colours have null positions, so they are spread evenly at 0, 1/3, 2/3 and the
        // full turn. The 0–90° wedge drawn in onDraw therefore shows the transparent-to-light-blue
        // start of the gradient. The centre is fixed here, so a later setViewSize does not move
        // it.
        sweepShader = new android.graphics.SweepGradient(viewSize / 2, viewSize / 2, colors, null);
        sweepPaint.setShader(sweepShader);

        dotPaint = new Paint();
        dotPaint.setColor(Color.rgb(214, 233, 252));
        dotPaint.setStyle(Paint.Style.FILL);

        // The 15 dots are revealed in onDraw as indices 0–1, 2–4, 5–8, 9–10 and 11–14.
        dotXOffsets = randomOffsets(15, 250);
        dotYOffsets = randomOffsets(15, 250);
    }

    public void startScan() {
        // Set before the thread starts, so it never sees the flags a previous stopScan cleared.
        active = true;
        running = true;
        radarThread = new RadarThread(this);
        radarThread.setName("radar");
        radarThread.start();
    }

    /**
     * Does nothing unless a scan is running. Clearing active makes RadarThread leave its loop once
     * its current sleep ends.
     */
    public void stopScan() {
        if(running) {
            active = false;
            running = false;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The outer ring radius follows viewSize: 800 / 2 - 10 = 390 by default. The three inner
        // rings use fixed radii of 305, 205 and 105 whatever the size.
        canvas.drawCircle(viewSize / 2, viewSize / 2, viewSize / 2 - margin, outerRingPaint);
        canvas.drawCircle(viewSize / 2, viewSize / 2, 305, ringPaint);
        canvas.drawCircle(viewSize / 2, viewSize / 2, 205, ringPaint);
        canvas.drawCircle(viewSize / 2, viewSize / 2, 105, ringPaint);
        canvas.drawLine(viewSize / 2, margin, viewSize / 2, viewSize - margin, outerRingPaint);
        canvas.drawLine(margin, viewSize / 2, viewSize - margin, viewSize / 2, outerRingPaint);

        // The thresholds are cumulative. At progress 350, the first three blocks pass, so dots 0–8
        // (2 + 3 + 4 = 9 dots) are drawn.
        if(progress > 100) {
            for(int i=0;i<2;i++) {
                canvas.drawCircle(viewSize / 2 + dotXOffsets[i], viewSize / 2 + dotYOffsets[i], margin, dotPaint);
            }
        }
        if(progress > 200) {
            for(int i=2;i<5;i++) {
                canvas.drawCircle(viewSize / 2 + dotXOffsets[i], viewSize / 2 + dotYOffsets[i], margin, dotPaint);
            }
        }
        if(progress > 300) {
            for(int i=5;i<9;i++) {
                canvas.drawCircle(viewSize / 2 + dotXOffsets[i], viewSize / 2 + dotYOffsets[i], margin, dotPaint);
            }
        }
        if(progress > 500) {
            for(int i=9;i<11;i++) {
                canvas.drawCircle(viewSize / 2 + dotXOffsets[i], viewSize / 2 + dotYOffsets[i], margin, dotPaint);
            }
        }
        if(progress > 800) {
            for(int i=11;i<dotXOffsets.length;i++) {
                canvas.drawCircle(viewSize / 2 + dotXOffsets[i], viewSize / 2 + dotYOffsets[i], margin, dotPaint);
            }
        }

        // Rotation is applied only after the rings, lines and dots are drawn, so only the sweep
        // wedge turns. The shader is in canvas coordinates, so it turns with the wedge.
        canvas.concat(rotationMatrix);
        // useCenter true fills a wedge from the centre between 0° and 90°, inside the same
        // margin-inset bounds as the outer ring.
        canvas.drawArc(margin, margin, viewSize - margin, viewSize - margin, 0, 90, true, sweepPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(viewSize, viewSize);
    }

    /**
     * Stores the value for use elsewhere. Anything other than 1 or -1 throws
     * IllegalArgumentException.
     */
    public void setDirection(@RADAR_DIRECTION int direction) {
        if(direction == ROTATE_INCREASE_WISE_CLOCKWISE || direction ==ROTATE_INCREASE_WISE_COUNTER_CLOCKWISE) {
            this.direction = direction;
        } else {
            throw new IllegalArgumentException("Use @RADAR_DIRECTION constants only!");
        }
    }

    /**
     * Sets the measured size directly, and the next onMeasure reports the same value. The sweep
     * shader keeps the centre computed at construction.
     */
    public void setViewSize(int size) {
        viewSize = size;
        setMeasuredDimension(viewSize, viewSize);
    }

    /**
     * Background loop that schedules RotateRunnable on the UI thread through the owner view,
     * driven by the outer class's active and running flags.
     */
    protected class RadarThread extends Thread {

        RadarView owner;
        public RadarThread(RadarView owner) {
            this.owner = owner;
        }
        @Override
        public void run() {
            while(active) {
                if(running) {
                    // View.post queues the runnable on the view's UI thread, so it does not run on
                    // this background thread.
                    owner.post(new RotateRunnable(this));
                    try {
                        // The 50 ms pause gives about 20 posts per second while running.
                        sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
