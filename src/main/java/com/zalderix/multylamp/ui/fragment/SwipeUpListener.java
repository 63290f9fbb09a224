package com.zalderix.multylamp.ui.fragment;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.zalderix.multylamp.ui.activity.ImageSliderActivity;

/**
 * Opens ImageSliderActivity when a move event lies more than 2 px above the down point, once per
 * gesture. Y grows downward, so a down at 100 and a move at 97 qualifies.
 */
class SwipeUpListener implements View.OnTouchListener {
    final RGBColorFragment fragment;
    SwipeUpListener(RGBColorFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.touchDownY = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            fragment.touchMoveY = event.getY();
            if (fragment.touchDownY - fragment.touchMoveY > 2) {
                Intent intent = new Intent(fragment.getActivity(), ImageSliderActivity.class);
                fragment.startActivity(intent);
                // Opened once per swipe: later moves of the same gesture no longer qualify.
                fragment.touchDownY = Float.NEGATIVE_INFINITY;
            }
        }
        // Returns false so the button's click listener still receives the touch.
        return false;
    }
}
