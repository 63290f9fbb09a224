/*
 * On confirming the dialog, opens InputWifi2Activity from the fragment's host activity so the user
 * can add Wi-Fi.
 */
package com.zalderix.multylamp.ui.fragment;

import android.content.Intent;

import com.c.a.dialog.AlertDialog2;
import com.zalderix.multylamp.ui.activity.InputWifi2Activity;

class AddWifiListener implements AlertDialog2.ConfirmCallback {

    final HomeFragment fragment;

    AddWifiListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(fragment.getActivity(), InputWifi2Activity.class);
        fragment.startActivity(intent);
    }
}
