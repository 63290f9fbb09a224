/*
 * When run, sends an empty message with code 1 to the activity's handler, so the slide work
 * happens on that handler's thread.
 */
package com.zalderix.multylamp.ui.activity;

class ImageSliderRunnable implements Runnable {
    final ImageSliderActivity activity;

    ImageSliderRunnable(ImageSliderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(1);
    }
}
