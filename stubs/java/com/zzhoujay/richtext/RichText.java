package com.zzhoujay.richtext;

import android.text.Html;
import android.widget.TextView;

// Stand-in for zzhoujay's RichText (com.zzhoujay.richtext, not served): from(html).into(textView)
// lays out the HTML in the TextView with android.text.Html.
public class RichText {
    private final String source;

    private RichText(String source) {
        this.source = source == null ? "" : source;
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    /**
     * Images in the HTML are not loaded, unlike RichText, which fetches them.
     */
    public void into(TextView textView) {
        textView.setText(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY));
    }
}
