/*
 * Resizes bitmaps and loads them from file paths. compressToFit chains calculateInSampleSize and
 * scaleDown: it picks a power-of-two factor from the bitmap's size, then builds a new bitmap
 * shrunk by that factor. scale instead stretches each axis to exact dimensions. decodeFile reads
 * the whole file into memory through copyStream before decoding.
 */
package com.c.a.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtils {

    public static int calculateInSampleSize(
            Bitmap b, int reqWidth, int reqHeight) {
        // A bitmap already within both limits is never shrunk.
        if (b.getHeight() <= reqHeight && b.getWidth() <= reqWidth) {
            return 1;
        }

        int inSampleSize = 1;

        final int halfHeight = b.getHeight() / 2;
        final int halfWidth = b.getWidth() / 2;

        // Doubles while both halved sides still exceed the request. For example, with 4000x3000
        // and a 1000x1000 request the halves are 2000x1500: factor 2 gives 1000x750, 750 is not
        // above 1000, so the result is 2.
        while ((halfHeight / inSampleSize) > reqHeight
                && (halfWidth / inSampleSize) > reqWidth) {
            inSampleSize *= 2;
        }

        return inSampleSize;
    }

    private static Bitmap scaleDown(Bitmap b, float scaleFactor) {
        Matrix matrix = new Matrix();
        // Inverts the sample size, e.g. 4 gives 0.25 on both axes, so the aspect ratio is kept;
        // the filter flag smooths the result.
        matrix.postScale(1 / scaleFactor, 1 / scaleFactor);
        return Bitmap.createBitmap(b, 0, 0,
                b.getWidth(), b.getHeight(), matrix, true);
    }

    /**
     * Each axis is scaled on its own, so the aspect ratio changes unless the targets match it;
     * 200x100 to 100x100 gives factors 0.5 and 1.
     */
    public static Bitmap scale(Bitmap source, float newWidth, float newHeight) {
        float widthScale = newWidth / source.getWidth();
        float heightScale = newHeight / source.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(widthScale, heightScale);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Shared size for both buffered streams and copyStream's chunk array.
     */
    static int bufferSize = 2048;
    public static Bitmap decodeFile(String filePath) {
        try (BufferedInputStream input = new BufferedInputStream(new FileInputStream(filePath), bufferSize)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            BufferedOutputStream bos = new BufferedOutputStream(out, bufferSize);
            copyStream(input, bos);
            bos.flush();
            byte[] rawData = out.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(rawData, 0, rawData.length);

            bos.close();

            return bitmap;

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException; an undecodable file instead yields null from
        // decodeByteArray.
        return null;
    }

    private static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[bufferSize];

        while (true) {
            // read returns -1 only at end of stream, which ends the copy.
            int count = input.read(buffer);
            if (count == -1)
                return;
            output.write(buffer, 0, count);
        }
    }

    public static Bitmap compressToFit(Bitmap b, int width, int height) {
        int scaleFactor = calculateInSampleSize(b, width, height);
        return scaleDown(b, scaleFactor);
    }
}
