/*
 * Seeks the shared service to the bar's position only when the drag ends, not on each step. The
 * value is in milliseconds because the progress runnable sets the bar's max to the song's
 * duration.
 */
package com.music.activity;

import android.widget.SeekBar;

/**
 * Moving the player's bar plays on from there once the finger lifts.
 */
class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final MusicPlayActivity activity;

    SeekBarChangeListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Nothing happens while the service is unset, and the service itself ignores a seek when
        // no song is prepared.
        if (activity.playService != null) {
            activity.playService.seekTo(seekBar.getProgress());
        }
    }
}
