/*
 * Toggles a song's selection in AddSong2PlaylistActivity when its row is tapped, then passes the
 * updated selectedIds to songAdapter and redraws so the adapter's checked rows follow the
 * selection.
 */
package com.music.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 播放列表
 * 选择
 */
class SongSelectListener implements AdapterView.OnItemClickListener {
    final AddSong2PlaylistActivity activity;

    SongSelectListener(AddSong2PlaylistActivity addSong2PlaylistActivity) {
        this.activity = addSong2PlaylistActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ids are kept as strings, so removal uses String.valueOf and addition uses "" + id, both
        // giving the same decimal text for one id; tapping a row twice returns it to unselected.
        if (activity.isSelected(activity.songs.get(position).getId())) {
            // 如果已存在，则去除
            activity.selectedIds.remove(String.valueOf(activity.songs.get(position).getId()));
        } else {
            activity.selectedIds.add("" + activity.songs.get(position).getId());
        }
        activity.songAdapter.setCheckedKeys(activity.selectedIds);
        activity.songAdapter.notifyDataSetChanged();
    }

}
