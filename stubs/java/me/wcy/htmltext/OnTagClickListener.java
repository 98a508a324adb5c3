package me.wcy.htmltext;

import android.content.Context;

import java.util.List;

// Stand-in for html-text's OnTagClickListener (me.wcy.htmltext, not served): told of taps on the
// images and links of the text.
public interface OnTagClickListener {

    void onImageClick(Context context, List<String> imageUrlList, int position);

    void onLinkClick(Context context, String url);
}
