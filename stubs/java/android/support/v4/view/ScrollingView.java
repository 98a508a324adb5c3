package android.support.v4.view;

// Stand-in for the Support Library's ScrollingView (com.android.support, not served):
// refresh-layout-kernel 2.0.6 only tests views against it; no AndroidX view is one.
public interface ScrollingView {
}
