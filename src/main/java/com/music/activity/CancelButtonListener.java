/*
 * Ends the AddSong2PlaylistActivity it was built with by calling finish on a click, and does
 * nothing else.
 */
package com.music.activity;

import android.view.View;

/**
 * 播放列表
 * 取消
 */
class CancelButtonListener implements View.OnClickListener {
    final AddSong2PlaylistActivity activity;

    CancelButtonListener(AddSong2PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
