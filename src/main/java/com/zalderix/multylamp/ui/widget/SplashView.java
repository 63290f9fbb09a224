/*
 * Splash animation on a SurfaceView. When the surface is created, it loads a background stretched
 * to the view and a logo scaled from the view width, centres the logo vertically, and starts a
 * thread. Each pass of that thread draws a frame, moves the logo up 20 px, and sleeps so that a
 * pass takes about 50 ms. The thread stops once the logo reaches a quarter of the height or the
 * surface is destroyed. Only the two-argument constructor registers the surface callback and
 * creates the paint, so the other constructors never animate.
 */
package com.zalderix.multylamp.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

public class SplashView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private SurfaceHolder holder;
    private Canvas canvas;
    private Paint paint;
    private boolean running;
    private Bitmap background;
    private Bitmap logo;
    private int viewWidth;
    private int viewHeight;
    /**
     * At about 50 ms per frame, a 20 px step is roughly 400 px per second.
     */
    private int scrollStep = 20;
    private int logoY;
    private Thread animThread;

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i("", "SplashView");
        holder = getHolder();
        holder.addCallback(this);
        paint = new Paint();
        paint.setColor(Color.RED);
    }

    public SplashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SplashView(Context context) {
        super(context);
    }

    /**
     * Example: a 1920 px view and a 230 px logo start at y = 845. Pass 19 draws at 485 and then
     * moves to 465, which is at or below 480, so the loop ends.
     */
    private void updateLogoPosition() {
        logoY -= scrollStep;
        if (logoY <= viewHeight / 4) {
            running = false;
        }
    }

    private void drawFrame() {
        try {
            // lockCanvas returns null when the surface cannot be drawn, and the frame is then
            // skipped.
            canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawBitmap(background, 0, 0, paint);
                canvas.drawBitmap(logo, (viewWidth - logo.getWidth()) / 2, logoY, paint);
            }
        } finally {
            // Only a canvas that was actually locked is unlocked and posted. Errors from posting
            // are printed rather than ending the thread.
            if(canvas != null) {
                try {
                    holder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void run() {
        while (running) {
            long startTime = System.currentTimeMillis();
            drawFrame();
            updateLogoPosition();
            long timeConsumed = System.currentTimeMillis() - startTime;
            // Sleeps only for the rest of the 50 ms budget: a 12 ms draw sleeps 38 ms, and a
            // slower draw does not sleep.
            if (timeConsumed < 50) {
                try {
                    Thread.sleep(50 - timeConsumed);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("", "surfaceCreated");

        // The view's size is known once its surface exists, so all scaling is done here rather
        // than in the constructor.
        viewWidth = getWidth();
        viewHeight = getHeight();
        background = BitmapFactory.decodeResource(getResources(), R.drawable.index_bg);
        logo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_item_splash);

        Matrix matrix = new Matrix();
        // Each axis is scaled separately, so the background fills the view exactly without keeping
        // its aspect ratio.
        float scaleX = (float) viewWidth / background.getWidth();
        float scaleY = (float) viewHeight / background.getHeight();
        Log.i("", "scaleY:" + scaleY);
        matrix.postScale(scaleX, scaleY);
        background = Bitmap.createBitmap(background, 0, 0, background.getWidth(), background.getHeight(), matrix, true);

        matrix = new Matrix();
        // Both factors come from the view width, so the logo becomes a 2:1 image. A 1080 px width
        // gives about 514x257.
        scaleX = (float) (viewWidth / 2.1 / logo.getWidth());
        scaleY = (float) (viewWidth / 4.2 / logo.getHeight());
        matrix.postScale(scaleX, scaleY);
        logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, true);

        logoY = (viewHeight - logo.getHeight()) / 2;

        animThread = new Thread(this);
        // Set before the thread starts, so its first loop check sees true. Each surface creation
        // starts a new thread.
        running = true;
        animThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("", "surfaceDestroyed");
        // The animation thread is not joined. It leaves its loop at the next check, after
        // finishing its current pass.
        running = false;
    }
}
