/*
 * Lets the quote list presenter push each kind of ranking list, and single top-area quotes, into
 * the screen.
 */
package com.sina.ggt.quote.quote.quotelist.hushen;

import com.nortevio.mvp.framework.view.MvpView;
import com.nortevio.ngt.quotation.data.AmplitudeRank;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.TurnoverRateRank;
import com.nortevio.ngt.quotation.data.UpDownRank;

import java.util.List;

public interface QuoteFragmentView extends MvpView {
    /**
     * 刷新涨幅榜界面
     */
    void refreshUpList(List<UpDownRank> upDownRanks);


    /**
     * 刷新跌幅榜界面
     */
    void refreshDownList(List<UpDownRank> upDownRanks);


    /**
     * 刷新振幅榜界面
     */
    void refreshAmplitudeList(List<AmplitudeRank> amplitudeRanks);

    /**
     * 刷新换手率排行
     */
    void refreshTurnoverRateRank(List<TurnoverRateRank> turnoverRateRanks);


    /**
     * 刷新顶部的行情条目
     */
    void refreshTopQuote(Quotation quotation);

    /**
     * Declared with the same signature as Fragment's own method, so callers can ask the screen
     * whether it currently counts as visible.
     */
    boolean isUserVisibleHint();
}
