/*
 * Starts the exit sequence: it sends lamp-off commands when the dialog's option is checked, then
 * posts ExitDelayTask to run one second later on this thread's looper.
 */
package com.c.a.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final ExitDialog dialog;
    final Context context;

    ExitClickListener(ExitDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dialog.closeLampsIfChecked(context);
        new Handler().postDelayed(new ExitDelayTask(this), 1000L);
    }
}
