/*
 * Writes messages to Logcat at debug level under one fixed tag.
 */
package com.cytatia.d531.music.util;

import android.util.Log;

public class DebugLog {

    public static void log(String msg) {
        Log.d("DemoMusic", msg);
    }
}
