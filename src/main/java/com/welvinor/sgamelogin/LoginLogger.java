/*
 * Writes messages to Android's Log at error, info or debug level, all under the one LoginLogger
 * tag.
 */
package com.welvinor.sgamelogin;

import android.util.Log;

public class LoginLogger {
    public static final String TAG = "LoginLogger";

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
