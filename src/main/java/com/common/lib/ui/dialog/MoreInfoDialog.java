/*
 * Opens a SimpleDialog whose title and message are the TimerHelpTitle and TimerHelp strings, read
 * from the given context.
 */
package com.common.lib.ui.dialog;

import android.content.Context;

import com.c.a.dialog.SimpleDialog;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

/**
 * Explains the timer page.
 */
public class MoreInfoDialog extends SimpleDialog {

    public MoreInfoDialog(Context context) {
        super(context, context.getString(R.string.TimerHelpTitle), context.getString(R.string.TimerHelp));
    }
}
