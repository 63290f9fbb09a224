/*
 * Drives the splash screen's horizontal progress dialog from message codes. Message 0 creates and
 * shows a new dialog with a maximum of 100. Codes 1 to 99 set the progress. Code 100 cancels the
 * dialog and calls enterApp. Other codes do nothing.
 */
package com.zalderix.multylamp.ui.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

class SplashProgressHandler extends Handler {
    ProgressDialog progressDialog;
    final SplashActivity activity;

    SplashProgressHandler(SplashActivity act){
        activity=act;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what==0){
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.setMax(100);

            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.setTitle("Initial lamps in your house");
            progressDialog.show();
            return;
        }
        if(msg.what>0 && msg.what<100){
            progressDialog.setProgress(msg.what);
        }else if(msg.what==100){
            progressDialog.cancel();
            activity.enterApp();
        }
    }
}
