package com.quanetia.android.biometric.core.utils;

import android.util.Log;

/**
 * Stand-in for the fingerprint SDK's logger: every message goes to the Android log under one tag.
 */
public class LogHelper {
    private static final String TAG = "BiometricSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
