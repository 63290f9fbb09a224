/*
 * Relays queued messages to an ImageSlidePanel: what 1 calls animateIn and what 2 calls
 * rotateCard, each passing the "cycleNum" int from the message's data bundle. Any other code is
 * ignored.
 */
package com.zalderix.multylamp.ui.widget;

import android.os.Handler;
import android.os.Message;

class PanelMessageHandler extends Handler {
    final ImageSlidePanel panel;

    PanelMessageHandler(ImageSlidePanel startup) {
        panel = startup;
    }

    @Override
    public void handleMessage(Message message) {
        // Bundle.getInt returns 0 when the key is absent, so a message sent without data still
        // reaches the panel with cycle 0.
        int cycleNum = message.getData().getInt("cycleNum");
        switch (message.what) {
            case 1:
                panel.animateIn(cycleNum);
                break;

            case 2:
                panel.rotateCard(cycleNum);
                break;

            default:
                break;
        }
    }
}
