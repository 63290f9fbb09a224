/*
 * Ends an update query: queryUpdateInfo posts it 3 seconds after sending the requests, and it
 * dismisses the loading dialog and posts one UI runnable chosen by the number of replies and the
 * outdated count.
 */
package com.app.lib.ui.update;

import android.app.Activity;
import android.app.ProgressDialog;

class CheckUpdateFinish implements Runnable {
	CheckUpdateFinish(LampUpdater updater, ProgressDialog dialog) {
		this.updater = updater;
		this.dialog = dialog;
	}

	final LampUpdater updater;
	final ProgressDialog dialog;

	public void run() {
		dialog.dismiss();
		// countOutdated runs before the empty check, so updateIps and updateData are already
		// filled when the confirm dialog's callback reads them.
		int count = updater.countOutdated();
		// No replies means no lamp answered within the window; only connected lamps were asked.
		if (updater.ips.size() == 0) {
			((Activity) updater.context)
					.runOnUiThread(new NoHardwareNotice(this));
		} else {
			if (count == 0) {
				((Activity) updater.context)
						.runOnUiThread(new ShowLatestHint(this));
			} else {
				if (count > 0) {
					((Activity) updater.context)
							.runOnUiThread(new UpdateConfirmDialog(this, count));
				}
			}
		}
	}
}
