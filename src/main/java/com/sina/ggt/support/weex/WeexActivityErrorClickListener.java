/*
 * When the user taps the progress view's error state, loading is retried by calling the activity's
 * renderPage again.
 */
package com.sina.ggt.support.weex;

import com.sina.ggt.widget.ProgressContent;

class WeexActivityErrorClickListener implements ProgressContent.OnProgressItemClickListener {
    final WeexActivity weexActivity;

    WeexActivityErrorClickListener(WeexActivity weexActivity) {
        this.weexActivity = weexActivity;
    }

    public void onErrorClick() {
        this.weexActivity.renderPage();
    }
}
