/*
 * Each time the page becomes visible to the user, decides whether the view gets the current stock
 * list or the empty state.
 */
package com.sina.ggt.quote.examine.content.optional;

import com.nortevio.appframework.BasePresenter;
import com.nortevio.mvp.framework.model.RxModel;
import com.lorneza.data.Stock;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选股Presenter
 */

public class MyOptionalPresenter extends BasePresenter<RxModel, MyOptionalView> {

    public MyOptionalPresenter(RxModel m, MyOptionalView view) {
        super(m, view);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // The list is read again from OptionalStockDataManager on every visit, so changes made
        // there show up the next time the page is seen.
        List<Stock> optionalStockList = OptionalStockDataManager.getOptionalStockDataList();
        if (optionalStockList != null && !optionalStockList.isEmpty()) {
            // The cast requires the returned list to be an ArrayList at runtime.
            view.showOptionalStocks((ArrayList<Stock>) optionalStockList);
        } else {
            // Both a null list and an empty list end up here.
            view.showEmpty();
        }
    }
}
