/*
 * Finishes the delayed exit: resets lamps and unbinds through ExitDialog.exitApp, dismisses the
 * dialog, then finishes the Activity held as context.
 */
package com.c.a.dialog;

import android.app.Activity;

class ExitDelayTask implements Runnable {
    final ExitClickListener listener;

    ExitDelayTask(ExitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ExitDialog.exitApp(listener.context);
        listener.dialog.dismiss();
        ((Activity) listener.context).finish();
    }
}
