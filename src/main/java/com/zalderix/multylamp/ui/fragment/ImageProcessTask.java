/*
 * Turns a picked image into a cropped room picture. It shows a progress dialog through the
 * fragment's handler, decodes the image at the intent's URI, scales it to fit 800 by 800, and
 * saves it as temp.jpg in the cache directory. It then hides the dialog and starts a crop with
 * request code 106. Handler messages 0 and 1 are the show and hide codes that RoomProgressHandler
 * reacts to.
 */
package com.zalderix.multylamp.ui.fragment;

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

/**
 * image process task
 */
class ImageProcessTask implements Runnable {
    final RoomFragment fragment;
    final Intent intent;

    ImageProcessTask(RoomFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void run() {
        Log.i("", "开始处理图片");
        // Sent through the handler so the dialog is shown on the handler's thread, not on the
        // thread running this task.
        fragment.handler.sendEmptyMessage(0);
        Uri originalUri = intent.getData();
        Log.e("uri", originalUri.toString());
        ContentResolver resolver = fragment.getActivity().getContentResolver();
        Bitmap bitmap;
        try {
            InputStream in = resolver.openInputStream(originalUri);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            bitmap = BitmapUtils.compressToFit(bitmap, 800, 800);
            Log.i("", "处理后的bitmap width:" + bitmap.getWidth() + " height:" + bitmap.getHeight());
            try {
                // save the copy of working image
                FileOutputStream out = new FileOutputStream(FileUtils.getCacheDirPath(fragment.getActivity()) + "/temp.jpg");
                // A failed save is only printed; the dialog is still hidden and the crop still
                // starts on the cache path.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                Log.i("", "cache pic 已经保存");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            fragment.handler.sendEmptyMessage(1);
            File file = new File(FileUtils.getCacheDirPath(fragment.getActivity()) + "/temp.jpg");
            ImageUtils.cropImage(fragment.getActivity(), ImageUtils.getUri(fragment.getActivity(), file), 106);
        } catch (IOException e) {
            // An IOException from opening or reading the URI lands here, which skips the save and
            // the crop.
            Log.e("Exception", e.getMessage(), e);
        }
    }
}
