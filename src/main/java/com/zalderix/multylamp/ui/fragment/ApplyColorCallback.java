/*
 * Button action that stops the fragment's music service, applies the held seek bar's lightness
 * through the fragment, then closes the held dialog. The seek bar is captured when the callback is
 * built, but its progress is read only at click time.
 */
package com.zalderix.multylamp.ui.fragment;

import com.zalderix.multylamp.ui.widget.CircularSeekBar;

class ApplyColorCallback implements com.b.b.b.OnButtonClickListener {
    final DoubleColorFragment fragment;
    final CircularSeekBar seekBar;
    final com.b.b.d.MessageDialog dialog;

    ApplyColorCallback(DoubleColorFragment fragment, CircularSeekBar seekBar, com.b.b.d.MessageDialog dialog) {
        this.fragment = fragment;
        this.seekBar = seekBar;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick() {
        //强制关闭音乐，同步状态
        fragment.musicService.stop();
        fragment.applyLightness(seekBar);
        dialog.dismiss();
    }
}
