/*
 * Holds shared Bluetooth constants and debug helpers: the standard serial-port-profile UUID, the
 * client characteristic configuration descriptor UUID, and the write and notify characteristic
 * UUIDs. It also has a hex formatter and an error logger with a fixed tag.
 */
package com.c.a.util;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class BluetoothUtils {

    public final static UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static String clientConfigUuid = "00002902-0000-1000-8000-00805f9b34fb";

    public final static UUID writeCharUuid = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
    public final static UUID notifyCharUuid = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");

    public static Context appContext = null;

    public static final Boolean debugEnabled = true;

    // formats bytes as "{0x.., 0x..}" for debugging
    public static String bytesToHex(byte[] bytes) {
        int length = bytes.length;
        StringBuilder builder = new StringBuilder("{0x");

        if (length > 0) {
            builder.append(Integer.toHexString(bytes[0] & 0xFF));
            for (int i = 1; i < length; i++) {
                builder.append(", 0x" + Integer.toHexString(bytes[i] & 0xFF));
            }
        }

        builder.append("}");

        return builder.toString();
    }

    // log an error message
    public static void logError(String text) {
        Log.e("BlueToothTool", text);
    }
}
