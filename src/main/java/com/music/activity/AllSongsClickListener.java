/*
 * Switches the main screen's list to every song in the media store: it queries all songs, turns
 * each into a row map, and installs a new SimpleAdapter on the activity's ListView with mode set
 * to 2.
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

class AllSongsClickListener implements View.OnClickListener {
    final MusicMainActivity activity;

    AllSongsClickListener(MusicMainActivity musicMainActivity) {
        this.activity = musicMainActivity;
    }

    @Override
    public void onClick(View v) {
        // 隐藏添加播放列表控件
        activity.newPlaylistText.setVisibility(View.GONE);
        // The result is stored on the activity rather than kept local, and rows are built in the
        // same order, so row position i matches songs.get(i).
        activity.songs = MusicQuery.getAllSongs(activity);
        List<Map<String, Object>> songMaps = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < activity.songs.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", activity.songs.get(i).getId());
            map.put("songName", activity.songs.get(i).getTitle());
            // An artist reported as "<unknown>" is shown as "----"; any other artist string is
            // shown unchanged.
            map.put("singerName", activity.songs.get(i).getArtist().equals("<unknown>") ? "----" : activity.songs.get(i).getArtist());
            songMaps.add(map);
        }
        activity.adapter = new SimpleAdapter(activity, songMaps, R.layout.item4music_main_activity, new String[]{"id",
                "songName", "singerName"}, new int[]{R.id.tv_id, R.id
                .tv_songName, R.id.tv_singerName});
        activity.mode = 2;
        activity.listView.setAdapter(activity.adapter);
    }
}
