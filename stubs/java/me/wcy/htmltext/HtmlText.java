package me.wcy.htmltext;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

// Stand-in for html-text (me.wcy.htmltext, not served): lays out HTML in a TextView with
// android.text.Html. Images show the loader's default drawable, at most its max width wide.
// Taps are not passed to the OnTagClickListener (the app's one does nothing with them).
public class HtmlText {
    private final String source;
    private HtmlImageLoader imageLoader;
    private OnTagClickListener onTagClickListener;

    private HtmlText(String source) {
        this.source = source == null ? "" : source;
    }

    public static HtmlText from(String source) {
        return new HtmlText(source);
    }

    public HtmlText setImageLoader(HtmlImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public HtmlText setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
        return this;
    }

    public void into(TextView textView) {
        textView.setText(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, this::placeholder, null));
    }

    private Drawable placeholder(String url) {
        Drawable drawable = imageLoader == null ? null : imageLoader.getDefaultDrawable();
        if (drawable == null) {
            return null;
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        int max = imageLoader.getMaxWidth();
        if (max > 0 && (width > max || imageLoader.fitWidth())) {
            height = height * max / width;
            width = max;
        }
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
