package com.zalderix.multylamp.ui.adapter;

import android.os.Handler;
import android.os.Message;

class RefreshHandler2 extends Handler {
    final SceneAdapter adapter;

    RefreshHandler2(SceneAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        adapter.notifyDataSetChanged();
    }
}
