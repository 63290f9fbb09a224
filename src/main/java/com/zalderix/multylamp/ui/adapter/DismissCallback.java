/*
 * Button handler that dismisses its message dialog and does nothing else, so the current mode
 * stays as it is.
 */
package com.zalderix.multylamp.ui.adapter;

class DismissCallback implements com.b.b.b.OnButtonClickListener
{
    final ModeAdapter owner;
    final com.b.b.d.MessageDialog dialog;

    DismissCallback(ModeAdapter owner, com.b.b.d.MessageDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override public void onButtonClick() {
        dialog.dismiss();
    }
}
