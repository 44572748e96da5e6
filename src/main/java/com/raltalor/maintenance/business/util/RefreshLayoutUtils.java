/*
 * Applies the app's pull-to-refresh setup to a SwipeRefreshLayout: two colour resources for the
 * spinner, the refresh listener, and whether pulling is allowed at all.
 */
package com.raltalor.maintenance.business.util;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import com.raltalor.maintenance.business.R;

public class RefreshLayoutUtils {

    /** 设置下拉刷新的颜色与监听；enabled 为 false 时不能下拉 */
    public static void initSwipeRefreshLayout(Context context, SwipeRefreshLayout layout,
                                              SwipeRefreshLayout.OnRefreshListener listener, boolean enabled) {
        layout.setColorSchemeResources(R.color.pink, R.color.gray_text);
        layout.setOnRefreshListener(listener);
        layout.setEnabled(enabled);
    }
}
