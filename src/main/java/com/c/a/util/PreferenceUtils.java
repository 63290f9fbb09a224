/*
 * Wraps one private SharedPreferences file, named by prefsName, for string, int and boolean
 * values. Every call looks the file up again by name. Writes use commit, which writes
 * synchronously and blocks the caller until the disk write ends.
 */
package com.c.a.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    private static String prefsName = "multylamp.config";

    public static void putStringPref(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE).edit();

        editor.putString(key, value);

        // commit writes before returning, so a value read right after is already stored.
        editor.commit();
    }

    public static String getStringPref(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A missing key yields an empty string, not null.
        return prefs.getString(key, "");
    }

    public static void putIntPref(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE).edit();

        editor.putInt(key, value);
        editor.commit();
    }

    public static int getIntPref(Context context, String key, int defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getInt(key, defaultValue);
    }

    public static void putBooleanPref(Context context, String key, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE).edit();

        editor.putBoolean(key, value);
        editor.commit();
    }
    public static Boolean getBooleanPref(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A missing key yields false; ExitDialog therefore starts unchecked until a value is
        // saved.
        return prefs.getBoolean(key, false);
    }
    public static void clearPrefs(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE).edit();

        // Removes every key in this preferences file only.
        editor.clear();
        editor.commit();
    }
}
