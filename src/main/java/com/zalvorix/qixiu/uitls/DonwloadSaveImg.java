/*
 * Fetches an image URL on a background thread with the shared OkHttp client, decodes it and
 * inserts it into the system gallery. It then shows a short success or failure toast on the main
 * thread.
 */
package com.zalvorix.qixiu.uitls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an image and saves it to the gallery.
 */
public class DonwloadSaveImg {

    public static void donwloadImg(Context context, final String url) {
        // Keeps the application context rather than the caller's, so the thread holds no activity
        // that may close meanwhile.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    Request request = new Request.Builder().url(url).build();
                    // execute() blocks, hence the separate thread; try-with-resources closes the
                    // response afterwards.
                    try (Response response = OkHttpUtils.getClient().newCall(request).execute()) {
                        if (response.isSuccessful() && response.body() != null) {
                            byte[] bytes = response.body().bytes();
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            if (bitmap != null) {
                                String uri = MediaStore.Images.Media.insertImage(appContext.getContentResolver(),
                                        bitmap, "qixiu_" + System.currentTimeMillis(), "");
                                // insertImage returns null when the insert fails. A failed status,
                                // an empty body, undecodable bytes or any exception all leave
                                // saved false.
                                saved = uri != null;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String msg = saved ? "保存成功" : "保存失败";
                // Toasts need a looper thread, so the message is posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
