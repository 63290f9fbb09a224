/*
 * Forwards a tap to playOrPause on the shared service, which pauses, resumes, or starts the
 * current song when none is prepared; taps are ignored while playService is unset.
 */
package com.music.activity;

import android.view.View;

/**
 * The player's play and pause button.
 */
class PauseClickListener implements View.OnClickListener {
    final MusicPlayActivity activity;

    PauseClickListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.playService != null) {
            activity.playService.playOrPause();
        }
    }
}
