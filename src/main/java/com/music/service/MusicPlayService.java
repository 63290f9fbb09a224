package com.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.musicplayer.model.Song;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the songs of a playlist, one after the other, in the background. The screens bind to it
 * through MyApplication.
 */
public class MusicPlayService extends Service implements MediaPlayer.OnCompletionListener {

    public class LocalBinder extends Binder {
        public MusicPlayService getService() {
            return MusicPlayService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private MediaPlayer player;
    private List<Song> playlist = new ArrayList<Song>();
    private int currentIndex;
    private boolean prepared;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Makes the player, once. */
    public void init(Context context) {
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(this);
        }
    }

    public void setPlaylist(List<Song> playlist) {
        this.playlist = playlist;
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    /** The song being played, or null. */
    public Song getCurrentSong() {
        return currentIndex >= 0 && currentIndex < playlist.size() ? playlist.get(currentIndex) : null;
    }

    /** Starts playing the file at path. */
    public void setCurrentPath(String path) {
        init(this);
        prepared = false;
        try {
            player.reset();
            player.setDataSource(path);
            player.prepare();
            prepared = true;
            player.start();
        } catch (IOException | IllegalStateException e) {
            Log.e("MusicPlayService", "cannot play " + path, e);
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /** Pauses a playing song, or goes on with a paused one. */
    public void playOrPause() {
        if (player == null || !prepared) {
            if (getCurrentSong() != null) {
                setCurrentPath(getCurrentSong().getPath());
            }
        } else if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
    }

    /** Plays the next song of the playlist, the first after the last. */
    public void next() {
        if (!playlist.isEmpty()) {
            currentIndex = (currentIndex + 1) % playlist.size();
            setCurrentPath(playlist.get(currentIndex).getPath());
        }
    }

    /** Plays the previous song of the playlist, the last before the first. */
    public void previous() {
        if (!playlist.isEmpty()) {
            currentIndex = (currentIndex - 1 + playlist.size()) % playlist.size();
            setCurrentPath(playlist.get(currentIndex).getPath());
        }
    }

    public void seekTo(int milliseconds) {
        if (player != null && prepared) {
            player.seekTo(milliseconds);
        }
    }

    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    /** Stops the music. */
    public void stop() {
        if (player != null && prepared) {
            player.stop();
            prepared = false;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        next();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
