/*
 * When run, checks whether any device was found; with an empty list it closes the progress dialog
 * and shows the not-found dialog, otherwise it does nothing, since a found device already
 * dismissed the dialog.
 */
package com.music.activity;

/**
 * 连接设备
 *
 * 执行超时的任务
 */
class ScanTimeoutRunnable implements Runnable {
    final ChooseSoundBoxActivity activity;

    ScanTimeoutRunnable(ChooseSoundBoxActivity chooseSoundBoxActivity) {
        this.activity = chooseSoundBoxActivity;
    }

    @Override
    public void run() {
        if (activity.devices.size() == 0) {
            activity.progressDialog.dismiss();
            activity.showNotFoundDialog();
        }
    }
}
