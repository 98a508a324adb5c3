/*
 * Shows the message as a short system toast from the given context.
 */
package com.zalvorix.qixiu.uitls;

import android.content.Context;
import android.widget.Toast;

/**
 * Plain toast.
 */
public class ToastUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
