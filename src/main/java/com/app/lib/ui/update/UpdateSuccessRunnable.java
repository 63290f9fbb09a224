/*
 * Reports each finished transfer in the shared lampDialog, e.g. "success 2    total3" after two of
 * three lamps. The dialog is dismissed first, so each success shows it again with the new text.
 */
package com.app.lib.ui.update;

import android.util.Log;

class UpdateSuccessRunnable implements Runnable {
    UpdateSuccessRunnable(FirmwareSender sender) {
        this.sender = sender;
    }

    final FirmwareSender sender;

    public void run() {

        sender.updater.lampDialog.setMessage("success " + sender.updater.successCount
                + "    total" + sender.updater.updateIps.size());
        if (sender.updater.lampDialog.isShowing())
            sender.updater.lampDialog.dismiss();
        sender.updater.lampDialog.show();
        Log.i("", "展示更新成功信息!!!!");
    }
}
