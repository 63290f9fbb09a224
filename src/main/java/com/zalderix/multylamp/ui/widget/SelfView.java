/*
 * Colour picker view. It draws a bitmap scaled to cover the view and centred, and optionally a
 * colour-bar strip along the bottom. A touch on the image reports the RGB of the pixel under the
 * finger to OnColorListener. A touch in the bar reports a 0–255-scaled horizontal position to
 * OnDoubleColorListener. The bitmaps are loaded and scaled in the first onDraw, once the view's
 * size is known, so the image bitmap must be set before that first draw. A marker bitmap follows
 * the touch point, drawn at double size while dragging and holding a circle filled with the last
 * picked colour.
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
import android.view.MotionEvent;
import android.view.View;

import com.c.a.util.BitmapUtils;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

public class SelfView extends View{

	private Paint paint;
	private Bitmap bitmap;
	private OnColorListener colorListener;
	private Context context;
	private int lastRed;
	private int lastGreen;
	private int lastBlue;
	/**
	 * Per-channel difference below which a new pixel counts as the same colour as the last one
	 * reported.
	 */
	private final int tolerance = 6;
	/**
	 * Top-left position where onDraw last drew the bitmap. handleTouch subtracts these values to
	 * turn view coordinates into bitmap coordinates.
	 */
	float offsetX = 0;
	float offsetY = 0;
	/**
	 * True until the first onDraw has loaded and scaled the bitmaps. setBitmap leaves it
	 * untouched, so a bitmap set after that draw is shown at its own size.
	 */
	private boolean needsLayout;

	/**
	 * Stays 140 px for the AttributeSet constructor. The bitmap constructor replaces it with a
	 * dimension resource.
	 */
	private int colorBarHeight = 140;
	private Bitmap colorBarBitmap;
	private boolean showColorBar;
	private OnDoubleColorListener doubleColorListener;
	private int viewWidth;
	private int viewHeight;

    public SelfView(Context context, Bitmap bitmap, boolean showColorBar) {
		 super(context);
         this.showColorBar = showColorBar;
		 this.bitmap = bitmap;
		 this.context = context;
		 needsLayout = true;
		 paint = new Paint();
		 paint.setColor(Color.RED);
		 paint.setTextSize(20);
		 setFocusable(true);
		 setFocusableInTouchMode(true);
		 
		 colorBarHeight = (int) context.getResources().getDimension(R.dimen.pic_area_color_double_height);
	}

	private Bitmap circleBitmap;
	private int circleWidth;
	private int circleHeight;
	
	public SelfView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		 needsLayout = true;
		 paint = new Paint();
		 paint.setColor(Color.RED);
		 paint.setTextSize(20);
		 setFocusable(true);
		 setFocusableInTouchMode(true);
	}
    
	private float touchX,touchY;
    
	/**
	 * Uses the larger of the two scale factors so the image covers the whole area. Example: a
	 * 1080x1920 view with a 200 px bar and a 540x900 bitmap gives scaleX = 2 and scaleY = 1720 /
	 * 900 ≈ 1.91. The scale is therefore 2, and the bitmap becomes 1080x1800.
	 */
	private void loadBitmaps() {
		colorBarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.area_wy);
		circleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_circle);
		circleWidth = circleBitmap.getWidth();
		circleHeight = circleBitmap.getHeight();
        
		int bmpWidth = bitmap.getWidth();
		int bmpHeight = bitmap.getHeight();
        
		float scaleX = (float)viewWidth / bmpWidth;
		float scaleY;
		if (showColorBar) {
			// When the bar is shown, its height is left out of the height the image has to cover.
			scaleY = (float)(viewHeight - colorBarHeight) / bmpHeight;
		} else {
			scaleY = (float)viewHeight / bmpHeight;
		}
		float scale = Math.max(scaleX, scaleY);
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
	}
	
	private boolean inDoubleColorArea;
	private void handleTouch(float x, float y) {
        
		System.out.println("x:" + x + "\ty:" + y);

        // The bar area is the bottom colorBarHeight rows, limited to x within the scaled bitmap's
        // width. The value is 255 * x / viewWidth, so x = 540 in a 1080 px view gives 127.5,
        // passed on as 127.
        if (showColorBar && (x >= 0 && x <= bitmap.getWidth() && y >= viewHeight - colorBarHeight)) {
            // only used for bi-color scheme
        	float percent = 255 * x / viewWidth;

			if (doubleColorListener != null) {
				doubleColorListener.onDoubleColor((int) percent);
			}

        	// Stops onDraw from drawing the colour-fill circle while the finger is in the bar.
        	inDoubleColorArea = true;
        } else {
		     // With the 1080x1800 example, offsetY is (1920 - 1800) / 2 = 60, so a touch at y =
		     // 100 reads bitmap row 40.
		     x -= offsetX;
             y -= offsetY;

		     // Touches outside the bitmap are dropped before getPixel, which throws for
		     // coordinates out of range.
		     if (x < 0 || x >= bitmap.getWidth() || y < 0 || y >= bitmap.getHeight()) {
                return;
		     }

				int pixel = bitmap.getPixel((int) x, (int) y);

			// get RGB
	         int r = Color.red(pixel);
	         int g = Color.green(pixel);
	         int b = Color.blue(pixel);
        
	         Log.i("", "r:"+r+" g:"+g+" b:"+b);

	         // With no colour listener set, nothing is stored and the marker colour does not
	         // change.
	         if (colorListener != null ) {
		     // and ignore black color
	        	 Log.i("", "ongetColorListener");
	             if (r ==0 && g == 0 && b ==0) {
		        return;
		     }
	             
	             // For a near-duplicate of the last reported colour the view is only redrawn; the
	             // stored colour stays, so a slow drag is reported once it has moved far enough.
	             if (Math.abs(lastRed - r) < tolerance &&
	            		 Math.abs(lastGreen - g) < tolerance &&
	            		 Math.abs(lastBlue - b) < tolerance) {
	     			this.invalidate();
	     			return;
	             }
        	    // Updated only when the colour differs enough. The next comparison is therefore
        	    // against the last reported colour, not the last pixel read.
        	    lastRed = r;
     			lastBlue = b;
     			lastGreen = g;
		     
     			// set color to draw
     			paint.setColor(Color.argb(0xff, r, g, b));
        
     			// get color values callback 
     			Log.i("", "ongetColorListener.onGetColor");
		        	colorListener.onColorPicked(r,g,b);
		        	inDoubleColorArea = false;
	        }
        }
	}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // getWidth and getHeight are zero before layout. The first draw is the earliest point in
        // this class where they are known.
        if (needsLayout) {
        	viewWidth = getWidth();
     		viewHeight = getHeight();
     		loadBitmaps();
     		needsLayout = false;
	     }
        
        canvas.drawColor(Color.argb(0x00, 0x00, 0x00, 0x00));
        
        // The arithmetic is integer division, so an odd difference is truncated before being
        // stored as a float. A covering bitmap gives offsets of zero or below.
        offsetX = (viewWidth - bitmap.getWidth()) / 2;
        offsetY = (viewHeight - bitmap.getHeight()) / 2;
        canvas.drawBitmap(bitmap, offsetX, offsetY, paint);
        
        if (showColorBar) {
            canvas.drawBitmap(colorBarBitmap, 0, viewHeight - colorBarHeight, paint);
        }
        
        // (0, 0) means no touch has happened yet, so a touch exactly at the top-left corner shows
        // no marker.
        if (touchX != 0 || touchY != 0) {
        	// draw circle
        	if (moving)
        		circleBitmap = BitmapUtils.scale(circleBitmap, circleWidth * 2, circleHeight * 2);
        	else
        		circleBitmap = BitmapUtils.scale(circleBitmap, circleWidth, circleHeight);
  		    // The marker is placed with its bottom centre at the touch point, so it sits above the
  		    // finger.
  		    float circleLeft = touchX - circleBitmap.getWidth() / 2;
  		    float circleTop = touchY - circleBitmap.getHeight();
        	canvas.drawBitmap(circleBitmap, circleLeft, circleTop, paint);
        
        	if (!inDoubleColorArea) {
        		//draw  color indicator
        		canvas.drawCircle(circleLeft + circleBitmap.getWidth() / 2,
        				circleTop + circleBitmap.getWidth() / 2, circleBitmap.getWidth() / 2 - 15, paint);
        	}
        }
        
    }
    
    /**
     * True from an ACTION_MOVE until the next down, up or cancel. onDraw doubles the marker while
     * it is set.
     */
    private boolean moving;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Records the point for every action but samples colour only on down and move. Returning
        // true keeps the whole gesture coming to this view.
        Log.i("",  "event:"+event.getAction());
        float x, y;
        x = event.getX();
        y = event.getY();
        
        touchX = x;
        touchY = y;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	moving = false;
        	handleTouch(x, y);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
        	moving = true;
        	handleTouch(x, y);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
        	moving = false;
        
        // Redraws after every event so the marker follows the finger.
        invalidate ();//restart onDraw
        
		return true;
    }
    
    /**
     * Replaces the source image. Its scaling depends on whether the first draw has already
     * happened.
     */
    public void setBitmap(Bitmap bitmap) {
    	this.bitmap = bitmap;
    }

	public    interface    OnColorListener{
    	/**获取所点击的颜色值**/
    	public    abstract    void onColorPicked(int red, int green, int blue);
	}

	public    interface    OnDoubleColorListener{
    	/**
    	 * Receives 255 * x / viewWidth, truncated to int, for touches in the bar.
    	 */
    	public abstract void onDoubleColor(int percent);
	}

    /**设置获取颜色监听事件**/
    public void setOngetColorListener(OnColorListener colorL){
    	this.colorListener = colorL;
    }
    
    public void setOnGetDoubleColorListener(OnDoubleColorListener listener) {
    	this.doubleColorListener = listener;
    }
}
