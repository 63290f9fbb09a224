/*
 * Button action that stops the fragment's music service before applying the power state fixed when
 * the callback is built, then closes the dialog; one instance always applies the same on or off
 * value.
 */
package com.zalderix.multylamp.ui.fragment;


class ApplyPowerCallback implements com.b.b.b.OnButtonClickListener {
    final DoubleColorFragment fragment;
    final boolean enable;
    final com.b.b.d.MessageDialog dialog;

    ApplyPowerCallback(DoubleColorFragment fragment, boolean enable, com.b.b.d.MessageDialog dialog) {
        this.fragment = fragment;
        this.enable = enable;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick() {
        //强制关闭音乐
        fragment.musicService.stop();
        //更改电源
        fragment.applyPower(enable);
        dialog.dismiss();
    }
}
