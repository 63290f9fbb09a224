/*
 * Button handler for a ModeAdapter confirm dialog: a click stops the adapter's music service,
 * applies the mode at the stored position through selectMode, then dismisses the dialog.
 */
package com.zalderix.multylamp.ui.adapter;

class ApplyCallback implements com.b.b.b.OnButtonClickListener
{
    final ModeAdapter owner;
    final int position;
    final com.b.b.d.MessageDialog dialog;

    ApplyCallback(ModeAdapter owner, int position, com.b.b.d.MessageDialog dialog)
    {
        this.owner = owner;
        this.position = position;
        this.dialog = dialog;
    }

    @Override public void onButtonClick() {
        owner.musicService.stop();
        owner.selectMode(position);
        dialog.dismiss();
    }
}
