/*
 * Runs the lamp firmware update flow. queryUpdateInfo clears state, sends 0x20 to each connected
 * lamp and schedules CheckUpdateFinish 3 seconds later. In the meantime UpdateInfoReceiver, once
 * register has installed it, collects each lamp's reply into ips and infoData. countOutdated moves
 * lamps whose firmware compares lower into updateIps and updateData. On confirmation, startUpdate
 * sends each lamp its image length with 0x21 and starts a FirmwareSender thread; the helper
 * runnables share the dialogs built in the constructor.
 */
package com.app.lib.ui.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.c.a.dialog.AlertDialog2;
import com.zalderix.multylamp.core.FirmwareUtil;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LampUpdater {

	Context context;

	/**
	 * Parallel with infoData: the receiver adds to both together, so index i in one matches index
	 * i in the other.
	 */
	List<String> ips = new ArrayList<String>();
	List<byte[]> infoData = new ArrayList<byte[]>();

	/**
	 * Lamps picked by countOutdated, parallel with updateData; updateIps.size() is the total shown
	 * in the success dialog.
	 */
	List<String> updateIps = new ArrayList<String>();
	List<byte[]> updateData = new ArrayList<byte[]>();

	/**
	 * Reset by each new query, so it counts the lamps of one update.
	 */
	int successCount = 0;

	// 接收升级信息的广播接收器
	BroadcastReceiver infoReceiver = new UpdateInfoReceiver(this);

	private AlertDialog2 noFileDialog;

	AlertDialog2 hardwareDialog;

	/**
	 * A single dialog is reused for every success; UpdateSuccessRunnable rewrites its message and
	 * shows it again.
	 */
	AlertDialog2 lampDialog;

	/**
	 * @函数名 LampUpdater
	 * @描述 创建各种对话框，连接到Context
	 * @参数
	 * @返回值 LampUpdater
	 */
	public LampUpdater(Context context) {
		this.context = context;

		// 各种对话框:
		noFileDialog = new AlertDialog2(context);
		noFileDialog.setMessage("没有找到文件，请把文件放到SD卡根目录下，并且命名为：产品类型_颜色类型_user1.bin 和 产品类型_颜色类型_user2.bin");
		noFileDialog.showOkOnly(1);

		hardwareDialog = new AlertDialog2(context);
		hardwareDialog.setMessage("The hardware in latest ");
		hardwareDialog.showOkOnly(1);

		lampDialog = new AlertDialog2(context);

		lampDialog.showOkOnly(1);

	}

	/**
	 * Parses one lamp reply. Bytes 0 and 1 hold _1Or2 and the colour type, and bytes 2–3 hold a
	 * big-endian product type; e.g. 0x01 0x02 gives 258. Byte 4 is the firmware type and byte 5 a
	 * length L, followed by L version bytes from index 6, then a length byte at 6+L and the
	 * hardware version.
	 */
	final void startUpdate(String ip, byte[] data) {
		int _1Or2 = data[0] & 0xff;
		// 获取颜色类型
		int colorType = data[1] & 0xff;
		// 得到产品类型
		int productType = (data[2] & 0xff) * 256 + (data[3] & 0xff);
		Log.i("", "_1Or2:" + _1Or2 + "  colorType:" + colorType + "  productType:"
				+ productType);
		// 固件类型:
		byte firmwareType = data[4];
		// 获取相关的版本的String类型的值的长度
		int lengthfirmware = data[5] & 0xff;
		// 相关的String类型的版本的值
		byte[] bs_firmwareInfo = new byte[lengthfirmware];
		int index = 6;
		for (int i = 0; i < lengthfirmware; i++) {
			bs_firmwareInfo[i] = data[index++];
		}
		int lengthHardWareInfo = data[index] & 0xff;
		byte[] bs_hardWareInfo = new byte[lengthHardWareInfo];
		index += 1;
		for (int i = 0; i < bs_hardWareInfo.length; i++) {
			bs_hardWareInfo[i] = data[index++];
		}
		String hardwareVersion = new String(bs_hardWareInfo);

		String sd_path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String firmwareFileName = FirmwareUtil.getFirmwareFileName(_1Or2,
				productType, colorType);
		// The SD-card file named by FirmwareUtil takes priority over the asset of the same name,
		// both here and in FirmwareSender.
		File sdFirmwareFile = new File(sd_path, firmwareFileName);
		if (sdFirmwareFile.exists()) {
			((Activity) context).runOnUiThread(new SdCardUpdateToast(
					this));
		}
		((Activity) context).runOnUiThread(new EmptyTask(
				this));

		final ProgressDialog loadingDialog = new ProgressDialog(context);
		loadingDialog.setMessage("updating");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();

		long fileSize = 0;
		if (sdFirmwareFile.exists()) {
			fileSize = sdFirmwareFile.length();
		} else {
			// The asset's length is found by reading it to the end; if the open fails, fileSize
			// stays 0 and 0, 0, 0, 0 is sent.
			try {
				InputStream in = context.getAssets().open(firmwareFileName);
				ByteArrayOutputStream bo = new ByteArrayOutputStream(1024);
				byte[] buff = new byte[1024];
				while (true) {
					int len = in.read(buff);
					if (len == -1)
						break;
					fileSize += len;
				}
				in.close();
				bo.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

		}
		Log.i("", "file length:" + fileSize);
		// Splits the size into four big-endian bytes p1..p4; e.g. 70000 gives high1 273, high2 1
		// and high3 0, so the bytes sent are 0, 1, 17, 112.
		long high1 = fileSize / 256;
		long high2 = high1 / 256;
		long high3 = high2 / 256;
		int p1 = (int) high3;
		int p2 = (int) (high2 % 256);
		int p3 = (int) (high1 % 256);
		int p4 = (int) (fileSize % 256);

		// 先把固件长度发给灯，再在新线程中通过socket传输固件
		DataService.getInstance().send(context, ip, 0x21, 1,
				p1, p2, p3, p4);
		// The length goes out first and the image follows on its own thread, so lamps confirmed
		// together transfer in parallel.
		new Thread(new FirmwareSender(this, ip, sdFirmwareFile,
				firmwareFileName, loadingDialog)).start();

	}

	/**
	 * Counts replies whose firmware version compares lower than the app's and queues each such
	 * lamp once in updateIps/updateData. It posts HardwareTooNewToast for each reply that compares
	 * higher; equal versions add nothing.
	 */
	final int countOutdated() {
		int count = 0;
		for (int idx = 0; idx < infoData.size(); idx++) {
			byte[] data = infoData.get(idx);
			int _1Or2 = data[0] & 0xff;
			// 获取颜色类型
			int colorType = data[1] & 0xff;
			// 得到产品类型
			int productType = (data[2] & 0xff) * 256 + (data[3] & 0xff);
			Log.i("", "_1Or2:" + _1Or2 + "  colorType:" + colorType
					+ "  productType:" + productType);
			// 固件类型:
			byte firmwareType = data[4];
			// 获取相关的版本的String类型的值的长度
			int lengthfirmware = data[5] & 0xff;
			// 相关的String类型的版本的值
			byte[] bs_firmwareInfo = new byte[lengthfirmware];
			int index = 6;
			for (int i = 0; i < lengthfirmware; i++) {
				bs_firmwareInfo[i] = data[index++];
			}
			String firmwareVersion = new String(bs_firmwareInfo);
			if (FirmwareUtil.compareFirmwareVersion(productType,
					colorType, firmwareVersion) < 0) {
				// 硬件版本低于APP内的固件版本，记录下来待升级
				count++;
				String ip = ips.get(idx);
				if (!updateIps.contains(ip)) {
					updateIps.add(ip);
					updateData.add(infoData.get(idx));
				}
			}
			if (FirmwareUtil.compareFirmwareVersion(productType,
					colorType, firmwareVersion) > 0) {
				((Activity) context).runOnUiThread(new HardwareTooNewToast(
						this));
			}
		}
		return count;
	}

	private IntentFilter createFilter() {

		return new IntentFilter("com.zalderix.multylamp.service.ACTION_GET_UPDATE_INFO");
	}

	/**
	 * @函数名 register
	 * @描述 注册广播
	 * @参数
	 * @返回值 void
	 */
	public void register() {

		// RECEIVER_NOT_EXPORTED exists only from API 33; it stops other apps from delivering this
		// action to the receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(infoReceiver, createFilter(),
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(infoReceiver, createFilter());
		}
	}

	/**
	 * @函数名 unregister
	 * @描述 取消注册的广播
	 * @参数
	 * @返回值 void
	 */
	public void unregister() {
		// Must follow register; Android throws IllegalArgumentException when unregistering a
		// receiver that isn't registered.
		context.unregisterReceiver(infoReceiver);

	}

	/*
	 * 向所有已连接的灯查询升级信息，3秒后统计收到的结果.
	 */

	public void queryUpdateInfo() {
		// All four lists and the count are reset so a new query does not reuse stale replies or targets.
		successCount = 0;
		ips.clear();
		infoData.clear();
		updateIps.clear();
		updateData.clear();
		for (int i = 0; i < LampManager.lamps.size(); i++) {
			Lamp lamp = LampManager.lamps.get(i);
			if (lamp.isConnected())
				DataService.getInstance().send(context, lamp.getIp(),
						0x20, 0);
		}
		final ProgressDialog loadingDialog = new ProgressDialog(context);
		loadingDialog.show();
		// The no-argument Handler posts to the calling thread's Looper, so this must run on a
		// Looper thread such as the UI thread; replies arriving after 3 s miss this count.
		new Handler().postDelayed(new CheckUpdateFinish(this,
				loadingDialog), 3000);
	}
}
