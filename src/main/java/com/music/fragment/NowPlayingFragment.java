/*
 * Shows the current song's title and artist and toggles playback, looking up the service from
 * MyApplication each time it is needed. The fragment is its own Runnable: onResume runs it once,
 * and each run reposts itself on the handler after 500 ms. The loop continues until onPause
 * removes the pending callback.
 */
package com.music.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.MyApplication;
import com.music.service.MusicPlayService;
import com.musicplayer.model.Song;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

/**
 * The now-playing page: the song that plays, its singer, and play or pause.
 */
public class NowPlayingFragment extends Fragment implements View.OnClickListener, Runnable {
    /**
     * Created along with the fragment, so it posts to the looper of the creating thread, where the
     * views are updated.
     */
    private final Handler handler = new Handler();
    private TextView title;
    private TextView artist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_now_playing, container, false);
        title = view.findViewById(R.id.song_title);
        artist = view.findViewById(R.id.song_artist);
        view.findViewById(R.id.PauseImageButton).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        run();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without this the loop would keep updating the views of a paused page.
        handler.removeCallbacks(this);
    }

    private MusicPlayService service() {
        return MyApplication.getInstance().getMusicService();
    }

    @Override
    public void onClick(View v) {
        // The service is looked up twice; the first lookup only guards against calling playOrPause
        // on null.
        if (service() != null) {
            service().playOrPause();
        }
    }

    /** Shows the current song, every half second. */
    @Override
    public void run() {
        Song song = service() == null ? null : service().getCurrentSong();
        // Empty text clears a stale title when there is no service or no current song.
        title.setText(song == null ? "" : song.getTitle());
        artist.setText(song == null ? "" : song.getArtist());
        handler.postDelayed(this, 500);
    }
}
