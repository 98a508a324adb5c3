package android.support.v7.widget;

import android.content.Context;
import android.view.ViewGroup;

// Stand-in for the Support Library's RecyclerView (com.android.support, not served):
// refresh-layout-kernel 2.0.6 tests views against it and flings one; the app's lists are
// AndroidX RecyclerViews, so none is one.
public abstract class RecyclerView extends ViewGroup {
    /**
     * Private, unlike the library's public constructor.
     */
    private RecyclerView(Context context) {
        super(context);
    }

    public abstract boolean fling(int velocityX, int velocityY);
}
