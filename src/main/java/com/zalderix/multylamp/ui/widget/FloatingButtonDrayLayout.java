/*
 * A frame layout that lets the user drag any FloatingActionButton child freely with a
 * ViewDragHelper and keeps it where it was dropped. The helper decides interception and receives
 * every touch. Its callback captures only floating action buttons, does not clamp positions, and
 * on release saves the button's left and top. onLayout then re-places the captured button at those
 * saved coordinates, so later layout passes do not snap it back.
 */
package com.zalderix.multylamp.ui.widget;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class FloatingButtonDrayLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    /**
     * Static, so the saved drop position is shared by every instance and outlives any one layout;
     * both start at 0.
     */
    private static int dragLeft;
    private static int dragTop;
    private View dragView;

    public FloatingButtonDrayLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public FloatingButtonDrayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public FloatingButtonDrayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        // Up and cancel reset the helper and are not intercepted, so the up event reaches the
        // child under the finger.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }
        Log.i("", "drayLayout onInterceptTouchEvent");
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        try {
            Log.i("", "mVdhView:" + dragView + " mVdhXOffset:" + dragLeft +
                    " mVdhYOffset" + dragTop);
            // Until a button has been captured, dragView is null and this call throws; the empty
            // catch then leaves the usual FrameLayout placement.
            dragView.layout(dragLeft, dragTop, dragLeft + dragView.getWidth(), dragTop + dragView.getHeight());
        }catch (Exception ex){
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("", "drayLayout onTouchEvent");
        dragHelper.processTouchEvent(event);
        // Always true, so the helper keeps receiving the rest of the gesture.
        return true;
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            Log.i("", "tryCaptureView");

            if (child instanceof FloatingActionButton) {
                dragView = child;
                // Keeps an enclosing scrolling parent from stealing the drag once a button is
                // caught.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            return false;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            Log.d("DragLayout", "clampViewPositionHorizontal "+ left + "," + dx);
            // The proposed position comes back unchanged, so the button can be dragged past the
            // layout's edges.
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return top;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A positive range marks the child as draggable on this axis for the helper's
            // touch-slop check.
            return getMeasuredWidth() - child.getMeasuredWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getMeasuredHeight() - child.getMeasuredHeight();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);

            // remember where the button was dropped so onLayout keeps it there
            try {
                dragLeft = dragView.getLeft();
                dragTop = dragView.getTop();
            }catch (Exception ex){
            }
        }
    }
}
