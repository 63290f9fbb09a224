/*
 * Every message this handler receives, whatever its content, tells the owning activity's slide
 * panel to start its cycle.
 */
package com.zalderix.multylamp.ui.activity;

import android.os.Handler;
import android.os.Message;

class ImageSliderHandler extends Handler {
    final ImageSliderActivity activity;

    ImageSliderHandler(ImageSliderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.slidePanel.startCycle();
    }
}
