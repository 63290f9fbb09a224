/*
 * Redraws the whole scene list on the handler's thread for every message; the message's contents
 * are never read.
 */
package com.zalderix.multylamp.ui.adapter;

import android.os.Handler;
import android.os.Message;

class SceneRefreshHandler extends Handler {
    final SceneAdapter adapter;

    SceneRefreshHandler(SceneAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        adapter.notifyDataSetChanged();
    }
}
