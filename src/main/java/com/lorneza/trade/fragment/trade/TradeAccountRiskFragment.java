/*
 * Shows an account's asset figures and margin risk, taken from the Portfolio passed in the
 * arguments under "portfolio" and given once to two views in initData. The fragment listens for
 * question-mark taps on both views. A tap whose view tag is a String replaces this fragment with
 * WebFragment, passing that string as "web_url". Nothing is fetched from the network.
 */
package com.lorneza.trade.fragment.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorneza.trade.R;
import com.lorneza.trade.fragment.BaseTradeContentFragment;
import com.lorneza.trade.fragment.WebFragment;
import com.lorneza.trade.view.TradeSaxoAccountRiskView;
import com.lorneza.trade.view.TradeSaxoAssetView;
import com.lorneza.trade.view.interfaces.QuestionClickListener;
import com.sina.ggt.httpprovider.data.Portfolio;

import mobi.brisatia.mobile.base.FragmentInfo;

/**
 * Trade account details: the asset figures and the margin risk bar of the portfolio handed in
 * under "portfolio". A tap on a question mark opens the help page held in the view's tag.
 */
public class TradeAccountRiskFragment extends BaseTradeContentFragment implements QuestionClickListener {

    private TradeSaxoAssetView assetView;
    private TradeSaxoAccountRiskView riskView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_trade_account_risk, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        assetView = (TradeSaxoAssetView) view.findViewById(R.id.view_trade_asset);
        riskView = (TradeSaxoAccountRiskView) view.findViewById(R.id.view_trade_account_risk);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(R.string.trade_account_risk_title);
        // The listeners are set before initData fills the views, so taps are handled as soon as
        // data is shown.
        assetView.setListener(this);
        riskView.setListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no arguments, or no "portfolio" entry, the portfolio is null.
        Portfolio portfolio = getArguments() != null ? (Portfolio) getArguments().getParcelable("portfolio") : null;
        // TradeFragment may hand in a null portfolio; the views then keep their empty state.
        if (portfolio != null) {
            assetView.update(portfolio);
            riskView.update(portfolio);
        }
    }

    @Override
    public void onQuestionClicked(View view) {
        // instanceof is false for a null tag or a tag that is not a String, so such taps are
        // ignored.
        if (view.getTag() instanceof String) {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", (String) view.getTag());
            // "WebFragment" is the tag under which replaceFragment places the help page.
            replaceFragment(WebFragment.class, "WebFragment", bundle);
        }
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    @Override
    public boolean isCleanStack() {
        return false;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }
}
