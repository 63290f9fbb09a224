/*
 * Writes the circular bar's final position back to the music stream volume when a drag ends;
 * changes during the drag send nothing.
 */
package com.zalderix.multylamp.ui.fragment;

import android.media.AudioManager;

import com.zalderix.multylamp.ui.widget.CircularSeekBar;

class VolumeSeekListener implements CircularSeekBar.OnSeekBarChangeListener {

    final MusicVolumeFragment fragment;
    final AudioManager audioManager;

    VolumeSeekListener(MusicVolumeFragment fragment, AudioManager audioManager){
        this.fragment = fragment;
        this.audioManager = audioManager;
    }

    @Override
    public void onProgressChanged(CircularSeekBar seekBar, float progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(CircularSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(CircularSeekBar seekBar) {
        // Positions up to 3 mute the stream, and higher positions add the fragment's offset back:
        // position 7 with offset 5 sets volume 12.
        int volume = seekBar.getProgress() <= 3 ? 0 : (int) seekBar.getProgress() + fragment.volumeOffset;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
    }
}
