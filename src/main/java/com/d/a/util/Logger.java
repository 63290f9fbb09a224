package com.d.a.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * Utility class for logging debug and error messages.
 * Logging of each kind can be switched off, a common tag prefix can be set,
 * and a {@link LogListener} can take over the output.
 */
public class Logger {

    /**
     * Joined before every generated tag with ":"; empty means no prefix.
     */
    public static String tag = "";
    public static boolean debugEnabled = true;
    public static boolean errorEnabled = true;

    /**
     * Listener interface for custom handling of log messages.
     */
    public static interface LogListener {
        /**
         * Called when a debug message is logged.
         * @param tag The tag associated with the log message.
         * @param log The log message itself.
         */
        public void onLog(String tag, String log);
        /**
         * Called when an error message is logged.
         * @param tag The tag associated with the log message.
         * @param err The error message.
         * @param t The throwable associated with the error.
         */
        public void onLogError(String tag, String err, Throwable t);
    }

    /**
     * When set, receives every enabled message instead of android.util.Log.
     */
    public static LogListener listener;

    private static String calculateTag(StackTraceElement caller) {
        String clsName = caller.getClassName();
        String simpleClsName = clsName.substring(clsName.lastIndexOf(".") + 1);
        String tag = String.format("%s.%s(L:%d)", simpleClsName, caller.getMethodName(), caller.getLineNumber());
        if (!TextUtils.isEmpty(Logger.tag)) {
            tag = Logger.tag + ":" + tag;
        }
        return tag;
    }

    /**
     * Logs a debug message if {@link #debugEnabled} is set.
     * The tag is built from the calling class, method and line, prefixed by {@link #tag} if set.
     * The output goes to the registered {@link LogListener}
     * or to {@link android.util.Log} if no listener is set.
     *
     * @param l The log message to output.
     */
    public static void debug(String l) {
        if (!debugEnabled) return;
        // getCaller reads a fixed stack depth, so debug and error must be called directly from the
        // code being logged. A wrapper in between would be reported as the caller.
        String tag = calculateTag(NetworkUtils.getCaller());
        // Read once into a local, so a listener cleared on another thread cannot turn null between
        // the check and the call.
        LogListener current = listener;
        if (current != null) {
            current.onLog(tag, l);
        } else {
            Log.d(tag, l);
        }
    }

    /**
     * Logs an error message and an associated throwable if {@link #errorEnabled} is set.
     * The tag is built from the calling class, method and line, prefixed by {@link #tag} if set.
     * The output goes to the registered {@link LogListener}
     * or to {@link android.util.Log} if no listener is set.
     *
     * @param m The error message to output.
     * @param t The throwable associated with the error.
     */
    public static void error(String m, Throwable t) {
        if (!errorEnabled) return;
        String tag = calculateTag(NetworkUtils.getCaller());
        LogListener current = listener;
        if (current != null) {
            current.onLogError(tag, m, t);
        } else {
            Log.e(tag, m, t);
        }
    }

}
