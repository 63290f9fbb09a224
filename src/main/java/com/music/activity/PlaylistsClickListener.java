/*
 * Switches the main screen's list to the device's playlists: it shows the new-playlist text, reads
 * playlist names through MusicQuery, maps each name into a row and installs a new adapter with
 * mode set to 1.
 */
package com.music.activity;

import android.view.View;
import android.widget.SimpleAdapter;

import com.musicplayer.util.MusicQuery;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PlaylistsClickListener implements View.OnClickListener {
    final MusicMainActivity activity;

    PlaylistsClickListener(MusicMainActivity musicMainActivity) {
        this.activity = musicMainActivity;
    }

    @Override
    public void onClick(View v) {
        // 显示添加播放列表控件
        activity.newPlaylistText.setVisibility(View.VISIBLE);
        // Stored on the activity in row order, so row i corresponds to playlistNames.get(i).
        activity.playlistNames = MusicQuery.getPlaylistNames(activity);

        List<Map<String, String>> playlistMaps = new ArrayList<Map<String, String>>();
        for (int i = 0; i < activity.playlistNames.size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            // Playlists reuse the song row layout: the name fills the songName slot and the id and
            // singer slots are left blank.
            map.put("id", "");
            map.put("songName", activity.playlistNames.get(i));
            map.put("singerName", "");
            playlistMaps.add(map);
        }
        activity.adapter = new SimpleAdapter(activity, playlistMaps, R.layout.item4music_main_activity, new String[]{"id",
                "songName", "singerName"}, new int[]{R.id.tv_id, R.id
                .tv_songName, R.id.tv_singerName});
        activity.mode = 1;
        activity.listView.setAdapter(activity.adapter);
    }
}
