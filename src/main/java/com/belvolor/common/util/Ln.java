/*
 * Debug logger that writes messages to the Android log under one fixed tag.
 */
package com.belvolor.common.util;

import android.util.Log;

public class Ln {

    private static final String TAG = "lawyer";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
