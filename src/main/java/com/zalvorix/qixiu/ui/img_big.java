/*
 * Shows one image in a zoomable PhotoView, loaded by Glide from the "img" string extra of the
 * launching intent.
 */
package com.zalvorix.qixiu.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.PhotoView;
import com.zalvorix.qixiu.R;

//图片放大
public class img_big extends AppCompatActivity {


    private PhotoView photo_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_big);

        // getExtras() returns null when the intent has no extras, so this screen must be started
        // with the "img" extra.
        Bundle bundle = this.getIntent().getExtras();
        String img = bundle.getString("img");

        photo_view = findViewById(R.id.photo_view);
        Glide.with(this).load(img).into(photo_view);

    }
}
