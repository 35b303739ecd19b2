/* Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh:SmartRefreshLayout, not served): only the members the app calls. */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, PullDownCanceled, ReleaseToRefresh, RefreshReleased, Refreshing, RefreshFinish
}
