package com.zalderix.multylamp.ui.adapter;

/**
 * Stops the music service before switching to the chosen mode, then closes the dialog.
 */
class ApplyCallback implements com.b.b.b.a_2
{
    final ModeAdapter owner;
    final int position;
    final com.b.b.d.d dialog;

    ApplyCallback(ModeAdapter owner, int position, com.b.b.d.d dialog)
    {
        this.owner = owner;
        this.position = position;
        this.dialog = dialog;
    }

    @Override public void a() {
        owner.musicService.stop();
        owner.selectMode(position);
        dialog.dismiss();
    }
}
