/*
 * Refreshes the playlist screen whenever any message arrives: it notifies the adapter and then
 * recreates the Activity, which rebuilds the whole screen.
 */
package com.e.playlist;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class AdapterRefreshHandler extends Handler {
    final ExpandableSongAdapter adapter;
    final Context context;

    AdapterRefreshHandler(ExpandableSongAdapter adapter, Context context) {
        // The no-argument Handler binds to the constructing thread's Looper, so the adapter must
        // be created on a thread that has one.
        super();
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        adapter.notifyDataSetChanged();
        ((Activity) context).recreate();
        Log.i("", "notifyDataSetChanged");
    }
}
