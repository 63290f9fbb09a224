/*
 * Reposts itself every 500 ms on activity.handler, copying the service's current song, position
 * and duration into the player screen's views. Once the activity is finishing it returns without
 * reposting, which ends the loop.
 */
package com.music.activity;

import com.MyApplication;
import com.music.service.MusicPlayService;
import com.musicplayer.model.Song;

/**
 * Shows the playing song, its time and its progress, twice a second while the player screen
 * lives.
 */
class ProgressUpdateRunnable implements Runnable {
    final MusicPlayActivity activity;

    ProgressUpdateRunnable(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        // Fetches the service lazily; the buttons skip work while playService is null and start
        // working once this has run.
        if (activity.playService == null) {
            activity.playService = ((MyApplication) activity.getApplication()).getMusicService();
        }
        MusicPlayService service = activity.playService;
        // While the service is absent the views are left as they are, but the loop still reposts.
        if (service != null) {
            Song song = service.getCurrentSong();
            if (song != null) {
                activity.songNameText.setText(song.getTitle());
                activity.singerNameText.setText(song.getArtist());
            }
            // Max is set before progress so that setProgress is not clamped to an older, shorter
            // maximum; both read 0 while no song is prepared.
            activity.seekBar.setMax(service.getDuration());
            activity.seekBar.setProgress(service.getCurrentPosition());
            activity.currentTimeText.setText(activity.formatTime(service.getCurrentPosition()));
            activity.totalTimeText.setText(activity.formatTime(service.getDuration()));
        }
        activity.handler.postDelayed(this, 500);
    }
}
