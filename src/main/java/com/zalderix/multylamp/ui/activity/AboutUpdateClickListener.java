/*
 * On click, opens an AlertDialog2 with a single OK button saying the software is current, followed
 * by the installed version name from VersionUtils. The title and icon are fixed.
 */
package com.zalderix.multylamp.ui.activity;

import android.view.View;

import com.c.a.dialog.AlertDialog2;
import com.c.a.util.VersionUtils;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

class AboutUpdateClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutUpdateClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog2 messageDialog = new AlertDialog2(activity);
        // The dialog is shown first, and its message, title and image are then set on the visible
        // dialog.
        messageDialog.show();
        messageDialog.setMessage(activity.getString(R.string.SoftwareIsNewest) + VersionUtils.getVersionName(activity));
        messageDialog.setTitle(activity.getString(R.string.SoftwareUpdate));
        messageDialog.setTitleImage(R.drawable.ic_update);
        messageDialog.showOkOnly(1);
    }
}
