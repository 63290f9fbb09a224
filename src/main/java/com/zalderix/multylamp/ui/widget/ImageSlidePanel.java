/*
 * Manages a stack of ColorsView cards that the user swipes sideways; a card swiped far enough
 * leaves the screen and goes to the back, and the rest rotate one step forward. After inflation
 * the children are fanned out by rotation, with the last child on top. Only that top card can be
 * dragged and only it samples colours, which the panel forwards to its own listener. On release
 * the card slides back to restLeft or off one side. Off-screen, it is put back at restLeft and
 * moved to the back, and a CycleThread posts one message per card to the handler at fixed
 * intervals. The animating flag blocks another cycle until rotateCard reaches the end of the
 * stack.
 */
package com.zalderix.multylamp.ui.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "HandlerLeak", "NewApi" })
public class ImageSlidePanel extends FrameLayout implements ColorsView.OnColorPickedListener
{
    private List<Lamp> lamps;
    private List<ColorsView> colorViews = new ArrayList<>();
    private ColorsView topColorView;

    private OnGetColorListener colorListener;
    // Left edge of the top card at rest, refreshed on every layout; cards settle back here.
    private int restLeft = 0;
    private final ViewDragHelper dragHelper;

    // Screen width rather than the panel's width; swipe thresholds and fade distances are measured
    // against it.
    private int panelWidth = 0;
    private int rotationStep = 10;
    private int cycleDelay = 100;
    private boolean animating = false;
    private Handler handler;

    public ImageSlidePanel(Context context)
    {
        this(context, null);
    }

