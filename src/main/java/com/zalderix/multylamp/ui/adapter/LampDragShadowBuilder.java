/*
 * Builds the drag shadow for a lamp view from a snapshot of the view's drawing cache. The shadow
 * is drawn at twice the view's size, with the touch point at its bottom centre.
 */
package com.zalderix.multylamp.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class LampDragShadowBuilder extends View.DragShadowBuilder{

    /**
     * The field is static, so the most recently built snapshot is the one every instance draws.
     */
    private static Drawable dragPreview;

    public LampDragShadowBuilder(Context context, View view)
    {
        super(view);
        view.setDrawingCacheEnabled(true);
        Bitmap drawbmp = view.getDrawingCache();
        dragPreview = new BitmapDrawable(context.getResources(), drawbmp);
    }

    @Override
    public void onDrawShadow(Canvas canvas)
    {
        dragPreview.draw(canvas);
    }

    @Override
    public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint)
    {
        // The shadow is doubled in size and touched at the bottom middle. For example, a 120 by 40
        // view gives a 240 by 80 shadow held at (120, 80).
        int pwidth = getView().getWidth() * 2;
        int pheight = getView().getHeight() * 2;

        // Sets the size parameter's width and height values. These get back to
        // the system which call the onDrawShadow() method.
        dragPreview.setBounds(0, 0, pwidth, pheight);
        shadowSize.set(pwidth, pheight);

        shadowTouchPoint.set((pwidth/2), pheight);

    }
}
