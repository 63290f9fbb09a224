/*
 * Sends the app to the background instead of exiting: it moves the activity's task back, saves the
 * lamps through LampManager, then dismisses the exit dialog. The context must be an Activity, or
 * the cast fails.
 */
package com.c.a.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zalderix.multylamp.core.LampManager;

class BackgroundClickListener implements View.OnClickListener {
    final ExitDialog dialog;
    final Context context;

    BackgroundClickListener(ExitDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        ((Activity) context).moveTaskToBack(true);
        LampManager.saveLamps(context);
        dialog.dismiss();
    }
}
