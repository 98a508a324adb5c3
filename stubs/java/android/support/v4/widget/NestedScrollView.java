package android.support.v4.widget;

import android.content.Context;
import android.widget.FrameLayout;

// Stand-in for the Support Library's NestedScrollView (com.android.support, not served):
// refresh-layout-kernel 2.0.6 tests views against it and flings one; no view here is one.
public abstract class NestedScrollView extends FrameLayout {
    /**
     * Private, unlike the library's public constructor.
     */
    private NestedScrollView(Context context) {
        super(context);
    }

    public abstract void fling(int velocityY);
}
