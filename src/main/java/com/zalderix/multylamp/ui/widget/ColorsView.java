/*
 * Shows a colour image scaled to fill the view and reports the colour under a touch to one
 * listener. The first onDraw records the view size, loads the image (the one from XML or a
 * default) plus a circular thumb, and stretches the image to the view, so touch coordinates index
 * its pixels directly. A down event on a view numbered 0 samples the pixel under the finger.
 * Transparent, pure black and near-repeat colours are filtered out before the listener hears of
 * it, and each accepted sample redraws the view so the thumb follows the last touch.
 */
package com.zalderix.multylamp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

public class ColorsView extends View {

    private Paint paint;
    private Bitmap bitmap;
    private int viewWidth,viewHeight;
    /**
     * Cleared after the first onDraw; size and bitmaps are set up only then, because getWidth and
     * getHeight are still 0 before layout.
     */
    private boolean needsInit = true;
    private float touchX, touchY;
    /**
     * Last sampled colour, starting at 0,0,0. It is updated on every accepted sample whether
     * reported or not, so the tolerance check compares against the previous touch.
     */
    private int lastRed, lastGreen, lastBlue;
    private final int colorTolerance = 6;
    private Context context;
    private Bitmap thumbBitmap;
    private int lampType;
    /**
     * Stack index given by setNum; only 0 lets a down event sample a colour.
     */
    private int position;
    private OnColorPickedListener colorListener;

    public interface OnColorPickedListener {
        void onColorPicked(int r, int g, int b);
    }

    public ColorsView(Context context){
        super(context);
        this.context = context;

        paint = new Paint();
        paint.setColor(0xFFFF0000);
        paint.setTextSize(20);

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public ColorsView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;

        paint = new Paint();
        paint.setColor(0xFFFF0000);
        paint.setTextSize(20);

        setFocusable(true);
        setFocusableInTouchMode(true);

        TypedArray arr = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.ColorsView, 0, 0);

        // The first styleable attribute must be a bitmap drawable. When present, it replaces the
        // default seek_rgb image in loadBitmaps; when absent, bitmap stays null for that fallback.
        BitmapDrawable image = (BitmapDrawable) arr.getDrawable(0);
        bitmap = image == null ? null : image.getBitmap();

        arr.recycle();
    }

    /**
     * Falls back to seek_rgb only when no bitmap came from XML or setBitmap; the scaling step
     * needs viewWidth and viewHeight to be set already.
     */
    private void loadBitmaps() {
        if (bitmap == null)
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.seek_rgb);
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_circle);
        scaleBitmap();
    }

    private void pickColorAt(float x, float y){
        System.out.println("x:"+x+"\ty:"+y);
        // These are view coordinates, which match bitmap pixels only because scaleBitmap made the
        // bitmap the view's size and it is drawn at 0,0.
        if (x < 0 || x >= bitmap.getWidth() || y < 0 || y >= bitmap.getHeight()) return;
        int pixel = bitmap.getPixel((int)x, (int)y);
        if (Color.alpha(pixel) == 0) return;
        int r = Color.red(pixel);
        int g = Color.green(pixel);
        int b = Color.blue(pixel);
        // Without a listener this returns before the stored colour changes.
        if (colorListener == null) return;
        // Pure black is skipped without updating the stored colour.
        if (r == 0 && g == 0 && b == 0) return;
        // ignore colours too close to the last reported one
        if ((Math.abs(lastRed - r) < colorTolerance)
                && (Math.abs(lastGreen - g) < colorTolerance)
                && (Math.abs(lastBlue - b) < colorTolerance)) {
            lastRed = r;
            lastBlue = b;
            lastGreen = g;
            invalidate();
            return;
        }
        lastRed = r;
        lastBlue = b;
        lastGreen = g;
        colorListener.onColorPicked(r, g, b);
        invalidate();
    }

    private void scaleBitmap() {
        int bmWidth = bitmap.getWidth();
        int bmHeight = bitmap.getHeight();
        // The x and y factors are independent, so the aspect ratio is not kept; a 500x250 image in
        // a 1000x1000 view is scaled by 2 and 4.
        float scaleWidth = ((float) viewWidth) / bmWidth;
        float scaleHeight = ((float) viewHeight) / bmHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bmWidth, bmHeight, matrix, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (needsInit) {
            viewWidth = this.getWidth();
            viewHeight = this.getHeight();
            loadBitmaps();
            needsInit = false;
        }

        canvas.drawColor(Color.argb(0x00, 0x00, 0x00, 0x00));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        // The thumb stays hidden until the first touch, since both coordinates start at 0, and is
        // centred on the touch point.
        if (touchX != 0 || touchY != 0)
            canvas.drawBitmap(thumbBitmap, touchX - (thumbBitmap.getWidth()/2), touchY - (thumbBitmap.getHeight()/2), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        float x = event.getX();
        float y = event.getY();

        this.touchX = x;
        this.touchY = y;

        Log.i("", "ColorsView onTouchEvent");
        // Only a down event samples; moves update touchX and touchY but cause no redraw of their
        // own.
        if (event.getAction() == MotionEvent.ACTION_DOWN && position == 0){
            pickColorAt(x, y);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

        } else if (event.getAction() == MotionEvent.ACTION_UP) {

        }
        return super.onTouchEvent(event);
    }

    /**
     * A bitmap passed after the first draw is drawn and sampled at its own size, since scaling
     * runs only during that first draw.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    public void setOngetColorListener(OnColorPickedListener listener) {
        colorListener = listener;
    }

    public void setLampType(int lampType){
        this.lampType = lampType;
    }
    public void setNum(int num){
        this.position = num;
    }
}
