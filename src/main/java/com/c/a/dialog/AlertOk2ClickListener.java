package com.c.a.dialog;

import android.view.View;

class AlertOk2ClickListener implements View.OnClickListener {
    final AlertDialog2 dialog;

    AlertOk2ClickListener(AlertDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.confirmCallback != null) {
            dialog.confirmCallback.onConfirm();
        }
        dialog.dismiss();
    }
}
