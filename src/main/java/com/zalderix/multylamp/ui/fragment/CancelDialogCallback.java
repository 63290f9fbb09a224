package com.zalderix.multylamp.ui.fragment;

import com.dialog.lib.listener.DismissCallback;
import com.dialog.lib.widget.LoadingDialog;

/**
 * Only closes the dialog; nothing is sent or restored.
 */
class CancelDialogCallback implements DismissCallback {
    final DoubleColorFragment fragment;
    final LoadingDialog dialog;

    CancelDialogCallback(DoubleColorFragment fragment, LoadingDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        dialog.dismiss();
    }
}
