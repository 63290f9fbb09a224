package com.app.common.util;

import android.content.Context;

import com.c.a.util.BluetoothUtils;
import com.c.a.util.CrashHandler;

/**
 * Hands the application context, at start, to the parts that need one outside any activity, and
 * installs the crash handler.
 */
public class AppContextManager {
    private static final AppContextManager instance = new AppContextManager();

    public static AppContextManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        BluetoothUtils.appContext = context;
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context, Thread.getDefaultUncaughtExceptionHandler()));
    }
}
