/*
 * Delivers refresh requests for AddSong2PlaylistActivity on this handler's looper thread; a
 * message whose what is 111, as RefreshTimerTask sends, makes the activity rebuild its list.
 */
package com.music.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 播放列表
 * 刷新列表
 */
class PlaylistRefreshHandler extends Handler {
    final AddSong2PlaylistActivity activity;

    PlaylistRefreshHandler(AddSong2PlaylistActivity addSong2PlaylistActivity) {
        this.activity = addSong2PlaylistActivity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // super runs the normal handleMessage or callback path first; the refresh check follows
        // it.
        super.dispatchMessage(msg);
        // 刷新播放列表
        if (msg.what == 111) {
            activity.refreshList();
        }
    }
}
