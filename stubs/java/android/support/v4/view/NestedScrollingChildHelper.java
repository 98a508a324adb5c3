package android.support.v4.view;

import android.view.View;

// Stand-in for the Support Library's NestedScrollingChildHelper (com.android.support, not served)
// that refresh-layout-kernel 2.0.6 uses: the AndroidX helper under its old name.
public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}
