/*
 * Forwards every message to Log.e, at error level.
 */
package com.zalvorix.qixiu.uitls;

import android.util.Log;

/**
 * Error-level logging.
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
