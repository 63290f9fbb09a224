/*
 * Lets the user drag any child of this RelativeLayout freely, using ViewDragHelper.
 * onInterceptTouchEvent lets the helper decide when to take a gesture, and onTouchEvent feeds it
 * every later event. When a child is released, its position is stored as its left and top margins
 * so it stays there through later layout passes. Every child's background is then reset to the
 * small picker, the released child gets the big one, and the optional listener receives the child
 * and its position.
 */
package com.zalderix.multylamp.ui.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

public class SceneDrayLayout extends RelativeLayout {


    /**
     * Created identically in every constructor, with sensitivity 1f, which leaves the helper's
     * normal touch slop unchanged.
     */
    private final ViewDragHelper dragHelper;

    public SceneDrayLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this,1f,new DragCallback());
    }

    public SceneDrayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this,1f,new DragCallback());
    }

    public SceneDrayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this,1f,new DragCallback());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        // An up or cancel ends the gesture. cancel() resets the helper's state, and returning
        // false lets the children still receive the event.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;

        }

        Log.i("", "drayLayout onInterceptTouchEvent");

        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Log.i("", "drayLayout onTouchEvent");

        dragHelper.processTouchEvent(event);
        // Always claiming the event keeps the rest of the gesture coming here, so the helper sees
        // each move and the final up.
        return true;
    }


    private class DragCallback extends ViewDragHelper.Callback{

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            Log.i("", "tryCaptureView");
            return true;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return top;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            Log.d("DragLayout", "clampViewPositionHorizontal "+left+","+dx);

            return left;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getMeasuredWidth() - child.getMeasuredWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getMeasuredHeight() -child.getMeasuredHeight();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            Log.i("","onViewReleased");
            super.onViewReleased(releasedChild, xvel, yvel);
            int left = releasedChild.getLeft();
            int top = releasedChild.getTop();


            // ViewDragHelper moves the child only by offsetting it, and the next layout would undo
            // that. Fresh WRAP_CONTENT params with the released left and top as margins keep the
            // position, and they also drop any rules the child's earlier params had.
            RelativeLayout.LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            param.leftMargin = left;
            param.topMargin = top;

            releasedChild.setLayoutParams(param);
            //默认状态
            for(int i=0;i<getChildCount();i++){
                View view = getChildAt(i);
                view.setBackgroundResource(R.drawable.colorpicker_small);
            }
            //选中状态
            releasedChild.setBackgroundResource(R.drawable.colorpicker_big);
            // The listener is optional. With none set, the release only moves and restyles the
            // child.
            if(listener != null){
                listener.onItemReleased(releasedChild,left,top);
            }
        }
    }


    public interface OnDragReleaseListener{
        void onItemReleased(View view,int x,int y);
    }

    private OnDragReleaseListener listener;
    /**
     * Holds a single listener, and each call replaces the previous one.
     */
    public void setOnGetActionListener(OnDragReleaseListener listener){
        this.listener = listener;
    }



}
