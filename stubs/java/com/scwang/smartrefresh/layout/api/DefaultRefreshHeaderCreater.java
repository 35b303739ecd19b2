/* Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh:SmartRefreshLayout, not served): only the members the app calls. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreater {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
