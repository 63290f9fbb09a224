/*
 * Button action that closes the dialog and puts the seek bar back at the static
 * DoubleColorFragment.lightness value, undoing the position at which the drag was released.
 */
package com.zalderix.multylamp.ui.fragment;

import com.zalderix.multylamp.ui.widget.CircularSeekBar;

class ResetWhiteCallback implements com.b.b.b.OnButtonClickListener {
    final DoubleColorFragment fragment;
    final com.b.b.d.MessageDialog dialog;
    final CircularSeekBar seekBar;

    ResetWhiteCallback(DoubleColorFragment fragment, com.b.b.d.MessageDialog dialog, CircularSeekBar seekBar) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.seekBar = seekBar;
    }

    @Override
    public void onButtonClick() {
        dialog.dismiss();
        //恢复原值
        seekBar.setProgress(DoubleColorFragment.lightness);
    }
}
