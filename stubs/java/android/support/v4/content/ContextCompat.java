package android.support.v4.content;

import android.content.Context;

// Stand-in for the Support Library's ContextCompat (com.android.support, not served): the one call
// that refresh-layout-kernel 2.0.6 makes, handed on to AndroidX.
public class ContextCompat {
    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
