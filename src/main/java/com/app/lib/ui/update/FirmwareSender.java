/*
 * Streams one firmware image to a lamp over TCP on a worker thread that startUpdate starts after
 * sending the image length. The image comes from the given file or else from the named asset and
 * goes out in chunks of up to 1024 bytes with pauses, followed by a 7-byte reply read. Only the
 * reply "Success" increments updater.successCount and posts UpdateSuccessRunnable; the loading
 * dialog is dismissed either way.
 */
package com.app.lib.ui.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

// 通过8082端口把固件发送给灯，并读取返回结果
class FirmwareSender implements Runnable {
    FirmwareSender(LampUpdater updater, String ip, File file, String assetName, ProgressDialog loadingDialog) {
        this.updater = updater;
        this.ip = ip;
        this.file = file;
        this.assetName = assetName;
        dialog = loadingDialog;
    }

    final LampUpdater updater;
    final String ip;
    final File file;
    final String assetName;
    final ProgressDialog dialog;

    @Override
    public void run() {
        System.out.println("begin create Socket-ip:" + ip);
        Socket socket = null;
        try {
            // Delays the connect by 500 ms after the length message that startUpdate sent just
            // before starting this thread.
            Thread.sleep(500L);
            socket = new Socket();
            // The connect times out after 3000 ms; a failure posts ConnectFailedDialog through
            // runOnUiThread, because Android dialogs must be shown on the UI thread.
            socket.connect(new InetSocketAddress(ip, 8082), 3000);
        } catch (Exception e) {

            ((Activity) updater.context).runOnUiThread(new ConnectFailedDialog(this, e));

        }
        boolean success = false;
        InputStream in = null;
        try {

            // A null file goes straight to the asset; startUpdate always passes its SD-card File,
            // so the asset is used only when that file is missing.
            if (file == null) {
                in = updater.context.getAssets().open(assetName);
            } else if (file != null && file.exists()) {

                Log.i("", "file----" + file.getAbsolutePath());
                in = new FileInputStream(file);
            } else {
                in = updater.context.getAssets().open(assetName);
            }
            ByteArrayOutputStream bo = new ByteArrayOutputStream(1024);
            byte[] buff = new byte[1024];
            int len = 0;
            int count = 0;
            while (true) {
                len = in.read(buff);
                if (len == -1)
                    break;
                bo.write(buff, 0, len);

                // A short read copies only the len filled bytes, so no stale bytes from the
                // previous chunk are sent; e.g. a 2500-byte image read in full buffers goes as
                // 1024, 1024 and 452 bytes.
                if (len != buff.length) {
                    byte[] temp = new byte[len];
                    for (int i = 0; i < temp.length; i++) {
                        temp[i] = buff[i];
                    }
                    socket.getOutputStream().write(temp);
                } else {
                    socket.getOutputStream().write(buff);
                }
                // 前5包发送较慢，之后加快
                try {
                    // With full chunks, a 10240-byte image takes 10 writes: 5 × 1000 ms plus 5 ×
                    // 150 ms, or 5.75 s of pauses.
                    if (count < 5)
                        Thread.sleep(1000L);
                    else
                        Thread.sleep(150L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                count++;
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            byte[] result = new byte[7];
            socket.getInputStream().read(result);
            String s = new String(result);
            in.close();
            bo.close();
            socket.close();
            // The reply is decoded with the default charset, and only exactly "Success" counts;
            // any other reply leaves success false.
            if (s.equals("Success"))
                success = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            // A failed transfer closes the image and the socket too.
            try {
                if (in != null) in.close();
                if (socket != null) socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A failed transfer only dismisses the loading dialog here, with no success message.
        dialog.dismiss();
        if (success) {
            updater.successCount++;
            ((Activity) updater.context)
                    .runOnUiThread(new UpdateSuccessRunnable(this));
        }
    }
}
