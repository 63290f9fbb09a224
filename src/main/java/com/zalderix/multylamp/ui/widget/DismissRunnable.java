/*
 * Dismisses the owning LightnessPopup when run; LightnessPopup keeps one as dismissTask beside its
 * Handler.
 */
package com.zalderix.multylamp.ui.widget;

class DismissRunnable implements Runnable {
    final LightnessPopup owner;

    DismissRunnable(LightnessPopup owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        this.owner.dismiss();
    }
}
