/*
 * Turns an image picked by the user into a cropped picture for ItemPicFragment. It reads the
 * intent's content URI and scales the bitmap to fit 800 by 800. It then writes the bitmap as
 * temp.jpg in the cache directory and starts a crop of that file with request code 6. Messages 0
 * and 1 to the fragment's handler show and then dismiss a progress dialog around the decode and
 * write.
 */
package com.zalderix.multylamp.ui.fragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.c.a.util.BitmapUtils;
import com.common.lib.util.ImageUtils;
import com.c.a.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class PickedImageLoader implements Runnable{

    final ItemPicFragment fragment;
    final Intent intent;

    PickedImageLoader(ItemPicFragment fragment, Intent intent){
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void run() {
        fragment.handler.sendEmptyMessage(0);

        Uri uri = intent.getData();
        Log.e("uri", uri.toString());
        ContentResolver cr = fragment.getActivity().getContentResolver();
        try {
            // A FileNotFoundException from opening the URI jumps to the catch at the end, so
            // neither message 1 nor the crop is reached.
            Bitmap bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
            //压缩图片
            bitmap = BitmapUtils.compressToFit(bitmap, 800, 800);
            Log.i("", "处理后的bitmap width:" + bitmap.getWidth() + " height:" + bitmap.getHeight());
            //写入缓存
            try {
                // A failed write is only printed; the code still goes on to the crop with whatever
                // temp.jpg holds.
                FileOutputStream outputStream = new FileOutputStream(FileUtils.getCacheDirPath(fragment.getActivity()) + "/temp.jpg");
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
                Log.i("", "cache pic 已经保存");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            fragment.handler.sendEmptyMessage(1);

            File file = new File(FileUtils.getCacheDirPath(fragment.getActivity()) + "/temp.jpg");
            uri = ImageUtils.getUri(fragment.getActivity(), file);

            ImageUtils.cropImage(fragment.getActivity(), uri, 6);
        } catch (FileNotFoundException e) {
            Log.e("Exception", e.getMessage(), e);
        }
    }
}
