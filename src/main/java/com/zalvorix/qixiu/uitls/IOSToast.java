/*
 * Both methods show the same short system toast with the given text, so a failure and a warning
 * look alike.
 */
package com.zalvorix.qixiu.uitls;

import android.content.Context;
import android.widget.Toast;

/**
 * Failure and warning toasts.
 */
public class IOSToast {

    public static void showFail(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showWarn(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
