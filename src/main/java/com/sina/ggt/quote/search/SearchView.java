/*
 * Screen contract for showing stock search results, an error or an empty state.
 */
package com.sina.ggt.quote.search;

import com.nortevio.mvp.framework.view.MvpView;
import com.lorneza.data.Stock;

import java.util.List;

public interface SearchView extends MvpView {
    void showSearchResult(List<Stock> list);
    void showSearchError();
    void showEmpty();
}
