/*
 * Shows and hides SceneFragment's progress dialog according to the message code. Code 0 shows the
 * dialog, building it on first use with a non-cancelable wait message. Code 1 dismisses it.
 * PickedImageSaver sends these two codes through the fragment's handler.
 */
package com.zalderix.multylamp.ui.fragment;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

class SceneProgressHandler extends Handler
{
    final SceneFragment fragment;

    SceneProgressHandler(SceneFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 0:
                // The dialog is built once and reused on later shows, so its settings are applied
                // only at creation.
                if (fragment.progressDialog == null)
                {
                    fragment.progressDialog = new ProgressDialog(fragment.getActivity());
                    fragment.progressDialog.setCancelable(false);
                    fragment.progressDialog.setMessage(fragment.getString(R.string.PleaseWait));
                }
                fragment.progressDialog.show();
                break;

            case 1:
                // Code 1 expects the dialog to exist already, so a 0 must come first; other codes
                // are ignored.
                fragment.progressDialog.dismiss();
                break;
        }
    }
}
