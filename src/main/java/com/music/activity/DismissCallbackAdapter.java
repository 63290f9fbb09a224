/*
 * Dismisses the dialog it was given before finishing the activity, so the dialog's window is
 * closed before the activity that owns it is torn down.
 */
package com.music.activity;


/**
 * 回调时关闭加载框并结束ChooseSoundBoxActivity
 */
class DismissCallbackAdapter implements com.b.b.b.OnButtonClickListener {

    final ChooseSoundBoxActivity activity;

    final com.b.b.d.MessageDialog dialog;

    DismissCallbackAdapter(ChooseSoundBoxActivity activity, com.b.b.d.MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick() {
        dialog.dismiss();
        activity.finish();
    }
}
