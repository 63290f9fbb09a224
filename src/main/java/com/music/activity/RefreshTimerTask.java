/*
 * Runs on the Timer's background thread and touches no views; it only sends a message with what
 * 111 to the activity's refreshHandler, which does the refresh on its own looper thread.
 */
package com.music.activity;

import android.os.Message;

import java.util.TimerTask;

/**
 * 播放列表
 * 刷新任务
 */
class RefreshTimerTask extends TimerTask {
    final AddSong2PlaylistActivity activity;

    RefreshTimerTask(AddSong2PlaylistActivity addSong2PlaylistActivity) {
        this.activity = addSong2PlaylistActivity;
    }

    @Override
    public void run() {

        // 发消息
        Message msg = new Message();
        msg.what = 111;
        activity.refreshHandler.sendMessage(msg);
    }
}
