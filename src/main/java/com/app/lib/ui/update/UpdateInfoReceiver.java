/*
 * Collects update-info broadcasts for LampUpdater, storing each sender's ip and reply bytes in its
 * parallel lists.
 */
package com.app.lib.ui.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpdateInfoReceiver extends BroadcastReceiver {
	UpdateInfoReceiver(LampUpdater lampUpdater) {
		updater = lampUpdater;
	}

	final LampUpdater updater;

	/**
	 * @函数名 onReceive
	 * @描述 接收该Action下的广播
	 * @参数
	 * @返回值 void
	 */
	public void onReceive(Context context, Intent intent) {
		String ip = intent.getStringExtra("ip");
		byte[] data = intent.getByteArrayExtra("data");
		// Only the first reply per ip is kept, so a lamp that answers twice in one query window is
		// counted once.
		if (!updater.ips.contains(ip)){
			updater.ips.add(ip);
			updater.infoData.add(data);
		}
	}
}
