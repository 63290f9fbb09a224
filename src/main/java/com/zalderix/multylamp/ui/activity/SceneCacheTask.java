/*
 * Rebuilds the default scene pictures on whatever thread runs it. It first empties the internal
 * and external files directories and clears both cache directories through
 * deleteFilesNotContaining with "shaders_cache". It then decodes fifteen drawables and writes each
 * one as a PNG file. Progress goes to the splash activity's handler as message 60 + index, with
 * 100 at the end, and then picVersion is set to 1.
 */
package com.zalderix.multylamp.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.c.a.util.FileUtils;
import com.c.a.util.PreferenceUtils;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class SceneCacheTask implements Runnable {

    public SceneCacheTask(SplashActivity activity) {
        this.activity = activity;
    }

    final SplashActivity activity;

    @Override
    public void run() {
        FileUtils.deleteRecursive(activity.getFilesDir());
        FileUtils.deleteRecursive(activity.getExternalFilesDir(null));
        FileUtils.deleteFilesNotContaining(activity.getCacheDir(), "shaders_cache");
        FileUtils.deleteFilesNotContaining(activity.getExternalCacheDir(), "shaders_cache");
        // 场景缓存
        int[] resIds = {R.drawable.scene_romantic, R.drawable.scene_dinner, R.drawable.scene_sleep,
                R.drawable.pic_room_sitting, R.drawable.pic_room_bed, R.drawable.pic_room_reading, R.drawable.roo_add,
                R.drawable.scene_romantic, R.drawable.scene_dinner, R.drawable.scene_sleep, R.drawable.seek_rgb, R.drawable.pic_room_eating, R.drawable.pic_room_kitchen, R.drawable.pic_room_wash, R.drawable.scene_group};
        // Parallel to resIds, so both arrays must keep the same length and order. The three scenes
        // listed twice get a "Big" suffix the second time, which gives separate files. Most names
        // come from string resources, so the file names depend on the locale.
        String names[] = {activity.getString(R.string.Romantic), activity.getString(R.string.Dinner), activity.getString(R.string.Sleep), activity.getString(R.string.SittingRoom), activity.getString(R.string.BedRoom), activity.getString(R.string.ReadingRoom), "Room_Add",
                activity.getString(R.string.Romantic) + "Big", activity.getString(R.string.Dinner) + "Big", activity.getString(R.string.Sleep) + "Big", activity.getString(R.string.RGB), activity.getString(R.string.EatingRoom), activity.getString(R.string.KitchenRoom), activity.getString(R.string.WashingRoom), "Group"};

        for (int i = 0; i < resIds.length; i++) {
            Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), resIds[i]);
            //写文件
            try {
                // For example, index 6 writes to the FileUtils.getFilesDirPath directory plus
                // "/defaultSceneRoom_Add".
                FileOutputStream fos = new FileOutputStream(FileUtils.getFilesDirPath(activity) + "/defaultScene" + names[i]);
                bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                Log.i("", "scene pic 已经保存");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Exceptions are caught per picture, so this message is sent even after a failed
            // write; indices 0–14 give messages 60–74.
            activity.handler.sendEmptyMessage(60 + i);
        }

        activity.handler.sendEmptyMessage(100);
        PreferenceUtils.putIntPref(activity, "picVersion", 1);
    }
}
