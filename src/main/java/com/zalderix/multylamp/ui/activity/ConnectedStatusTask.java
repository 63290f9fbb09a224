/*
 * Runnable that, when run, marks the receiver's ConfiguringActivity connected, shows "success" and
 * the OK button, and asks wifiConnector to join the user's network.
 */
package com.zalderix.multylamp.ui.activity;

import android.view.View;

class ConnectedStatusTask implements Runnable {
    final WifiStateReceiver receiver;

    ConnectedStatusTask(WifiStateReceiver receiver) {
        this.receiver = receiver;
    }

    public void run() {
        receiver.activity.infoText.setText("success");
        receiver.activity.connected = true;
        receiver.activity.wifiConnector.connectWifi(receiver.activity.userWifiName, receiver.activity.userWifiPassword);
        receiver.activity.okButton.setVisibility(View.VISIBLE);
    }
}
