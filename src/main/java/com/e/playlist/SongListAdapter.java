/*
 * Shows a flat list of songs, each given as a map holding an icon resource ("deleteIcon", where -1
 * hides the icon), a name ("songName") and a singer ("singerName"). Lists of string keys run
 * parallel to the songs by position: keys decides which rows count as checked, and alternateKeys,
 * when it is not empty, replaces keys for the image lookup. getView reuses rows through a
 * ViewHolder kept in the view's tag and hands the album-art lookup to ImageLoader. The setters
 * only swap the references, so the list redraws only after notifyDataSetChanged.
 */
package com.e.playlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.musicplayer.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SongListAdapter extends BaseAdapter
    {
        private Context context;
        private List<Map<String, Object>> songs;
        /**
         * A row whose key is in this list shows the music_add drawable instead of its own icon.
         */
        private ArrayList<String> checkedKeys;
        /**
         * Entry i is the key of song i; once it is non-empty, it needs an entry for every position
         * getView is asked for.
         */
        private ArrayList<String> keys;
        /**
         * When non-empty, used instead of keys as the image key for each position.
         */
        private ArrayList<String> alternateKeys;
        private int itemLayout;
        private ImageLoader imageLoader;
        private boolean reversed=false;
        
        public SongListAdapter(Context context, List<Map<String, Object>> songs, int itemLayout) 
            {              
                this.context = context;
                this.songs = songs;
                this.checkedKeys = new ArrayList<String>();
                this.keys = new ArrayList<String>();
                this.alternateKeys = new ArrayList<String>();      
                this.itemLayout = itemLayout;
                imageLoader = new ImageLoader(context);
            }
        public void setCheckedKeys(ArrayList<String> checkedKeys)
            {
                this.checkedKeys=checkedKeys;
            }
        
        public void setSongs(List<Map<String, Object>> songs) 
            {             
                this.songs = songs;
            }
        
        public void setAlternateKeys(ArrayList<String> alternateKeys)
            {
                this.alternateKeys=alternateKeys;
            }
        
        public void setKeys(ArrayList<String> keys)
            {
                this.keys=keys;
            }
                
        @Override
        public int getCount()
            {
                return songs.size();
            }

        @Override
        public Object getItem(int position)
            {
                // Returns null for every position; callers read the rows from the maps they passed
                // in.
                return null;
            }

        @Override
        public long getItemId(final int position)
            {
                return 0;
            }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
            {
                ViewHolder viewHolder;
                if (convertView == null)
                    {
                        // Inflated with a null parent, so the layout's root layout params are
                        // dropped.
                        convertView = LayoutInflater.from(context).inflate(itemLayout, null);
                        viewHolder = new ViewHolder(convertView);
                        convertView.setTag(viewHolder);                        
                    }
                else
                    {
                        viewHolder = (ViewHolder) convertView.getTag();
                    }
                
                // Each map needs an Integer under "deleteIcon"; a missing entry unboxes null and
                // throws NullPointerException.
                if((Integer) songs.get(position).get("deleteIcon")!=-1)
                    {
                viewHolder.icon.setVisibility(View.VISIBLE);
                // With keys ["a","b"] and checkedKeys ["b"], row 1 shows music_add and row 0 shows
                // its own deleteIcon resource.
                if(checkedKeys.size()>0 && keys.size()>0 && checkedKeys.contains(keys.get(position)))
                    {
                        viewHolder.icon.setBackgroundResource(R.drawable.music_add);
                    }
                else
                    viewHolder.icon.setBackgroundResource((Integer) songs.get(position).get("deleteIcon"));
                    }
                else
                    {
                        viewHolder.icon.setVisibility(View.GONE);
                    }
                viewHolder.title.setText((String) songs.get(position).get("songName"));
                viewHolder.artist.setText((String) songs.get(position).get("singerName"));
                ArrayList<String> keysSource;
                // With keys ["a","b"] and alternateKeys ["x","y"], row 1 loads its image with "y".
                if(alternateKeys.size()>0) keysSource=alternateKeys;
                else keysSource=keys;
                // One of the two key lists must cover every position; if both are empty, get
                // throws IndexOutOfBoundsException.
                String textTag=keysSource.get(position);
                // The placeholder is set first, so a recycled row does not keep showing the
                // previous song's art while the new one loads.
                viewHolder.albumArt.setImageResource(R.drawable.audioplayernoartwork);
                // The reversed flag's value is passed as displayImage's third argument.
                if(!reversed)
                    imageLoader.displayImage(textTag, viewHolder.albumArt,  false);
                else
                    imageLoader.displayImage(textTag, viewHolder.albumArt,  true);
                return convertView;
            }

        static class ViewHolder
            {
                TextView title;
                TextView artist;
                ImageView icon;
                ImageView albumArt;
                
                public ViewHolder(View convertView)
                    {
                        // The item layout must contain the support library's icon id, the songName
                        // and singerName ids and the albumPicture id.
                        icon = convertView.findViewById(android.support.v4.R.id.icon);
                        title = convertView.findViewById(R.id.songName);
                        artist = convertView.findViewById(R.id.singerName);
                        albumArt=convertView.findViewById(R.id.albumPicture);
                    }
            }
    }
