package com.calsarel.admin.helpers;

import android.util.Log;

/**
 * Writes to the Android log. A null message is written as "null".
 */
public abstract class Logger {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
