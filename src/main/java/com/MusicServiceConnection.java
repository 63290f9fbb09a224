/*
 * Stores the music playback service on the application once the binding made in
 * MyApplication.onCreate completes, then initialises it with the application context.
 */
package com;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.music.service.MusicPlayService;

class MusicServiceConnection implements ServiceConnection {

    final MyApplication application;

    MusicServiceConnection(MyApplication application) {
        this.application = application;
    }
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        application.musicService  = ((MusicPlayService.LocalBinder) service).getService();
        // init runs on each connection callback, so a service delivered again by a later
        // connection is initialised again.
        application.musicService.init(application.getApplicationContext());
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
