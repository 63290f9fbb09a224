/*
 * Forwards a tap to next() on the shared service, which moves to the following song and wraps from
 * the last to the first; taps are ignored while playService is unset.
 */
package com.music.activity;

import android.view.View;

/**
 * The player's next-song button.
 */
class NextClickListener implements View.OnClickListener {
    final MusicPlayActivity activity;

    NextClickListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.playService != null) {
            activity.playService.next();
        }
    }
}
