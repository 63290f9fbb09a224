/*
 * Shows or hides the fragment's wait dialog on message codes 0 and 1; ImageProcessTask sends 0
 * before processing an image and 1 after saving it.
 */
package com.zalderix.multylamp.ui.fragment;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

class RoomProgressHandler extends Handler {
    final RoomFragment fragment;


    RoomProgressHandler(RoomFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                //动画效果
                if (fragment.progressDialog == null) {
                    fragment.progressDialog = new ProgressDialog(fragment.getActivity());
                    fragment.progressDialog.setCancelable(false);
                    fragment.progressDialog.setMessage(fragment.getString(R.string.PleaseWait));
                }
                fragment.progressDialog.show();
                break;
            case 1:
                //去掉动画效果
                fragment.progressDialog.dismiss();
                break;
            // Other codes are ignored.
            default:
        }
    }
}
