package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

// Stand-in for the Support Library's AppBarLayout (com.android.support, not served):
// refresh-layout-kernel 2.0.6 looks for one inside a CoordinatorLayout and listens to it; the
// class must be there for the kernel to load. No view here is one.
public abstract class AppBarLayout extends LinearLayout {
    /**
     * Private, unlike the library's public constructor.
     */
    private AppBarLayout(Context context) {
        super(context);
    }

    public abstract int getTotalScrollRange();

    public abstract void addOnOffsetChangedListener(OnOffsetChangedListener listener);

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
