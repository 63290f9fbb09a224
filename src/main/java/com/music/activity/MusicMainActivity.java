/*
 * Main screen of the music player: one ListView whose content is swapped between playlists, all
 * songs and other groupings by the click listeners wired in setClickListeners. Each listener
 * queries the media store through MusicQuery, stores results in the shared fields here, builds a
 * new SimpleAdapter and sets mode to say which kind of row is shown. onCreate must inflate the
 * layout and call findViews before setClickListeners, because the listeners attach to the views
 * findViews looks up. onResume rebuilds the playlist list when refreshPending is set.
 */
package com.music.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.MyApplication;
import com.media.model.AlbumInfo;
import com.musicplayer.model.Song;
import com.musicplayer.util.MusicQuery;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.music.service.MusicPlayService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 音乐播放器的首页
 * <p>
 * ListView显示的某一行是一个播放列表，或是一首歌曲，或是一个专辑等，当前显示的内容由mode标记
 */
public class MusicMainActivity extends Activity {
    ListView listView;//播放音乐的界面显示ListView
    SimpleAdapter adapter;//ListView的适配器
    MyApplication app = null;

    List<String> playlistNames = null;
    List<Song> songs = null;//歌曲list
    List<String> names = null;//歌手list
    List<AlbumInfo> albums;//专辑list

    private Button playlistButton, allSongsButton, singersButton, albumsButton;
    TextView newPlaylistText;
    /**
     * -1 until a list button is pressed; PlaylistsClickListener sets 1 and AllSongsClickListener
     * sets 2.
     */
    int mode = -1;//标记ListView当前展现的是播放列表、歌手、专辑......
    MusicPlayService playService;
    /**
     * Not set anywhere in this class; onResume only reads and clears it.
     */
    boolean refreshPending;//标记是否需要更新播放列表

    /**
     * 根据播放列表名称，在系统媒体库中查找其id
     *
     * @param playlistName
     * @return 如果findR为-1，则代表没有找到该播放列表
     */
    final int findPlaylistId(String playlistName) {
        // Stays -1 when the cursor is null or has no rows.
        int findR = -1;
        // The name is bound as a selection argument rather than spliced into the SQL; with several
        // playlists of the same name, the first row returned wins.
        Cursor cursor = MusicQuery.query(this, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{MediaStore
                .Audio.Playlists._ID}, MediaStore.Audio.Playlists.NAME + "=?", new String[]{playlistName},
                MediaStore.Audio.Playlists.NAME);
        if (cursor != null) {
            // On an empty cursor moveToFirst fails and leaves the cursor after the last row, so
            // isAfterLast guards the read of column 0.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                findR = cursor.getInt(0);
            }
            cursor.close();
        }
        return findR;
    }

    /**
     * 显示新建播放列表对话框
     */
    public void showNewPlaylistDialog() {
        EditText editText = new EditText(MusicMainActivity.this);
        AlertDialog.Builder addPlaylistDialog = new AlertDialog.Builder(MusicMainActivity.this);
        addPlaylistDialog.setTitle("Input Name").setIcon(android.R.drawable.ic_dialog_info).setView
                (editText).setNegativeButton("Cancel", new CancelPlaylistClickListener(this))
                .setPositiveButton("Save", new SavePlaylistClickListener(this, editText));
        addPlaylistDialog.create().show();
    }

    public void setClickListeners() {
        newPlaylistText.setOnClickListener(new NewPlaylistClickListener(this));

        // 获取所有播放列表
        playlistButton.setOnClickListener(new PlaylistsClickListener(this));

        // 获取所有歌曲信息
        allSongsButton.setOnClickListener(new AllSongsClickListener(this));
        // 按照歌手进行查询
        singersButton.setOnClickListener(new SingersClickListener(this));
        // 按照专辑进行查询
        albumsButton.setOnClickListener(new AlbumsClickListener(this));

        listView.setOnItemClickListener(new ListItemClickListener(this));
    }

    /**
     * 获取界面中的各种组件
     */
    public void findViews() {
        listView = findViewById(R.id.listview);

        playlistButton = findViewById(R.id.btn_playlist);
        allSongsButton = findViewById(R.id.btn_allSongs);
        singersButton = findViewById(R.id.btn_singers);
        albumsButton = findViewById(R.id.btn_albums);
        newPlaylistText = findViewById(R.id.tv_newPlaylist);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_main_activity);

        app = (MyApplication) this.getApplication();

        findViews();
        setClickListeners();
    }

    /**
     * 当此activity重新显示时，如果refreshPending被标记，则重新加载播放列表
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (refreshPending) {
            playlistNames = MusicQuery.getPlaylistNames(MusicMainActivity.this);
            List<Map<String, String>> playlistMaps = new ArrayList<Map<String, String>>();
            // Same row shape as the playlists button builds: the name goes in the songName slot
            // and id and singerName are blank, so the song row layout can show a playlist.
            for (int i = 0; i < playlistNames.size(); i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", "");
                map.put("songName", playlistNames.get(i));
                map.put("singerName", "");
                playlistMaps.add(map);
            }
            adapter = new SimpleAdapter(MusicMainActivity.this, playlistMaps, R.layout.item4music_main_activity,
                    new String[]{"id", "songName", "singerName"}, new int[]{R
                    .id.tv_id, R.id.tv_songName, R.id.tv_singerName});
            listView.setAdapter(adapter);
            // Cleared after the rebuild so later resumes skip the query until the flag is set
            // again.
            refreshPending = false;
        }
    }
}
