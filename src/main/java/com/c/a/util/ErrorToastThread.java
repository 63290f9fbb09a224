/*
 * Shows the crash error toast from its own thread. It prepares a Looper so a Toast can be made
 * there, then loops so the toast can display; the loop blocks this thread.
 */
package com.c.a.util;

import android.os.Looper;
import android.widget.Toast;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

class ErrorToastThread extends Thread{
    final CrashHandler owner;

    ErrorToastThread(CrashHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast.makeText(owner.context, owner.context.getString(R.string.ErrorAndExit), Toast.LENGTH_SHORT).show();
        Looper.loop();
    }
}
