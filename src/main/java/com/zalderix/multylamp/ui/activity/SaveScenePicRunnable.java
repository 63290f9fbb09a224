/*
 * Copies the chosen scene picture into the scene's own files; SceneSaveCallback starts it on a new
 * thread once the scene paths are set. It decodes temp.jpg from the cache directory and writes two
 * PNGs: the full bitmap at the big-picture path and a copy fitted to 200 by 200 at the small path.
 * For an existing scene it then empties the image cache's general, memory and disk caches. An
 * existing scene reuses the same id-based file names, so stale pictures could otherwise be shown.
 */
package com.zalderix.multylamp.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.c.a.util.BitmapUtils;
import com.c.a.util.FileUtils;
import com.zalderix.multylamp.core.ImageCacheHolder;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class SaveScenePicRunnable implements Runnable {

    final SceneSaveCallback owner;

    SaveScenePicRunnable(SceneSaveCallback o){
        owner=o;
    }

    @Override
    public void run()
    {

        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(FileUtils.getCacheDirPath(owner.activity)+"/temp.jpg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap b = BitmapFactory.decodeStream(fileInputStream);
        Bitmap small = BitmapUtils.compressToFit(b,200,200);
        Log.i("", "before save, bitmap width:" + b.getWidth() + " height:" + b.getHeight());
        FileOutputStream fos = null;
        try {
            // The big path gets the unscaled bitmap b; only the small path gets the fitted copy.
            fos = new FileOutputStream(SceneEditActivity.currentScene.getStringBitPicPath());
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

            fos = new FileOutputStream(SceneEditActivity.currentScene.getStringPath());
            small.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            Log.i("", "cache pic 已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("", "已经保存");
        if (owner.activity.isExistingScene) {
            ImageCacheHolder.getCache(owner.activity.getApplicationContext()).clearCache();
            ImageCacheHolder.getCache(owner.activity.getApplicationContext()).clearMemoryCache();
            ImageCacheHolder.getCache(owner.activity.getApplicationContext()).clearDiskCache();
        }
        // Message 2 is sent after the catch blocks, so a failed write still dismisses the dialog
        // and finishes the editor.
        owner.activity.handler.sendEmptyMessage(2);
    }
}
