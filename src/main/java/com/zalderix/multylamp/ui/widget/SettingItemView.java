/*
 * Settings row built from XML attributes: a left icon, a title, a right icon (defaulting to an
 * arrow drawable), and top and bottom divider lines drawn over the children. Construction reads
 * the attributes, converts the padding and prepares the line paint. onFinishInflate adds the three
 * child views. onMeasure resizes the two icons when the row has an exact height and stores the
 * measured size. dispatchDraw uses that stored size to place the lines.
 */
package com.zalderix.multylamp.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c.a.util.DensityUtils;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.LampManager;

public class SettingItemView extends RelativeLayout {

    private String title;
    private Drawable leftIcon;
    private Drawable rightIcon;

    /**
     * Set by onMeasure for dispatchDraw, and zero before the first measure. buildChildViews reads
     * measuredHeight before any measure has happened.
     */
    private int measuredHeight;
    private int measuredWidth;

    /**
     * In dispatchDraw, 2 hides the line, 1 starts it at the title's indent, and any other value
     * (the default is 0) draws it full width.
     */
    private int topLineMode;
    private int bottomLineMode;

    /**
     * initAttributes converts this in place with DensityUtils.dpToPx. Afterwards it holds that
     * result rather than dp, so the conversion must happen exactly once.
     */
    private int padding =  12; //dp
    /**
     * Used both as the stroke width in pixels and as the distance each line sits inside the top or
     * bottom edge.
     */
    private int lineWidth = 2;
    private Paint linePaint;
    private int lineColor;
    private Context context;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs, 0);
    }

    public SettingItemView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Load attributes
        initAttributes(attrs, defStyleAttr);
    }

    /**
     * With null attrs, the attributes keep their defaults: no icons, no title, and both line modes
     * 0. No child views are added, because onFinishInflate runs only for inflated views.
     */
    public SettingItemView(Context context) {
        super(context);
        this.context = context;
        initAttributes(null, 0);
    }

    /**
     * Called from onFinishInflate, so only inflated instances get these children. The row's height
     * is not known yet; onMeasure sizes the two icons.
     */
    private void buildChildViews() {

        ImageView iconView = new ImageView(context);
        iconView.setImageDrawable(leftIcon);
        LayoutParams iconParams = new LayoutParams(measuredHeight - padding * 2,
                measuredHeight - padding * 2);
        iconParams.addRule(CENTER_VERTICAL);
        iconParams.leftMargin = padding;
        iconView.setLayoutParams(iconParams);
        addView(iconView);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RIGHT_OF, iconView.getId());
        // Matches startX in dispatchDraw (padding without a left icon, 4 × padding with one), so
        // indented lines start level with the title's margin.
        titleParams.leftMargin = leftIcon == null ? padding : padding * 4 ;
        titleParams.addRule(CENTER_VERTICAL);
        titleView.setLayoutParams(titleParams);
        addView(titleView);
        
        ImageView rightIconView = new ImageView(context);
        // A missing right icon is replaced by the arrow drawable and stored back in the field.
        if (rightIcon == null) {
        	rightIcon = context.getResources().getDrawable(R.drawable.arrow_right2);
        }
        rightIconView.setImageDrawable(rightIcon);
        LayoutParams rightIconParams = new LayoutParams(measuredHeight - padding * 2,
                measuredHeight - padding * 2);
        rightIconParams.addRule(CENTER_VERTICAL);
        rightIconParams.addRule(ALIGN_PARENT_RIGHT);
        rightIconParams.rightMargin = padding;
        rightIconView.setLayoutParams(rightIconParams);
        rightIconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(rightIconView);
        
        Log.i("", "view 添加完毕");
    }

    /**
     * Read attributes set in XML
     *
     * @param a
     *            TypedArray with the SettingItemView attributes.
     */
    private void readAttributes(TypedArray a) {
        // Attributes left out of the XML give null drawables and title, and mode 0, which means
        // full-width lines.
        leftIcon = a.getDrawable(R.styleable.SettingItemView_leftIcon);
        rightIcon = a.getDrawable(R.styleable.SettingItemView_rightIcon);
        topLineMode = a.getInt(R.styleable.SettingItemView_topLineMode, 0);
        bottomLineMode = a.getInt(R.styleable.SettingItemView_bottomLineMode, 0);
        title = a.getString(R.styleable.SettingItemView_title);
    }

    /**
     * Load attributes from layout XML and initialize the line paint. Called at
     * construction time.
     *
     * @param attrs
     *            AttributeSet from construction.
     * @param defStyle
     *            defStyle from construction.
     */
    private void initAttributes(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.SettingItemView, defStyle, 0);
        // Every value needed is copied out before the TypedArray is recycled, since it must not be
        // read afterwards.
        readAttributes(a);
        // Recycle
        a.recycle();
        
        padding = DensityUtils.dpToPx(context, padding);
        // The line colour is read once here: the night colour when LampManager.initialized is
        // true, the day colour otherwise. Later changes to that flag do not recolour existing
        // rows.
        lineColor = (LampManager.initialized) ? context.getResources().getColor(R.color.line_night) : 
            context.getResources().getColor(R.color.line_day);
        
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth); 
        linePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
    	// Children are drawn first, so the divider lines appear on top of them.
    	super.dispatchDraw(canvas);
    	
    	Log.i("", "onDraw view-height:" + measuredHeight);
    	
    	
    	int startX = (leftIcon == null) ? padding : padding * 4;
    	if (topLineMode != 2) {
    		// The top line is drawn at y = lineWidth. In mode 1 with a left icon and a 36 px
    		// padding, it starts at x = 144.
    		canvas.drawLine(topLineMode == 1 ? startX : 0, lineWidth, measuredWidth, lineWidth, linePaint);
    	}
    	if (bottomLineMode != 2) {
    		// The bottom line mirrors the top one, lineWidth above the measured bottom edge.
    		canvas.drawLine(bottomLineMode == 1 ? startX : 0, measuredHeight - lineWidth, measuredWidth, measuredHeight - lineWidth, linePaint);
    	}
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The built children are added after any children declared in XML, so the child indexes
        // that onMeasure resizes are correct only when XML declared none.
        buildChildViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The icons (first and last child) are squares as tall as the row less the padding, where
        // the row's height is given; a wrap-content row keeps them at their own size.
        if (getChildCount() == 3 && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // The size is the exact row height less both paddings: a 150 px row with 36 px padding
            // gives 78 px icons. The resize is skipped unless there are exactly three children.
            int iconSize = MeasureSpec.getSize(heightMeasureSpec) - padding * 2;
            getChildAt(0).getLayoutParams().width = getChildAt(0).getLayoutParams().height = iconSize;
            getChildAt(2).getLayoutParams().width = getChildAt(2).getLayoutParams().height = iconSize;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stored for dispatchDraw: the size the row was measured to.
        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();
        Log.i("", "width:"+measuredWidth+" height:"+measuredHeight);
    }
}
