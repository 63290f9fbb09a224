/*
 * Base activity for the app's screens, holding the shared connection UI. In onCreate it picks a
 * dark or light theme from LampManager.initialized, builds a connecting progress dialog and a
 * non-cancelable connection-failure alert, and registers one broadcast receiver for system-dialog
 * and service connection and lamp-state actions. The ready flag is set only after that setup, and
 * showFailureDialog checks it. Activity results are forwarded to every attached fragment and its
 * nested children. The empty protected hooks are for subclasses to override, and onDestroy undoes
 * the registration and hides any visible dialog.
 */
package com.zalderix.multylamp.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.LampManager;

import java.util.List;

public class BaseActivity extends AppCompatActivity {
	/**
	 * False until the very end of onCreate, so showFailureDialog is a no-op before the dialogs
	 * exist.
	 */
	protected boolean ready;
	boolean connectionFailed = false;
	boolean disconnected;
	ProgressDialog connectingDialog;
	private AlertDialog failureDialog;

	/**
	 * One receiver instance for the activity's lifetime: registered in onCreate with
	 * createIntentFilter and unregistered in onDestroy, so the two calls must stay paired.
	 */
	private final BroadcastReceiver gattStateReceiver = new BaseActivityReceiver(this);

	/**
	 * Matches system dialog closing plus the service's connect, disconnect, connect-timeout and
	 * state-read actions for switch, lightness, color temperature, mode and mode speed.
	 */
	private static IntentFilter createIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		intentFilter.addAction("com.zalderix.multylamp.service.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.zalderix.multylamp.service.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.zalderix.multylamp.service.ACTION_GATT_CONNECT_TIME_OUT");
		intentFilter.addAction("com.zalderix.multylamp.service.ACTION_GET_SWITCH_STATE");
		intentFilter.addAction("com.zalderix.multylamp.service.ACTION_GET_LIGHTNESS");
		intentFilter.addAction("com.zalderix.multylamp.service.ACTION_GET_COLOR_TEM");
		intentFilter.addAction("com.zalderix.multylamp.service.ACTION_GET_MODE");
		intentFilter.addAction("com.zalderix.multylamp.service.ACTION_GET_MODE_SPEED");
		return intentFilter;
	}

	/**
	 * Empty by default; subclasses override only the hooks they need.
	 */
	protected void onDialogDismissed(Context context) {

	}

	protected void onConnectionChanged(boolean connect) {

	}

	protected void onColorChanged(int color, int id, int whiteTemperature) {

	}

	protected void onStatusCode(int statusCode) {

	}

	/**
	 * Recursive: the fragment gets the result first, then each non-null child fragment repeats the
	 * same walk, so results reach fragments nested at any depth.
	 */
	private void dispatchActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
		Log.i("", "handleResult");
		if (fragment == null) {
			return;
		}
		// Only the low 16 bits of the request code are passed on, so 0x20005 arrives as 5.
		fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
		List<Fragment> frgments = fragment.getChildFragmentManager().getFragments();
		if (frgments != null) {
			for (Fragment f : frgments) {
				if (f != null) {
					dispatchActivityResult(f, requestCode, resultCode, data);
				}
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		FragmentManager manager = getSupportFragmentManager();
		// Guarded against a null fragment list, and each top-level fragment starts its own
		// recursive dispatch.
		if (manager.getFragments() != null) {
			for (int i = 0; i < manager.getFragments().size(); i++) {
				dispatchActivityResult(manager.getFragments().get(i), requestCode, resultCode, data);
			}
		}
		// The unmasked request code is checked here: for request 1, a cancel shows a toast and
		// closes the activity, while RESULT_OK does nothing.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {

			} else if (resultCode == Activity.RESULT_CANCELED) {
				// Request was canceled
				Toast.makeText(this, "Action canceled", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before any subclass inflates its layout, which the subclasses do after calling
		// super.onCreate, or the theme would not apply to their views.
		int theme = LampManager.initialized ? R.style.myBlackTheme : R.style.myWhiteTheme;
		setTheme(theme);

		// The connecting dialog is built at most once per instance; cancelling it is handled by
		// BaseCancelListener.
		if (this.connectingDialog == null) {
			//设置显示加载等待Dialog的样式
			this.connectingDialog = new ProgressDialog(this, R.style.dialog);
			//设置点击Dialog以外部分，不触发Dialog取消事件
			connectingDialog.setCanceledOnTouchOutside(false);
			//设置Dialog取消事件
			connectingDialog.setOnCancelListener(new BaseCancelListener(this));
			//设置显示文本
			connectingDialog.setMessage(getString(R.string.ConnectDevice));
		}

		//初始化显示连接失败Dialog
		this.failureDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.ConnectFailed))
						.setMessage(getString(R.string.check))
						.setPositiveButton(getString(R.string.TryAgain),
										new BaseShowDialogListener(this))
						.setNegativeButton(getString(R.string.IGNORE),
										new BaseDialogClickListener(this))
						.setCancelable(false).create();

		//注册连接事件广播监听器
		registerReceiver(gattStateReceiver, createIntentFilter());
		// Marks setup complete; the failure dialog may be shown from here on.
		ready = true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both dialogs are dereferenced below, so this path assumes onCreate ran to completion.
		unregisterReceiver(gattStateReceiver);
		if (connectingDialog.isShowing()) {
			connectingDialog.dismiss();
		}
		if (failureDialog.isShowing()) {
			failureDialog.dismiss();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The context argument is not used; each dialog is dismissed only if currently visible.
	 */
	protected void dismissDialogs(Context context) {
		if (connectingDialog.isShowing()) {
			connectingDialog.dismiss();
		}
		if (failureDialog.isShowing()) {
			failureDialog.dismiss();
		}
	}

	/**
	 * Ignored before setup is complete, and never stacks a second show on an already visible
	 * dialog.
	 */
	protected void showFailureDialog(Context context) {
		if (!ready) {
			return;
		}
		if (!failureDialog.isShowing()) {
			failureDialog.show();
		}
	}
}
