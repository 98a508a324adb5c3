package android.support.v4.view;

import android.content.Context;
import android.view.ViewGroup;

// Stand-in for the Support Library's ViewPager (com.android.support, not served):
// refresh-layout-kernel 2.0.6 only tests views against it; no view here is one.
public abstract class ViewPager extends ViewGroup {
    /**
     * Private, unlike the library's public constructor.
     */
    private ViewPager(Context context) {
        super(context);
    }
}
