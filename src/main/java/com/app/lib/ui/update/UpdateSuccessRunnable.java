package com.app.lib.ui.update;

import android.util.Log;

class UpdateSuccessRunnable implements Runnable {
    UpdateSuccessRunnable(FirmwareSender _sender) {
        task = _sender;
    }

    final FirmwareSender task;

    public void run() {

        task.updater.lampDialog.setMessage("success " + task.updater.successCount
                + "    total" + task.updater.updateIps.size());
        // Dismiss and show again so the dialog reappears with the new count after each lamp.
        if (task.updater.lampDialog.isShowing())
            task.updater.lampDialog.dismiss();
        task.updater.lampDialog.show();
        Log.i("", "展示更新成功信息!!!!");
    }
}
