package com.zalderix.multylamp.ui.fragment;


/**
 * Only closes the dialog; nothing is sent or restored.
 */
class CancelDialogCallback implements com.b.b.b.a_2 {
    final DoubleColorFragment fragment;
    final com.b.b.d.d dialog;

    CancelDialogCallback(DoubleColorFragment fragment, com.b.b.d.d dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void a() {
        dialog.dismiss();
    }
}
