/*
 * Click handler that ends the AddSong2PlaylistActivity it was built with by calling finish, the
 * same action as the cancel listener.
 */
package com.music.activity;

import android.view.View;

/**
 * 播放列表
 * 关闭
 */
class CloseButtonListener implements View.OnClickListener {
    final AddSong2PlaylistActivity activity;

    CloseButtonListener(AddSong2PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
