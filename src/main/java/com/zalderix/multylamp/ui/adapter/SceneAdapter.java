/*
 * Backs a scene grid for one room: position 0 is an add tile, and positions from 1 onward show
 * scenes. refresh queues a LoadScenesTask on a single-thread executor. The task fills scenes from
 * the database off the UI thread and then messages the handler, so queued reloads run one at a
 * time in the order they were requested.
 */
package com.zalderix.multylamp.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.d.a.ImageCache;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.ImageCacheHolder;
import com.zalderix.multylamp.entity.Scene;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SceneAdapter extends BaseAdapter {

    Context context;

    private ImageCache imageLoader;
    /**
     * Filled by LoadScenesTask. A scene's index here is its adapter position minus 1.
     */
    List<Scene> scenes=new ArrayList<>();
    ExecutorService executor=Executors.newSingleThreadExecutor();

    public SceneAdapter(Context context) {
        super();
        this.context = context;
        imageLoader=ImageCacheHolder.getCache(context.getApplicationContext());
        imageLoader.setBitmapConfig(Bitmap.Config.RGB_565);
    }

    private void loadScenesAsync(final int roomId){
        executor.execute(new LoadScenesTask(this,roomId));
    }

    public void refresh(int roomId){
        loadScenesAsync(roomId);
    }

    @Override
    public int getCount() {
        // One more than the scene count, to make room for the add tile, so a room with no scenes
        // still shows one item.
        return scenes.size()+1;
    }

    @Override
    public Scene getItem(int position) {
        // Returns null for the add tile; for example, position 3 returns scenes index 2.
        if (position==0)return null;
        return scenes.get(position-1);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports the id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        // Each call inflates a fresh view and ignores any recycled one.
        if (position==0){
            return LayoutInflater.from(context).inflate(R.layout.item_scene_add,viewgroup,false);
        } else {
            View rootView = LayoutInflater.from(context).inflate(R.layout.item_mode,viewgroup,false);
            ImageView imageView= rootView.findViewById(android.support.design.R.id.image);
            TextView nameView= rootView.findViewById(R.id.name);
            Scene scene=scenes.get(position-1);
            imageLoader.display(imageView,scene.getStringPath());
            nameView.setText(scenes.get(position-1).getName());
            return rootView;
        }
    }

    /**
     * LoadScenesTask sends message 0 to this handler when a reload ends.
     */
    Handler handler=new SceneRefreshHandler(this);
}
