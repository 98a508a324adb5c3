package com.zalvorix.qixiu.uitls;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView used for rounded pictures in layouts; it draws as a plain ImageView.
 */
public class RoundImageView extends AppCompatImageView {

    /**
     * Only the XML-inflation constructor exists, so this view is meant to be declared in layouts.
     */
    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
