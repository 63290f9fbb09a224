/*
 * Negative-button handler for the clear-list confirmation built by ClearListClickListener; it only
 * dismisses the dialog and leaves the playlist untouched.
 */
package com.music.activity;

import android.content.DialogInterface;

class ClearListCancelListener implements DialogInterface.OnClickListener {
    final ClearListClickListener owner;

    ClearListCancelListener(ClearListClickListener clearListClickListener) {
        this.owner = clearListClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
