package android.support.design.widget;

import android.content.Context;
import android.view.ViewGroup;

// Stand-in for the Support Library's CoordinatorLayout (com.android.support, not served):
// refresh-layout-kernel 2.0.6 tests its content against it; no view here is one.
public abstract class CoordinatorLayout extends ViewGroup {
    /**
     * Private, unlike the library's public constructor.
     */
    private CoordinatorLayout(Context context) {
        super(context);
    }
}
