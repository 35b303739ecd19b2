/*
 * The contract the presenter uses to trigger the fragment's page load.
 */
package com.sina.ggt.quote.select.hotselect;

import com.nortevio.mvp.framework.view.MvpView;

public interface HotSelectView extends MvpView {
    void loadPage();
}
