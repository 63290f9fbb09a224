/*
 * Cancel button of the regroup prompt: it only closes the dialog and leaves the lamp where it is.
 */
package com.zalderix.multylamp.ui.fragment;


class RegroupCancelCallback implements com.b.b.b.OnButtonClickListener
{
    final RegroupLongClickListener owner;

    final com.b.b.d.MessageDialog dialog;

    RegroupCancelCallback(RegroupLongClickListener owner, com.b.b.d.MessageDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick()
    {
        dialog.dismiss();
    }
}
