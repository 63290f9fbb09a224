package com.zalderix.multylamp.ui.fragment;

import com.dialogs.base.listener.DismissCallback;
import com.dialogs.base.widget.LoadingDialog;

/**
 * Cancel button of the regroup prompt. It closes the dialog and leaves the lamp in its group.
 */
class RegroupCancelCallback implements DismissCallback
{
    final RegroupLongClickListener owner;

    final LoadingDialog dialog;

    RegroupCancelCallback(RegroupLongClickListener owner, LoadingDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss()
    {
        dialog.dismiss();
    }
}