    public ImageSlidePanel(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ImageSlidePanel(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        panelWidth = wm.getDefaultDisplay().getWidth();
        handler = new PanelMessageHandler(this);

        // A sensitivity of 0.1 multiplies the helper's touch slop by 10, so a drag starts only
        // after a long movement.
        dragHelper = ViewDragHelper.create(this, 0.1f, new PanelDragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }


    // Picks the settle target from the card's edges against a third of the screen. With a 1080 px
    // screen the threshold is 360: a card whose left edge passes 360 goes off to the right, one
    // whose right edge falls below 360 goes off to the left at minus its width, and any other
    // returns to restLeft. computeScroll drives the slide.
    private void settleTopView(float xvel) {
        int finalLeft = restLeft;
        if (topColorView.getLeft() > panelWidth/3) {
            finalLeft = panelWidth;
        } else if (topColorView.getRight() < panelWidth/3) {
            finalLeft = -topColorView.getWidth();
        }
        if(dragHelper.smoothSlideViewTo(topColorView, finalLeft, topColorView.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    void animateIn(final int num){
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.image_in);
        anim.setInterpolator(new OvershootInterpolator(0.8f));

        final ColorsView currentView = colorViews.get(num);
        currentView.setVisibility(VISIBLE);

        currentView.startAnimation(anim);
    }

    // Fades the card only in the outer half of its travel: on a 1080 px screen, a card dragged
    // right to left 810 gets alpha 1 - 270/540 = 0.5, and to the left, fading starts once its
    // right edge crosses 540.
    private void updateAlpha(View view, int left) {
        float alpha = 1;
        int half = panelWidth/2;
        if (left > restLeft) {
            if (left > half) {
                alpha = 1 - ((float) (left - half)) / half;
            }
        } else if (left < restLeft) {
            if (view.getRight() < half) {
                alpha = 1 - ((float) (half - view.getRight())) / half;
            }
        }
        view.setAlpha(alpha);
    }

    // Child i gets position len-1-i and a rotation of 10 times that. With three children the last
    // one, drawn on top, has position 0 and rotation 0, and the first has 20. Every child must be
    // a ColorsView or the cast fails.
    private void initViews() {
        colorViews.clear();

        lamps = LampManager.pendingLamps;
        int len = getChildCount();
        for (int i = 0; i < len; i++) {
            ColorsView colorsView = (ColorsView) getChildAt(i);

            int pos = len-1 - i;
            colorsView.setRotation(rotationStep * pos);
            colorsView.setOngetColorListener(this);
            colorsView.setNum(pos);
            colorViews.add(colorsView);
        }
        topColorView = colorViews.get(colorViews.size() - 1);
    }

    // Rotates the card i places below the top back by one step over 300 ms; an index at or past
    // the last card ends the sequence and clears animating. After a cycle that leaves the list as
    // [C,A,B], index 0 turns B from 10 to 0 and index 1 turns A from 20 to 10, while C stays at
    // 20.
    final void rotateCard(int i) {
        if (i >= colorViews.size() - 1) {
            animating = false;
            return;
        }

        View colorView = colorViews.get(colorViews.size() - 1 - i);
        float rotation = colorView.getRotation();
        ObjectAnimator anim = ObjectAnimator.ofFloat(colorView, "rotation", rotation, rotation - rotationStep)
                .setDuration(cycleDelay*3);
        anim.start();
    }

    // moves the top card to the bottom of the stack
    private void cycleCards() {
        int len = colorViews.size();
        // Bringing every card except the top one forward, bottom first, keeps their order and
        // leaves the old top card behind them all: [A,B,C] becomes C,A,B in drawing order.
        for (int i = 0; i < len - 1; i ++) {
            colorViews.get(i).bringToFront();
        }
        invalidate();

        // The old top card takes the bottom rotation, list slot and number; the new top gets
        // number 0, so it alone samples colours on touch.
        topColorView.setAlpha(1);
        topColorView.setRotation(rotationStep * (colorViews.size() - 1));
        colorViews.remove(topColorView);
        colorViews.add(0, topColorView);
        topColorView.setNum(colorViews.size() - 1);
        topColorView = colorViews.get(colorViews.size() - 1);
        topColorView.setNum(0);

        // One type 2 message per card, 100 ms apart.
        CycleThread cycleThread = new CycleThread(2, colorViews.size(), cycleDelay);
        cycleThread.start();
    }

    public void startCycle() {
        // One type 1 message per card, 100 ms apart.
        CycleThread cycleThread = new CycleThread(1, colorViews.size(), 100);
        cycleThread.start();
    }

    class CycleThread extends Thread {
        private int count, delay, type;
        public CycleThread(int type, int count, int delay) {
            this.type = type;
            this.count = count;
            this.delay = delay;
        }

        @Override
        public void run() {
            // Each message carries its index as cycleNum, and the sleep spaces them out away from
            // the UI thread.
            for (int i = 0; i < count; i++) {
                Message msg = handler.obtainMessage();
                msg.what = type;
                Bundle bundle = new Bundle();
                bundle.putInt("cycleNum", i);
                msg.setData(bundle);
                msg.sendToTarget();
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onColorPicked(int r, int g, int b) {
        if (colorListener != null) {
            colorListener.onColorChanged(r, g, b);
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean shouldIntercept = dragHelper.shouldInterceptTouchEvent(event);
        // The down event also goes to the helper here, because a child that handles it keeps it
        // from the panel's onTouchEvent, and the helper needs it to start tracking a drag.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragHelper.processTouchEvent(event);
        }
        return shouldIntercept;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Read after every layout, so topColorView must already be set by onFinishInflate.
        restLeft = topColorView.getLeft();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("", "ImageSlidePanel onTouchEvent");
        try {
            dragHelper.processTouchEvent(event);
        }catch (Exception ex){
        }
        return true;
    }


    private class PanelDragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Stops parent interception on any capture attempt, but only the top card is captured.
            getParent().requestDisallowInterceptTouchEvent(true);
            return child == topColorView;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Returning the current top keeps cards moving only sideways.
            return child.getTop();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getMeasuredWidth() - child.getMeasuredWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getMeasuredHeight() - child.getMeasuredHeight();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Fires when the card reaches an off-screen settle target. The offset returns it to
            // restLeft: with restLeft 90, a card at 1080 moves by -990 and one at -900 moves by
            // +990.
            if (left == -topColorView.getWidth() || left == (panelWidth)) {
                if (!animating) {
                    animating = true;
                    // animating is set before abort stops the settle, so further position
                    // callbacks cannot start a second cycle.
                    dragHelper.abort();

                    int offsetLeftDelta = left < 0 ? Math.abs(left) + restLeft : restLeft - left;
                    topColorView.offsetLeftAndRight(offsetLeftDelta);

                    cycleCards();
                }
            } else {
                if (!animating) {
                    // Alpha changes only while the dragged card is unrotated.
                    if (changedView.getRotation() == 0) {
                        updateAlpha(changedView, left);
                    }
                }
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            settleTopView(xvel);
        }

    }

    public interface OnGetColorListener {
        public void onColorChanged(int r, int g, int b);
    }

    public void setOnGetColorListener(OnGetColorListener l) {
        colorListener = l;
    }
}
