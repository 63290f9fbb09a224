package com.zalderix.multylamp.ui.adapter;

/**
 * Closes the dialog and leaves the current mode as it is.
 */
class DismissCallback implements com.b.b.b.a_2
{
    final ModeAdapter owner;
    final com.b.b.d.d dialog;

    DismissCallback(ModeAdapter owner, com.b.b.d.d dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override public void a() {
        dialog.dismiss();
    }
}
