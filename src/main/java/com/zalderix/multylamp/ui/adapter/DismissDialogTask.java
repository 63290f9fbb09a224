/*
 * Runnable posted by LampListAdapter.showReconnectDialog: it closes the progress dialog and then
 * refreshes the lamp list so every row is redrawn.
 */
package com.zalderix.multylamp.ui.adapter;

import android.app.ProgressDialog;

class DismissDialogTask implements Runnable
{
    final LampListAdapter owner;
    final ProgressDialog dialog;

    DismissDialogTask(LampListAdapter owner, ProgressDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override public void run() {
        dialog.dismiss();
        owner.notifyDataSetChanged();
    }
}
