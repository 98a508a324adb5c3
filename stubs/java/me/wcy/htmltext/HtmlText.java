package me.wcy.htmltext;

import android.text.Html;
import android.widget.TextView;

// Stand-in for html-text (me.wcy.htmltext, not served): lays out HTML in a TextView with
// android.text.Html. Images and taps are left out (the app's only caller is never run).
public class HtmlText {
    private final String source;

    private HtmlText(String source) {
        this.source = source == null ? "" : source;
    }

    public static HtmlText from(String source) {
        return new HtmlText(source);
    }

    /**
     * Ignored here; html-text loads images through it.
     */
    public HtmlText setImageLoader(HtmlImageLoader imageLoader) {
        return this;
    }

    public HtmlText setOnTagClickListener(OnTagClickListener onTagClickListener) {
        return this;
    }

    public void into(TextView textView) {
        textView.setText(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY));
    }
}
