package me.wcy.htmltext;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

// Stand-in for html-text's HtmlImageLoader (me.wcy.htmltext, not served): what the app's image
// loader for HtmlText provides.
public interface HtmlImageLoader {

    void loadImage(String url, Callback callback);

    Drawable getDefaultDrawable();

    Drawable getErrorDrawable();

    int getMaxWidth();

    boolean fitWidth();

    interface Callback {
        void onLoadComplete(Bitmap bitmap);

        void onLoadFailed();
    }
}
