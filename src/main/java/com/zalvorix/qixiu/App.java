/*
 * Installs an OkHttp-backed Glide loader when the process starts. Also offers a static helper that
 * ends the current session and sends the user back to the login screen.
 */
package com.zalvorix.qixiu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.zalvorix.qixiu.bean.EventLoging;
import com.zalvorix.qixiu.ui.loging.Loging_Mian;
import com.zalvorix.qixiu.uitls.IOSToast;
import com.zalvorix.qixiu.uitls.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;

/**
 * The Application: image loads go through the app's OkHttpClient.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Replacing the GlideUrl-to-InputStream loader sends Glide's URL loads through the shared
        // client from OkHttpUtils.getClient(), so image requests use that client's settings. It
        // runs in onCreate so it is in place before any screen loads an image.
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(OkHttpUtils.getClient()));
    }

    /**
     * The session is no longer valid: same steps as the screens' own "1000" branches.
     */
    public static void Loging_Fail(String msg, Activity activity) {
        IOSToast.showFail(activity, msg);
        // commit() writes synchronously, so the cleared isloading preferences are on disk before
        // the login screen is started.
        activity.getSharedPreferences("isloading", Context.MODE_PRIVATE).edit().clear().commit();
        Intent it = new Intent(activity, Loging_Mian.class);
        activity.startActivity(it);
        // Subscribers receive the logout message while this activity is still alive; finish() then
        // closes only the calling activity.
        EventBus.getDefault().post(new EventLoging("退出登陆"));
        activity.finish();
    }
}
