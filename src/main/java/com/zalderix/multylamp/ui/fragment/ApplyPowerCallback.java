package com.zalderix.multylamp.ui.fragment;

import com.dialog.lib.listener.DismissCallback;
import com.dialog.lib.widget.LoadingDialog;

/**
 * Confirms a power change made during music playback.
 */
class ApplyPowerCallback implements DismissCallback {
    final DoubleColorFragment fragment;
    final boolean enable;
    final LoadingDialog dialog;

    ApplyPowerCallback(DoubleColorFragment fragment, boolean enable, LoadingDialog dialog) {
        this.fragment = fragment;
        this.enable = enable;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        //强制关闭音乐
        fragment.musicService.stop();
        //更改电源
        fragment.applyPower(enable);
        dialog.dismiss();
    }
}
