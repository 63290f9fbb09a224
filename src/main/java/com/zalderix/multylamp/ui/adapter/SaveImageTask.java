/*
 * Stores a new custom mode. It saves the image record and its colours to the database, then
 * shrinks the cached temp.jpg with compressToFit(200, 200) and writes the result as a PNG to the
 * image's own path. Database and file errors are printed, and the later steps still run. Both the
 * normal path and the no-picture path end by sending message 0 to the adapter's handler so the
 * list refreshes.
 */
package com.zalderix.multylamp.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.entity.ImageSelfDefine007;
import com.zalderix.multylamp.entity.JColor;
import com.c.a.util.BitmapUtils;
import com.c.a.util.FileUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

class SaveImageTask implements Runnable
{
    final ModeAdapter owner;
    final ImageSelfDefine007 image;
    /**
     * Raw list whose elements are cast to JColor when logged, so it must hold only JColor objects.
     */
    final List jColors;

    SaveImageTask(ModeAdapter owner, ImageSelfDefine007 image, List jColors)
    {
        this.owner = owner;
        this.image = image;
        this.jColors = jColors;
    }

    @Override public void run() {
        com.d.a.DbManager db = DatabaseManager.getInstance().getDatabase(owner.context);
        try {
            // The image record is saved before its colours; a failure in either skips only the
            // rest of this database block.
            db.save(image);
            db.saveAll(jColors);
            for (int i = 0; i < jColors.size(); i++)
            {
                Log.i("", "save jColor-state:" + ((JColor)jColors.get(i)).getLampState());

            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        //cache pic
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(FileUtils.getCacheDirPath(owner.context) + "/temp.jpg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap picture = BitmapFactory.decodeStream(fis);
        if (picture == null) {
            // No cached picture to make a thumbnail of; the mode is kept and the list refreshed.
            owner.handler.sendEmptyMessage(0);
            return;
        }
        Bitmap bitmap = BitmapUtils.compressToFit(picture, 200, 200);
        Log.i("", "before save, bitmap width:" + bitmap.getWidth()+ " height:" + bitmap.getHeight());
        try {
            // The thumbnail is written to the path stored in the image record, the same path
            // DeleteImageListener later deletes.
            FileOutputStream fos = new FileOutputStream(image.getImagePath());
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            Log.i("", "cache pic 已经保存");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("", "已经保存");
        // Refreshes the mode list on the handler's thread, whether the thumbnail write succeeded
        // or only printed an error.
        owner.handler.sendEmptyMessage(0);
    }
}
