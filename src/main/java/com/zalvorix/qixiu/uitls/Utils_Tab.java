package com.zalvorix.qixiu.uitls;

import com.google.android.material.tabs.TabLayout;

/**
 * Makes the tab indicator as wide as the tab's text.
 */
public class Utils_Tab {

    public static void reflex(TabLayout tabLayout) {
        // false shrinks the indicator to the tab's content width instead of the whole tab.
        tabLayout.setTabIndicatorFullWidth(false);
    }
}
