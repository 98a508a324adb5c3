/*
 * Gives the picture selector one shared engine that hands every image request to Glide. Full
 * pictures load at their source size. Folder covers are decoded as bitmaps and center-cropped to
 * 180 by 180 pixels. Grid thumbnails are center-cropped to 200 by 200. createGlideEngine builds
 * the instance on its first call and returns that same object afterwards.
 */
package com.zalvorix.qixiu.uitls;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector's image engine, loading every picture with Glide.
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    /**
     * The constructor is private, so this is the only way to get an engine.
     */
    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    private GlideEngine() {
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // Glide ties the request to the lifecycle of the given context and sizes the image to the
        // view.
        Glide.with(context).load(url).into(imageView);
    }

    // The long-image view is not used: the picture goes into the plain ImageView.
    @Override
    public void loadImage(Context context, String url, ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // asBitmap decodes a static bitmap, so an animated picture shows only one frame in the
        // folder list.
        Glide.with(context).asBitmap().load(url)
                .apply(new RequestOptions().override(180, 180).centerCrop())
                .into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().override(200, 200).centerCrop())
                .into(imageView);
    }
}
