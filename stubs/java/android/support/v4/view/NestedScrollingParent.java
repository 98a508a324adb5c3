package android.support.v4.view;

// Stand-in for the Support Library's NestedScrollingParent (com.android.support, not served):
// refresh-layout-kernel 2.0.6 was built against the Support Library, not AndroidX, and its
// SmartRefreshLayout implements this. The methods it names are ViewGroup's own.
public interface NestedScrollingParent {
}
