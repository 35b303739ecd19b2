/* Stand-in for TwinklingRefreshLayout 1.0.7 (com.lcodecore:tkrefreshlayout, not served): only the members the app calls. */
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
