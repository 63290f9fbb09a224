/*
 * Handles the scene editor's progress messages by what code. Message 0 shows the non-cancelable
 * wait dialog, creating it on first use and reusing it afterwards. Message 1 dismisses it. Message
 * 2 dismisses it, clears the static currentScene, sets RESULT_OK and finishes the activity. Other
 * codes are ignored.
 */
package com.zalderix.multylamp.ui.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

class SceneEditHandler extends Handler {

    final  SceneEditActivity activity;

    SceneEditHandler(SceneEditActivity act){
        activity=act;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 0:
                if(activity.progressDialog==null) {
                    activity.progressDialog = new ProgressDialog(activity);
                    activity.progressDialog.setCancelable(false);
                    activity.progressDialog.setMessage(activity.getString(R.string.PleaseWait));
                }
                activity.progressDialog.show();
                break;
            case 1:
                activity.progressDialog.dismiss();
                break;
            case 2:
                activity.progressDialog.dismiss();
                SceneEditActivity.currentScene=null;
                activity.setResult(SceneEditActivity.RESULT_OK);
                activity.finish();
                break;
        }
    }
}
