/*
 * Forwards a tap to previous() on the shared service, which steps back one song and wraps from the
 * first to the last; taps are ignored while playService is unset.
 */
package com.music.activity;

import android.view.View;

/**
 * The player's previous-song button.
 */
class LastClickListener implements View.OnClickListener {
    final MusicPlayActivity activity;

    LastClickListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.playService != null) {
            activity.playService.previous();
        }
    }
}
