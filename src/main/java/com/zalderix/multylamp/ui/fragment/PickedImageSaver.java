/*
 * Turns an image picked from the gallery into a cropped picture for a scene. It sends message 0 to
 * SceneFragment's handler to show progress, decodes the image from the result intent's URI, and
 * scales it with bounds of 800 by 800. It writes the result to temp.jpg in the cache directory and
 * sends message 1 to hide the progress. It then starts cropping that file with request code 6. The
 * handler messages let progress be shown from whatever thread runs this.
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

class PickedImageSaver implements Runnable
{
    final SceneFragment fragment;

    final Intent intent;

    PickedImageSaver(SceneFragment fragment, Intent intent)
    {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void run()
    {
        fragment.handler.sendEmptyMessage(0);
        // The intent must carry a data URI, as a gallery pick result does.
        Uri data = intent.getData();
        Log.e("uri", data.toString());
        ContentResolver resolver = fragment.getActivity().getContentResolver();
        try
        {
            //Uri输入流
            InputStream inputStream = resolver.openInputStream(data);
            Bitmap picked = BitmapFactory.decodeStream(inputStream);
            Bitmap bitmap = BitmapUtils.compressToFit(picked, 800, 800);//压缩
            Log.i("", "处理后的bitmap width:" + bitmap.getWidth() + " height:" + bitmap.getHeight());

            try
            {
                // The crop step below rebuilds this same cache path, so the two paths must stay
                // identical.
                FileOutputStream outputStream = new FileOutputStream(FileUtils
                        .getCacheDirPath(fragment.getActivity()) + "/temp.jpg");
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
                Log.i("", "cache pic 已经保存");
            }
            catch (FileNotFoundException e)
            {
                // Write failures are only printed; message 1 is still sent and cropping is still
                // started.
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // Message 1 is sent only after decoding and saving, so the progress dialog covers
            // both.
            fragment.handler.sendEmptyMessage(1);
            //剪切图片
            File f = new File(FileUtils.getCacheDirPath(fragment.getActivity()) + "/temp.jpg");
            Uri uri = ImageUtils.getUri(fragment.getActivity(), f);
            // Request code 6 identifies the crop result when it returns.
            ImageUtils.cropImage(fragment.getActivity(), uri, 6);
        }
        catch (FileNotFoundException e)
        {
            // If the URI cannot be opened, the failure is only logged and the crop step is
            // skipped.
            Log.e("Exception", e.getMessage(), e);
        }
    }
}
