/*
 * Callbacks for the hot examine page: show the converted stock list, an error state or an empty
 * state.
 */
package com.sina.ggt.quote.examine.content.hot;

import com.nortevio.mvp.framework.view.MvpView;
import com.lorneza.data.Stock;

import java.util.ArrayList;

/**
 * 热门诊股页面
 *
 */
public interface HotExamineView extends MvpView {
  void showExamineHotStocks(ArrayList<Stock> stocks);


  void showError();

  void showEmpty();
}
