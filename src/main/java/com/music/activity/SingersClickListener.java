/*
 * Fills the main list with each distinct, non-null artist in the library, sorted, and sets mode 3
 * so ListItemClickListener treats a tap as a singer choice. The names go to activity.names in the
 * same order as the rows, which is how a tapped position finds its singer.
 */
package com.music.activity;

import android.view.View;
import android.widget.SimpleAdapter;

import com.musicplayer.model.Song;
import com.musicplayer.util.MusicQuery;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Lists the singers of the library's songs, each once.
 */
class SingersClickListener implements View.OnClickListener {
    final MusicMainActivity activity;

    SingersClickListener(MusicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hides the new-playlist text while singers are shown.
        activity.newPlaylistText.setVisibility(View.GONE);
        // The TreeSet drops duplicates and sorts in natural String order, which is case-sensitive:
        // "Zed" comes before "abba" because uppercase letters sort first.
        TreeSet<String> singers = new TreeSet<String>();
        for (Song song : MusicQuery.getAllSongs(activity)) {
            // Null artists are skipped, since TreeSet's natural ordering cannot compare null.
            if (song.getArtist() != null) {
                singers.add(song.getArtist());
            }
        }
        activity.names = new ArrayList<String>(singers);
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (String name : activity.names) {
            Map<String, String> row = new HashMap<String, String>();
            // The name is stored under songName so it lands in tv_songName of the shared row
            // layout.
            row.put("songName", name);
            rows.add(row);
        }
        activity.adapter = new SimpleAdapter(activity, rows, R.layout.item4music_main_activity,
                new String[]{"songName"}, new int[]{R.id.tv_songName});
        activity.mode = 3;
        activity.listView.setAdapter(activity.adapter);
    }
}
