/*
 * MVP view contract for showing index rows in a header, optional stocks in a bottom area, toggling
 * that area and passing one boolean flag.
 */
package com.sina.ggt.quote.optional;

import com.nortevio.mvp.framework.view.MvpView;
import com.sina.ggt.httpprovider.data.OptionalStock;
import com.sina.ggt.quote.quote.quotelist.feihushen.data.FhsIndexData;

import java.util.List;

public interface OptionalStockListView extends MvpView {
  void showHeadData(List<FhsIndexData> list);

  void showBottomData(List<OptionalStock> list);

  void hideBottom();

  void showBottom();

  void setHasSubCri(boolean initiativeCri);
}
