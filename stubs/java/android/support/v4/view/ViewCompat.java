package android.support.v4.view;

import android.view.View;

// Stand-in for the Support Library's ViewCompat (com.android.support, not served): the one call
// that refresh-layout-kernel 2.0.6 makes, handed on to AndroidX.
public class ViewCompat {
    public static boolean isNestedScrollingEnabled(View view) {
        return androidx.core.view.ViewCompat.isNestedScrollingEnabled(view);
    }
}
