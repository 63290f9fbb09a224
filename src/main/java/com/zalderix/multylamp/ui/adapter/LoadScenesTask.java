/*
 * Reloads one room's scenes into SceneAdapter.scenes on the adapter's executor thread, then
 * signals the adapter's handler. The list is cleared first, so it stays empty on a DbException or
 * a null result. Message 0 is sent in every case, so the view is refreshed either way.
 */
package com.zalderix.multylamp.ui.adapter;

import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.entity.Scene;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

class LoadScenesTask implements Runnable {
    final SceneAdapter adapter;
    final int roomId;

    LoadScenesTask(SceneAdapter adapter, int roomId) {
        this.adapter = adapter;
        this.roomId = roomId;
    }

    @Override
    public void run() {
        adapter.scenes.clear();
        com.d.a.DbManager db= DatabaseManager.getInstance().getDatabase(adapter.context);
        try {
            List<Scene> allScenes=db.findAll(Selector.from(Scene.class).where("roomId","=",roomId).orderBy("myOrder",true));
            if (allScenes!=null)adapter.scenes.addAll(allScenes);
        } catch (DbException e) {
            e.printStackTrace();
        }
        adapter.handler.sendEmptyMessage(0);
    }
}
