/*
 * Loads cash-flow data for one market code and hands it to a CashFlowDetailView, filtered by
 * report type. The five public load methods map to type codes 1 to 5. loadData fetches the F10
 * result once and caches its Procf, and later calls reuse that cache without a request. Each show
 * method maps entries to their end-date titles, then pushes rows, titles and the empty or content
 * state to the view, in that order.
 */
package com.sina.ggt.quote.detail.finance.detail.cash;

import com.nortevio.mvp.framework.model.RxModel;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.sina.ggt.NBException;
import com.sina.ggt.NBFragmentPresenter;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.F10Param;
import com.sina.ggt.httpprovider.data.F10Result;
import com.sina.ggt.httpprovider.data.Procf;

import java.util.Collection;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CashFlowDetailPresenter extends NBFragmentPresenter<RxModel, CashFlowDetailView> {

    /**
     * Set by showData; once set, every later load reuses it whatever marketCode is passed.
     */
    private Procf procf;

    public CashFlowDetailPresenter(CashFlowDetailView view) {
        super(new RxModel(), view);
    }

    /**
     * The pending request, kept so it can be cancelled.
     */
    private Subscription subscription;

    public void loadNewsData(String marketCode) {
        loadData(marketCode, 1);
    }

    public void loadYearData(String marketCode) {
        loadData(marketCode, 2);
    }

    public void loadZhongBaoData(String marketCode) {
        loadData(marketCode, 3);
    }

    public void loadOneQuarterData(String marketCode) {
        loadData(marketCode, 4);
    }

    public void loadThreeQuarterData(String marketCode) {
        loadData(marketCode, 5);
    }

    /**
     * type picks the list: 1 latest reports, 2 yearly entries, 3 report entries ending 0630, 4
     * those ending 0331, 5 those ending 0930.
     */
    private void loadData(String marketCode, final int type) {
        if (procf != null) {
            showData(procf, type);
        } else {
            // Cancel an older request first, so its late reply can't show data for a type that is
            // no longer wanted.
            if (subscription != null) {
                subscription.unsubscribe();
            }
            view.showProgress();
            // The reply is observed on the main thread because every callback updates the view.
            subscription = HttpApiFactory.getYwaSinaProxyApi().getF10Result(new F10Param.Builder(marketCode).withProcfData().build())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NBSubscriber<F10Result>() {
                        @Override
                        public void onError(NBException e) {
                            super.onError(e);
                            // Nothing is cached on failure, so the next load tries the network
                            // again.
                            view.showError();
                        }

                        @Override
                        public void onNext(F10Result f10Result) {
                            showData(f10Result.proBalsheet.procf, type);
                        }
                    });
        }
    }

    /**
     * Cancels the pending request so its callback can't reach a view that is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private void showData(Procf procf, int type) {
        // Caching here lets later type switches skip the network.
        this.procf = procf;
        switch (type) {
            case 1:
                showNewReports(procf.procfReports);
                break;
            case 2:
                showYearsReports(procf.procfYears);
                break;
            case 3:
                showZhongBao(procf.procfReports);
                break;
            case 4:
                showOneQuarter(procf.procfReports);
                break;
            case 5:
                showThreeQuarter(procf.procfReports);
                break;
            // An unknown type still caches the data but shows nothing.
            default:
                break;
        }
    }

    private void showNewReports(List<Procf.Data> procfReports) {
        // Lists.transform gives a lazy view, so each title is computed when the view reads it.
        List<String> dates = Lists.transform(procfReports, new Function<Procf.Data, String>() {
            @Override
            public String apply(Procf.Data input) {
                return input.getEnddateTitle();
            }
        });
        // showAll is false only for the latest reports; every other type passes true.
        view.showData(procfReports, false);
        view.showTitleData(dates);
        if (procfReports.isEmpty()) {
            view.showEmpty();
        } else {
            view.showContent();
        }
    }

    private void showYearsReports(List<Procf.Data> procfYears) {
        List<String> dates = Lists.transform(procfYears, new Function<Procf.Data, String>() {
            @Override
            public String apply(Procf.Data input) {
                return input.getEnddateTitle();

            }
        });
        view.showData(procfYears, true);
        view.showTitleData(dates);
        if (procfYears.isEmpty()) {
            view.showEmpty();
        } else {
            view.showContent();
        }
    }

    private void showZhongBao(List<Procf.Data> procfReports) {
        // Keeps entries whose enddate ends with 0630: 20170630 stays and 20171231 is dropped. The
        // filtered collection is copied into an ArrayList so the view gets a plain list.
        Collection<Procf.Data> datas = Collections2.filter(procfReports, (data -> data.enddate.endsWith("0630")));
        List<Procf.Data> procfReports1 = Lists.newArrayList(datas);
        List<String> dates = Lists.transform(procfReports1, new Function<Procf.Data, String>() {
            @Override
            public String apply(Procf.Data input) {
                return input.getEnddateTitle();
            }
        });
        view.showData(procfReports1, true);
        view.showTitleData(dates);
        if (procfReports1.isEmpty()) {
            view.showEmpty();
        } else {
            view.showContent();
        }
    }

    private void showOneQuarter(List<Procf.Data> procfReports) {
        // Same steps as showZhongBao, keeping entries ending 0331, such as 20170331.
        Collection<Procf.Data> datas = Collections2.filter(procfReports, (data -> data.enddate.endsWith("0331")));
        List<Procf.Data> procfReports1 = Lists.newArrayList(datas);
        List<String> dates = Lists.transform(procfReports1, new Function<Procf.Data, String>() {
            @Override
            public String apply(Procf.Data input) {
                return input.getEnddateTitle();
            }
        });
        view.showData(procfReports1, true);
        view.showTitleData(dates);
        if (procfReports1.isEmpty()) {
            view.showEmpty();
        } else {
            view.showContent();
        }
    }

    private void showThreeQuarter(List<Procf.Data> procfReports) {
        // Same steps again, keeping entries ending 0930, such as 20170930.
        Collection<Procf.Data> datas = Collections2.filter(procfReports, (data -> data.enddate.endsWith("0930")));
        List<Procf.Data> procfReports1 = Lists.newArrayList(datas);
        List<String> dates = Lists.transform(procfReports1, new Function<Procf.Data, String>() {
            @Override
            public String apply(Procf.Data input) {
                return input.getEnddateTitle();
            }
        });
        view.showData(procfReports1, true);
        view.showTitleData(dates);
        // Empty can happen even when data exists, when no entry matches the quarter suffix.
        if (procfReports1.isEmpty()) {
            view.showEmpty();
        } else {
            view.showContent();
        }
    }
}
