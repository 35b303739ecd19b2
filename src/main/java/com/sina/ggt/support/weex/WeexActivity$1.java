package com.sina.ggt.support.weex;

import com.sina.ggt.widget.ProgressContent;

class WeexActivity$1 implements ProgressContent.OnProgressItemClickListener {
    final /* synthetic */ WeexActivity weexActivity;

    WeexActivity$1(WeexActivity weexActivity) {
        this.weexActivity = weexActivity;
    }

    /**
     * Tapping the error view retries by rendering the whole page again.
     */
    public void onErrorClick() {
        this.weexActivity.renderPage();
    }
}
