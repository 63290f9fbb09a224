/*
 * Feeds an expandable list in which each group is a playlist and its children are that playlist's
 * songs. reloadPlaylists must run before the list asks for groups, because groupNames stays null
 * until then. The group position is an index shared by groupNames, childSongs and
 * MusicQuery.playlistIds. Each bound row gets a menu listener that carries this adapter, the
 * playlist id and, for child rows, the song. After a change, those listeners send a message to
 * handler, which notifies this adapter and recreates the Activity.
 */
package com.e.playlist;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.music.widget.MusicVisualizer;
import com.musicplayer.model.Song;
import com.musicplayer.util.MusicQuery;
import com.musicplayer.util.PictureLoader;
import com.c.a.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class ExpandableSongAdapter extends BaseExpandableListAdapter
    {
        /**
         * Playlist titles by group position; set only by reloadPlaylists.
         */
        private List<String> groupNames;
        /**
         * One song list per playlist, where index i matches MusicQuery.playlistIds index i.
         */
        private List<List<Song>> childSongs=new ArrayList<List<Song>>();
        /**
         * Package-visible so the menu listeners can trigger a refresh with sendEmptyMessage.
         */
        Handler handler;
        /**
         * Used for inflating rows, queries, popup menus and dialogs; it must be an Activity
         * because the refresh handler casts it.
         */
        Context context;
        private PictureLoader pictureLoader;
        
        public ExpandableSongAdapter(Context context)
            {
                this.context=context;
                // Created here, so the constructor must run on a Looper thread.
                handler=new AdapterRefreshHandler(this, context);
                pictureLoader=PictureLoader.getInstance();
            }
        
        private void bindGroupMenu(ImageView view, long groupId) 
            {
                // A new listener is set on every bind, so a recycled view's menu acts on the
                // playlist it shows now.
                view.setOnClickListener(new PlaylistMenuClickListener(this, groupId));
            }
        
        private void bindChildMenu(ImageView view, Song song, long groupId) 
            {
                view.setOnClickListener(new SongMenuClickListener(this, song, groupId));
            }
        
        /**
         * Joins every playlist's songs in group order, so a song that is in two playlists appears
         * twice; lists of 2 and 3 songs give 5 entries.
         */
        public List<Song> getAllSongs()
            {
                List<Song> songs=new ArrayList<Song>();
                for(int i=0;i<childSongs.size();i++)
                    {
                        songs.addAll(childSongs.get(i));
                    }
                return songs;
            }
        
        @Override
        public boolean areAllItemsEnabled()
            {

                return false;
            }


        public void reloadPlaylists()
            {
                // The loop below reads MusicQuery.playlistIds after this call, so names and songs
                // stay aligned only if both describe the same playlists in the same order.
                groupNames=MusicQuery.getPlaylistNames(context);
                // Cleared first so that repeated reloads replace the lists instead of appending
                // duplicates.
                childSongs.clear();
                for(int i=0;i<MusicQuery.playlistIds.size();i++)
                    {
                        // Ids are stored as strings and parsed as int here; a non-numeric id, or
                        // one above Integer.MAX_VALUE, throws NumberFormatException.
                        ArrayList<Song> songListForPlaylist=MusicQuery.getPlaylistSongs(context, Integer.parseInt(MusicQuery.playlistIds.get(i)));
                        childSongs.add(songListForPlaylist);
                        Log.i("", "songListForPlaylist.size:"+songListForPlaylist.size());
                    }
            }
        
        @Override
        public Song getChild(int groupPosition, int childPosition)
            {
                // No bounds check; a position outside the lists throws IndexOutOfBoundsException.
                return childSongs.get(groupPosition).get(childPosition);
            }

        @Override
        public long getChildId(int groupPosition, int childPosition)
            {

                // Every id is 0, which matches hasStableIds returning false, so the list does not
                // rely on ids.
                return 0;
            }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
            {
                View view=null;
                    {
                    // Reuses the recycled row when there is one and inflates item_song only when
                    // there is none.
                    if(convertView == null) {
                        LayoutInflater inflater = LayoutInflater.from(context);
                        view = inflater.inflate(R.layout.item_song, parent, false);
                    }
                    else view=convertView;
                    TextView title = ViewFinder.findViewCached(view, R.id.song_title);
                    TextView artist = ViewFinder.findViewCached(view, R.id.song_artist);
                    final ImageView albumArt = ViewFinder.findViewCached(view, R.id.albumArt);
                    final ImageView menu = ViewFinder.findViewCached(view, R.id.popup_menu);
                    final MusicVisualizer visualizer = ViewFinder.findViewCached(view, R.id.visualizer);
                  
                    Song song=childSongs.get(groupPosition).get(childPosition);
                    String childName =song.title;
                    String childArtist = song.getArtist();
                    title.setText(childName);
                    artist.setText(childArtist);
                    // The same playlist id as the group's row, parsed as a long so the song menu
                    // knows which playlist the song belongs to.
                    final long groupId=Long.parseLong(MusicQuery.playlistIds.get(groupPosition));    
                    bindChildMenu(menu, song, groupId);
                    // Shows the placeholder drawable until the album art for the song's album is
                    // loaded into albumArt.
                    pictureLoader.displayAlbumArt(context, song.getAlbumId(), R.drawable.ic_empty_music2, albumArt);

                    }
                return view;           
            }

        @Override
        public int getChildrenCount(int groupPosition)
            {
                return childSongs.get(groupPosition).size();
            }

        @Override
        public long getCombinedChildId(long groupId, long childId)
            {

                return 0;
            }

        @Override
        public long getCombinedGroupId(long groupId)
            {

                return 0;
            }

        @Override
        public List<Song> getGroup(int groupPosition)
            {

                return childSongs.get(groupPosition);
            }

        @Override
        public int getGroupCount()
            {
                // The group count comes from groupNames, while the children come from childSongs,
                // so both must have the same length.
                return groupNames.size();
            }

        @Override
        public long getGroupId(int groupPosition)
            {

                return 0;
            }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
            {
                  View view=null;
                    {
                    if(convertView == null) {
                        LayoutInflater inflater = LayoutInflater.from(context);
                        view = inflater.inflate(R.layout.item_song_playlist, parent, false);
                    }
                    else view=convertView;
                 final TextView title = ViewFinder.findViewCached(view, R.id.song_title);
                    final TextView artist = ViewFinder.findViewCached(view, R.id.song_artist);
                    final ImageView albumArt = ViewFinder.findViewCached(view, R.id.albumArt);
                    final ImageView menu = ViewFinder.findViewCached(view, R.id.popup_menu);
                    final MusicVisualizer visualizer = ViewFinder.findViewCached(view, R.id.visualizer);

                    // The group row fills only the title and its menu button from the playlist
                    // data.
                    title.setText(groupNames.get(groupPosition));
                    long groupId=Long.parseLong(MusicQuery.playlistIds.get(groupPosition));
                    bindGroupMenu(menu, groupId);
                    } 
                return view;
            }

        @Override
        public boolean hasStableIds()
            {
                return false;
            }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
            {
                return true;
            }

        @Override
        public boolean isEmpty()
            {
                // Always reports non-empty, even when there are no playlists.
                return false;
            }

        @Override
        public void onGroupCollapsed(int groupPosition)
            {

            }

        @Override
        public void onGroupExpanded(int groupPosition)
            {

            }

        @Override
        public void registerDataSetObserver(DataSetObserver observer)
            {

            }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer)
            {

            } 
    }
