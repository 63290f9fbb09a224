/*
 * Button action that only closes the dialog it was built with; no lamp, music or fragment state
 * changes.
 */
package com.zalderix.multylamp.ui.fragment;


class CancelDialogCallback implements com.b.b.b.OnButtonClickListener {
    final DoubleColorFragment fragment;
    final com.b.b.d.MessageDialog dialog;

    CancelDialogCallback(DoubleColorFragment fragment, com.b.b.d.MessageDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick() {
        dialog.dismiss();
    }
}
