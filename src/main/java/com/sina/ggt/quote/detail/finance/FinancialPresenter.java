/*
 * Loads one F10 response for a market code and splits it into the income, balance-sheet and
 * cash-flow tables the view shows. loadData cancels any earlier request and handles the result on
 * the Android main thread. Each table is filled separately, so one can show empty while the others
 * show data. Only each table's first report is shown, after fields from the first indicator entry
 * are copied into it. The subscription field is shared with onDestroyView, which cancels it.
 */
package com.sina.ggt.quote.detail.finance;

import com.sina.ggt.NBException;
import com.sina.ggt.NBFragmentPresenter;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.httpprovider.DbAnalysis;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.F10Param;
import com.sina.ggt.httpprovider.data.F10Result;
import com.sina.ggt.httpprovider.data.ProBalsheet;
import com.sina.ggt.httpprovider.data.ProindicData;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class FinancialPresenter extends NBFragmentPresenter<FinancialModel, FinancialView> {

    /**
     * Holds the latest request; each loadData call replaces it, so only one response can reach the
     * view.
     */
    private Subscription subscribe;

    public FinancialPresenter(FinancialModel model, FinancialView view) {
        super(model, view);
    }

    public void loadData(String marketCode) {
        view.showProgress();
        // Cancel the earlier request first, so a slow response for a previous market code cannot
        // overwrite the view.
        unsubscribe(subscribe);
        // One request asks for the finance tables, main indicators and DB analysis; callbacks are
        // moved to the main thread because they update the view.
        subscribe = HttpApiFactory.getYwaSinaProxyApi().getF10Result(new F10Param.Builder(marketCode).withFinanceTabData().withMainIndex().withDbAnalysis().build())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<F10Result>() {
                    @Override
                    public void onNext(F10Result result) {
                        //请求无数据时
                        if (result == null
                                || result.proBalsheet == null
                                || result.proBalsheet.isEmpty()) {
                            view.showEmpty();
                            // Returning here skips showContent, so the empty state stays on
                            // screen.
                            return;
                        }
                        //利润表
                        setUpProincData(result.proBalsheet, result.proindicData);
                        //资产负债表
                        setUpProbalData(result.proBalsheet, result.proindicData, result.dbAnalysis);
                        //现金流量表
                        setUpProcfData(result.proBalsheet, result.proindicData);

                        // Reached once all three tables are set, whether each one got data or its
                        // own empty state.
                        view.showContent();
                    }

                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        view.showError();
                    }
                });
    }

    private void setUpProcfData(ProBalsheet proBalsheet, ProindicData proindicData) {
        if (proBalsheet.procf == null
                || proBalsheet.procf.procfReports == null
                || proBalsheet.procf.procfReports.isEmpty()) {
            view.showEmptyProcf();
        } else {
            if (proindicData != null
                    && proindicData.type_1 != null
                    && !proindicData.type_1.isEmpty()) {
                // Cash flow per share is taken from the first indicator entry and overwrites the
                // report's own value; with no indicators, the report keeps its own value.
                proBalsheet.procf.procfReports.get(0).ncfps = proindicData.type_1.get(0).ncfps;
            }
            view.showProcfData(proBalsheet.procf.procfReports.get(0));
        }
    }

    private void setUpProbalData(ProBalsheet proBalsheet, ProindicData proindicData, DbAnalysis dbAnalysis) {
        if (proBalsheet.probal == null
                || proBalsheet.probal.probal_1 == null
                || proBalsheet.probal.probal_1.isEmpty()) {
            view.showEmptyProbal();
        } else {
            if (proindicData != null
                    && proindicData.type_1 != null
                    && !proindicData.type_1.isEmpty()) {
                // Net assets per share and diluted ROE are copied the same way from the first
                // indicator entry.
                proBalsheet.probal.probal_1.get(0).naps = proindicData.type_1.get(0).naps;
                proBalsheet.probal.probal_1.get(0).roediluted = proindicData.type_1.get(0).roediluted;
            }
            view.showProbalData(proBalsheet.probal.probal_1.get(0));
        }
    }

    private void setUpProincData(ProBalsheet proBalsheet, ProindicData proindicData) {
        if (proBalsheet.proinc == null
                || proBalsheet.proinc.proinc_1 == null
                || proBalsheet.proinc.proinc_1.isEmpty()) {
            view.showEmptyProinc();
        } else {
            if(proindicData != null
                    && proindicData.type_1 != null
                    && !proindicData.type_1.isEmpty()) {
                // tagrt and npgrt are likewise copied from the first indicator entry before
                // display.
                proBalsheet.proinc.proinc_1.get(0).tagrt = proindicData.type_1.get(0).tagrt;
                proBalsheet.proinc.proinc_1.get(0).npgrt = proindicData.type_1.get(0).npgrt;
            }
            view.showProincData(proBalsheet.proinc.proinc_1.get(0));
        }
    }


    /**
     * Accepts null and skips subscriptions that are already finished or cancelled.
     */
    private void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending request so its callbacks cannot reach a destroyed view.
        unsubscribe(subscribe);
    }
}
