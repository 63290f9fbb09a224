package com.zalderix.multylamp.ui.fragment;

import com.dialog.lib.listener.DismissCallback;
import com.dialog.lib.widget.LoadingDialog;
import com.zalderix.multylamp.ui.widget.CircularSeekBar;

/**
 * Confirms a brightness change made during music playback.
 */
class ApplyColorCallback implements DismissCallback {
    final DoubleColorFragment fragment;
    final CircularSeekBar seekBar;
    final LoadingDialog dialog;

    ApplyColorCallback(DoubleColorFragment fragment, CircularSeekBar seekBar, LoadingDialog dialog) {
        this.fragment = fragment;
        this.seekBar = seekBar;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        //强制关闭音乐，同步状态
        fragment.musicService.stop();
        fragment.applyLightness(seekBar);
        dialog.dismiss();
    }
}
