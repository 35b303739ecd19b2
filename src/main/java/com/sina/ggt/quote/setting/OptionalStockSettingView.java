/*
 * Callback the presenter uses to hand the current stock list to the screen.
 */
package com.sina.ggt.quote.setting;

import com.nortevio.mvp.framework.view.MvpView;
import com.lorneza.data.Stock;

import java.util.List;

public interface OptionalStockSettingView extends MvpView {
    void onLoadDataFinished(List<Stock> optionalStockModelsBeens);
}
