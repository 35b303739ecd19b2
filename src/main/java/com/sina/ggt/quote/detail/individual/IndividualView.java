/*
 * Contract the presenter uses to display a fetched stock type and to read the screen orientation.
 */
package com.sina.ggt.quote.detail.individual;

import com.nortevio.mvp.framework.view.MvpView;
import com.sina.ggt.httpprovider.data.StockType;

public interface IndividualView extends MvpView {

    void showStockType(StockType data);

    int getOrientation();
}
