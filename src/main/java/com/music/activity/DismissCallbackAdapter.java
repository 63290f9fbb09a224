package com.music.activity;

import com.ui.dialog.listener.DismissCallback;
import com.ui.dialog.view.LoadingDialog;

/**
 * 回调时关闭加载框并结束ChooseSoundBoxActivity
 */
class DismissCallbackAdapter implements DismissCallback {

    final ChooseSoundBoxActivity activity;

    final LoadingDialog dialog;

    DismissCallbackAdapter(ChooseSoundBoxActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss() {
        // The loading dialog is closed first, then the chooser activity finishes.
        dialog.dismiss();
        activity.finish();
    }
}
