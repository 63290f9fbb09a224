/*
 * Handles a choice from InputWifiActivity's Wi-Fi popup. The last row restarts a scan and rebuilds
 * the adapter's items. Any other row puts the network name into the name view and userWifi, then
 * looks up a saved UserWifi by that name to prefill the password input.
 */
package com.zalderix.multylamp.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zalderix.multylamp.entity.UserWifi;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

class InputWifiItemClickListener implements AdapterView.OnItemClickListener {
    final InputWifiActivity activity;

    InputWifiItemClickListener(InputWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup is dismissed before any branch, so the rescan row closes it too.
        activity.popupWindow.dismiss();

        // the last entry triggers a new scan
        if (position == activity.wifiAdapter.getCount() - 1) {
            activity.startWifiScan();
            activity.updateWifiList();
            activity.wifiAdapter.refreshItems();
            activity.wifiAdapter.notifyDataSetChanged();
            return;
        }

        UserWifi userWifi = activity.wifiAdapter.getItem(position);
        activity.nameView.setText(userWifi.getName());
        activity.userWifi.setName(userWifi.getName());
        try {
            // findFirst returns one matching row at most. When nothing is found or the password is
            // null, the input is emptied and userWifi's earlier password stays in place.
            UserWifi selectedWifi = activity.dbManager.findFirst(Selector.from(UserWifi.class).where(
                    "name", "=", userWifi.getName()));
            if (null == selectedWifi || selectedWifi.getPassword() == null) {
                activity.passwordInput.setText("");
            } else {
                activity.userWifi.setPassword(selectedWifi.getPassword());
                activity.passwordInput.setText(activity.userWifi.getPassword());
            }
        } catch (DbException e2) {
            // A failed query only prints the error; the name has already been applied.
            e2.printStackTrace();
        }
    }
}
