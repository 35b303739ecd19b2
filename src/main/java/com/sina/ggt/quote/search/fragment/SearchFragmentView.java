/*
 * Screen contract the search fragment presenter uses to show hot-stock quotes and the search
 * history.
 */
package com.sina.ggt.quote.search.fragment;

import android.view.View;

import com.nortevio.mvp.framework.view.MvpView;
import com.nortevio.ngt.quotation.data.Quotation;
import com.lorneza.data.Stock;

import java.util.List;

public interface SearchFragmentView extends MvpView {

    /**
     * Same signature as Fragment's getView, so a fragment's inherited method can satisfy it.
     */
    View getView();

    void showHotSearch(List<Quotation> quotations);

    void showHistory(List<Stock> stocks);


}
