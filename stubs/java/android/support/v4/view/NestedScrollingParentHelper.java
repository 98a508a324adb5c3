package android.support.v4.view;

import android.view.ViewGroup;

// Stand-in for the Support Library's NestedScrollingParentHelper (com.android.support, not served)
// that refresh-layout-kernel 2.0.6 uses: the AndroidX helper under its old name.
public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
