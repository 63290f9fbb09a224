/*
 * Resolves cache and files directories, preferring external storage and falling back to internal.
 * It also copies files, deletes by name filter or recursively, and appends text lines to a file on
 * external storage. writeToSdAsync hands each line to a WriteToSdTask on a single-thread executor,
 * which calls the synchronized writeToSd, so lines are appended in call order. startBackgroundTask
 * starts a new thread running BackgroundTask on each call.
 */
package com.c.a.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FileUtils {

    /**
     * getExternalCacheDir gives null when external storage is unavailable; then the internal cache
     * directory is used.
     */
    public static String getCacheDirPath(Context context) {
        File externalDir = context.getExternalCacheDir();
        String path = externalDir == null ? null : externalDir.getAbsolutePath();

        if (null == path) {
            path = context.getCacheDir().getAbsolutePath();
        }

        return path;
    }

    public static void startBackgroundTask() {
        new Thread(new BackgroundTask()).start();

    }

    /**
     * copy srcFile to destFile; an existing destFile is deleted first if
     * forceOverwrite is true
     */
    public static void copyFile(File srcFile, File destFile, Boolean forceOverwrite) {
        // check parameter
        if (!srcFile.exists()) {
            // Each failed check returns quietly with no copy and no error, so a caller cannot tell
            // a skipped copy from a finished one.
            return;
        }
        if (!srcFile.isFile()) {
            return;
        }
        if (!srcFile.canRead()) {
            return;
        }
        if (!destFile.getParentFile().exists()) {
            // Creates any missing parent directories so that opening the output stream below can
            // succeed.
            destFile.getParentFile().mkdirs();
        }
        if (destFile.exists() && forceOverwrite) {
            destFile.delete();
        }

        // start copy file; both streams are closed however the copy ends
        try (FileInputStream fis = new FileInputStream(srcFile);
             FileOutputStream fos = new FileOutputStream(destFile)) {

            // Copies in 1 KB chunks until read reports end of stream.
            byte[] buf = new byte[1024];

            int ret = -1;
            while ((ret = fis.read(buf)) > 0) {
                fos.write(buf, 0, ret);
            }
        } catch (FileNotFoundException e) {
            // Both exception types are printed and swallowed, so a partly written destFile may
            // remain.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteFilesNotContaining(File baseDir, String exceptionStr) {
        // list() returns null when baseDir is not a readable directory; then nothing is deleted.
        String filesListInDir[] = baseDir.list();
        if (filesListInDir == null) {
            return;
        }

        for (int i = 0; i < filesListInDir.length; i++) {
            // Keeps entries whose name contains exceptionStr and deletes the rest: with "log",
            // "app.log" stays and "a.txt" goes. A non-empty subdirectory's delete simply fails.
            if (!filesListInDir[i].contains(exceptionStr)) {
                File f = new File(baseDir, filesListInDir[i]);
                f.delete();
            }
        }
    }

    /**
     * Deletes children depth-first and stops at the first failure, returning false and leaving the
     * remaining entries in place.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            String children[] = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(fileOrDirectory, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // The directory is now empty so delete it
        return fileOrDirectory.delete();
    }

    /**
     * Same external-first fallback as getCacheDirPath, applied to the files directory.
     */
    public static String getFilesDirPath(Context context) {
        File externalDir = context.getExternalFilesDir(null);
        String path = externalDir == null ? null : externalDir.getAbsolutePath();

        if (null == path) {
            path = context.getFilesDir().getAbsolutePath();
        }

        return path;
    }




    /**
     * One worker thread, so queued writes run one at a time in submission order.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();

    public static void writeToSdAsync(String content) {
        executor.execute(new WriteToSdTask(content));
    }

    /**
     * Synchronized, so a direct call cannot interleave with an executor write.
     */
    synchronized static void writeToSd(String content) {
        // Returns without writing unless external storage is mounted with read-write access.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Log.d("TestFile",
                    "SD card is not avaiable/writeable right now.");
            return;
        }
        try {

            String pathName = "ht.txt";
            File path = Environment.getExternalStorageDirectory();
            // The file sits at the root of external storage under a fixed name.
            File file = new File(path, pathName);

            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + pathName);
                file.createNewFile();
            }
            // Append mode: each call adds one newline-terminated line after the existing contents.
            FileOutputStream stream = new FileOutputStream(file, true);
            String strContent = content + "\n";
            stream.write(strContent.getBytes());
            stream.close();
        } catch (Exception e) {
            Log.e("TestFile", "Error on writeFilToSD.");
            e.printStackTrace();
        }
    }
}
