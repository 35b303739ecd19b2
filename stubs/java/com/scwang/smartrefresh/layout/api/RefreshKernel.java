/* Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh:SmartRefreshLayout, not served): only the members the app calls. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
