/* Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh:SmartRefreshLayout, not served): only the members the app calls. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
