/*
 * Holds no logic of its own and only asks the view to load its page each time the base presenter
 * reports user visibility.
 */
package com.sina.ggt.quote.select.hotselect;

import com.nortevio.appframework.BasePresenter;
import com.nortevio.mvp.framework.model.RxModel;

public class HotSelectPresenter extends BasePresenter<RxModel, HotSelectView> {

    public HotSelectPresenter(RxModel model, HotSelectView view) {
        super(model, view);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        view.loadPage();
    }
}
