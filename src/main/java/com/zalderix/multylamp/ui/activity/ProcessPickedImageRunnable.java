/*
 * Turns a picked image into a crop request. It shows the wait dialog through handler message 0,
 * then decodes the image at the intent's URI. BitmapUtils.compressToFit scales it to fit 800 by
 * 800, and the result is written to temp.jpg in the cache directory. Message 1 then hides the
 * dialog, and ImageUtils.cropImage starts on that file with request code 6. SaveScenePicRunnable
 * reads the same cache path.
 */
package com.zalderix.multylamp.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.c.a.util.BitmapUtils;
import com.c.a.util.FileUtils;
import com.common.lib.util.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class ProcessPickedImageRunnable implements Runnable {
    final SceneEditActivity activity;
    final Intent intent;

    ProcessPickedImageRunnable(SceneEditActivity act,Intent data){
        activity=act;
        intent=data;
    }

    @Override
    public void run() {
        // In SceneEditHandler, message 0 creates the wait dialog if needed and shows it.
        activity.handler.sendEmptyMessage(0);
        Uri uri = intent.getData();
        Log.e("uri", uri.toString());
        ContentResolver cr = activity.getContentResolver();

        Bitmap bitmap = null;
        try {
            /**
             * 通过URI()方法获取 Bitmap位图对象
             */
            InputStream in = cr.openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // The result is PNG data despite the .jpg name. PNG is lossless, so the quality of 100
            // passed below is ignored.
            bitmap = BitmapUtils.compressToFit(bitmap,800,800);
            Log.i("","处理后的bitmap width:"+bitmap.getWidth()+" height:"+bitmap.getHeight());
            FileOutputStream fos = null;
            // A failed write is only printed. The dialog is still hidden and cropping still starts
            // on whatever file is at that path.
            try {
                fos = new FileOutputStream(FileUtils.getCacheDirPath(activity)+"/temp.jpg");
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                Log.i("","cache pic 已经保存");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            activity.handler.sendEmptyMessage(1);

            File file = new File(FileUtils.getCacheDirPath(activity)+"/temp.jpg");
            // The file is turned into a URI through ImageUtils.getUri before it is handed to the
            // crop request.
            ImageUtils.cropImage(activity, ImageUtils.getUri(activity, file), 6);
        } catch (IOException e) {
            Log.e("Exception", e.getMessage(),e);
        }
    }
}
