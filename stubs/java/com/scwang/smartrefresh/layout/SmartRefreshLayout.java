package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served): the 1.x calls
// that the app makes, handed on to the served 2.x kernel (io.github.scwang90:refresh-layout-kernel).
// The setters and finish calls are the kernel's own; the 1.x listeners are also 2.x ones. 1.x came
// with a default header and footer; the kernel has none, so a plain text one stands in for each.
public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout
        implements RefreshLayout {

    static {
        // The kernel adds these when the layout is attached and has none of its own; with a
        // footer, load more is on unless setEnableLoadMore(false), as in 1.x
        setDefaultRefreshHeaderCreator((context, layout) -> new Header(context));
        setDefaultRefreshFooterCreator((context, layout) -> new Footer(context));
    }

    /**
     * Only the XML constructor; the 1.x layout can also be built from a Context alone.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // A line of text, shown only while its state lasts
    private static class Indicator extends SimpleComponent {
        private final RefreshState busyState;
        private final String busyText;
        private final TextView text;

        Indicator(Context context, RefreshState busyState, String busyText) {
            super(context, null, 0);
            this.busyState = busyState;
            this.busyText = busyText;
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, SmartUtil.dp2px(60)));
        }

        @Override
        public void onStateChanged(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout,
                @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            text.setText(newState == busyState ? busyText : "");
        }
    }

    private static final class Header extends Indicator implements RefreshHeader {
        Header(Context context) {
            super(context, RefreshState.Refreshing, "正在刷新...");
        }
    }

    private static final class Footer extends Indicator implements RefreshFooter {
        Footer(Context context) {
            super(context, RefreshState.Loading, "正在加载...");
        }
    }
}
