package com.zalderix.multylamp.ui.fragment;

import com.dialog.lib.listener.DismissCallback;
import com.dialog.lib.widget.LoadingDialog;
import com.zalderix.multylamp.ui.widget.CircularSeekBar;

/**
 * Runs when a confirmation is declined and puts the seek bar back to the static
 * DoubleColorFragment.lightness, undoing the drag.
 */
class ResetWhiteCallback implements DismissCallback {
    final DoubleColorFragment fragment;
    final LoadingDialog dialog;
    final CircularSeekBar seekBar;

    ResetWhiteCallback(DoubleColorFragment fragment, LoadingDialog dialog, CircularSeekBar seekBar) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.seekBar = seekBar;
    }

    @Override
    public void onClick() {
        dialog.dismiss();
        //恢复原值
        seekBar.setProgress(DoubleColorFragment.lightness);
    }
}
