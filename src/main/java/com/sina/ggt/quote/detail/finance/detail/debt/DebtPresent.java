/*
 * Loads a stock's balance-sheet rows once, splits them into five tab lists, fills year-over-year
 * percent fields, and pushes the list for the selected tab to DebtView. showMarketCodeFormData
 * requests data only while any cached list is null; otherwise it redraws from the cache. A
 * successful response flows through cacheViewData, which keeps the raw first list for the newest
 * tab, computes percents on the second list for the year tab, and splits the first list by
 * isMiddle, isFirstQuarter and isThirdQuarter. setCurrentTab and clearCache only change state, so
 * a later showMarketCodeFormData call is what redraws or refetches.
 */
package com.sina.ggt.quote.detail.finance.detail.debt;

import android.text.TextUtils;

import com.google.common.base.Strings;
import com.sina.ggt.NBException;
import com.sina.ggt.NBFragmentPresenter;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.F10Param;
import com.sina.ggt.httpprovider.data.F10Result;
import com.sina.ggt.httpprovider.data.Probal;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.format.DateTimeFormat;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 数据处理:
 * 已加载并缓存过的数据，就不用二次加载
 */
public class DebtPresent extends NBFragmentPresenter<DebtModel, DebtView> {
    /**
     * Tab keys; showViewForDifferentTab matches currentTab against them with TextUtils.equals, so
     * callers must pass one of these exact strings.
     */
    public static final String NEWEST = "newest";
    public static final String YEAR = "year";
    public static final String MIDDLE = "middle";
    public static final String FIRST_QUARTER = "first_quarter";
    public static final String THIRD_QUARTER = "third_quarter";
    /**
     * Selected tab, NEWEST until setCurrentTab changes it; read only when showViewForDifferentTab
     * runs.
     */
    private String currentTab = NEWEST;

    /**
     * Per-tab caches, null until a successful response; a non-null but empty list still counts as
     * loaded and renders the empty state without refetching. The Data objects are shared:
     * probalNewest holds the same rows the three quarter lists hold, so percent fields written for
     * one appear in the other.
     */
    private List<Probal.Data> probalNewest;
    private List<Probal.Data> probalYear;
    private List<Probal.Data> probalMiddle;
    private List<Probal.Data> probalFirstQuarter;
    private List<Probal.Data> probalThirdQuarter;
    /**
     * Pending request, cancelled before a new fetch and in onDestroyView.
     */
    private Subscription subscription;

    public DebtPresent(DebtModel model, DebtView view) {
        super(model, view);
    }

    public void showMarketCodeFormData(String marketCode) {
            // Progress is shown on both paths; the cached path replaces it at once unless
            // currentTab matches no key.
            view.showProgress();
            // Any null list triggers a full reload, since cacheViewData fills all five together.
            if (probalNewest == null || probalYear == null || probalMiddle == null || probalFirstQuarter == null || probalThirdQuarter == null) {
                // Cancels a request still in flight so an older response cannot also write the
                // caches.
                unSubscribe(subscription);
                // Results are delivered on the Android main thread, so the view calls in onNext
                // and onError run there.
                subscription = HttpApiFactory.getYwaSinaProxyApi().getF10Result(new F10Param.Builder(marketCode).withDebtData().build()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new NBSubscriber<F10Result>() {
                            @Override
                            public void onNext(F10Result f10Result) {
                                // A null response is an error and a response without rows is
                                // empty; in both cases the caches stay null, so the next call
                                // fetches again.
                                if (f10Result == null) {
                                    view.showError();
                                } else if (f10Result.proBalsheet.probal == null || f10Result.proBalsheet.probal.probal_1.size() == 0) {
                                    view.showEmpty();
                                } else {
                                    // Fills the caches before drawing, so later tab switches are
                                    // served from memory.
                                    cacheViewData(f10Result.proBalsheet.probal);
                                    showViewForDifferentTab();
                                }
                            }

                            @Override
                            public void onError(NBException e) {
                                super.onError(e);
                                // The caches stay untouched, so a later call retries the request.
                                view.showError();
                            }
                        });
            } else {
                showViewForDifferentTab();
            }
    }

    /**
     * Only records the tab; nothing is redrawn until showMarketCodeFormData runs again.
     */
    public void setCurrentTab(String currentTab) {
        this.currentTab = currentTab;
    }

    /**
     * Cached lists are not tied to a market code; nulling them is what makes the next
     * showMarketCodeFormData fetch again.
     */
    public void clearCache() {
        probalNewest = null;
        probalYear = null;
        probalMiddle = null;
        probalFirstQuarter = null;
        probalThirdQuarter = null;
    }

    /**
     * Fills all five caches from one response; after it returns none of them is null.
     */
    private void cacheViewData(Probal probal) {
        cacheNewestPronic(probal);
        cacheYearPronic(probal);
        cacheSinglePronic(probal);
    }

    private void cacheSinglePronic(Probal probal) {
        // Each call builds fresh lists, so repeated loads do not accumulate rows.
        probalMiddle = new ArrayList<>();
        probalFirstQuarter = new ArrayList<>();
        probalThirdQuarter = new ArrayList<>();
        List<Probal.Data> probal_1 = probal.probal_1;
        for (int i = 0; i < probal_1.size(); i++) {
            Probal.Data data = probal_1.get(i);
            // Null entries are skipped, and the else-if chain puts a row in at most one list; rows
            // matching none of the three checks appear only in the newest tab.
            if (data != null) {
                if (data.isMiddle()) {
                    probalMiddle.add(data);
                } else if (data.isFirstQuarter()) {
                    probalFirstQuarter.add(data);
                } else if (data.isThirdQuarter()) {
                    probalThirdQuarter.add(data);
                }
            }
        }

        // The returned filtered lists are not kept: these tabs hold every partitioned row, and the
        // calls matter for the percent fields they write into the shared Data objects, which the
        // newest tab also shows.
        cauculateEachFieldPercent(probalMiddle);
        cauculateEachFieldPercent(probalFirstQuarter);
        cauculateEachFieldPercent(probalThirdQuarter);
    }

    private void cacheYearPronic(Probal probal) {
        // Unlike the quarter tabs, the year tab keeps the filtered result, so rows whose following
        // row is not from the previous year are dropped.
        probalYear = probal.probal_2;
        probalYear = cauculateEachFieldPercent(probalYear);
    }

    private void cacheNewestPronic(Probal probal) {
        // Stores the response list itself, not a copy, so it carries the percents that
        // cacheSinglePronic writes into its rows.
        probalNewest = probal.probal_1;
    }

    /**
     * An empty or null list shows the empty state instead of an empty table; a currentTab other
     * than the five keys matches no branch and makes no view call.
     */
    private void showViewForDifferentTab() {
        if (TextUtils.equals(currentTab, NEWEST)) {
            if (probalNewest != null && probalNewest.size() != 0) {
                view.showViewContent((ArrayList<Probal.Data>) probalNewest);
            } else {
                view.showEmpty();
            }
        } else if (TextUtils.equals(currentTab, YEAR)) {
            if (probalYear != null && probalYear.size() != 0) {
                view.showViewContent((ArrayList<Probal.Data>) probalYear);
            } else {
                view.showEmpty();
            }
        } else if (TextUtils.equals(currentTab, MIDDLE)) {
            if (probalMiddle != null && probalMiddle.size() != 0) {
                view.showViewContent((ArrayList<Probal.Data>) probalMiddle);
            } else {
                view.showEmpty();
            }
        } else if (TextUtils.equals(currentTab, FIRST_QUARTER)) {
            if (probalFirstQuarter != null && probalFirstQuarter.size() != 0) {
                view.showViewContent((ArrayList<Probal.Data>) probalFirstQuarter);
            } else {
                view.showEmpty();
            }
        } else if (TextUtils.equals(currentTab, THIRD_QUARTER)) {
            if (probalThirdQuarter != null && probalThirdQuarter.size() != 0) {
                view.showViewContent((ArrayList<Probal.Data>) probalThirdQuarter);
            } else {
                view.showEmpty();
            }
        }
    }

    /**
     * 计算某表格所有字段同比
     */
    private ArrayList<Probal.Data> cauculateEachFieldPercent(List<Probal.Data> list) {

        // Collects the rows that got percents plus the final row; skipped rows are left out.
        ArrayList<Probal.Data> resultList = new ArrayList<>();

        // Row i+1 is treated as the period before row i, so rows must be ordered newest first.
        // Example with enddates 20231231, 20221231, 20201231: the 2023 row gets percents against
        // 2022 and is kept, the 2022 row is dropped because 2021 is not 2020, and the 2020 row is
        // kept as the last one, giving [2023, 2020].
        for (int i = 0; i < list.size(); i++) {
            Probal.Data currentData = list.get(i);
            // The oldest row has nothing to compare with, so it is kept with its percent fields
            // untouched.
            if (i == list.size() - 1) {
                resultList.add(currentData);
            } else {
                Probal.Data previousData = list.get(i + 1);
                // Only calendar years of enddate are compared, not months; enddate must be
                // yyyyMMdd, and a malformed or missing value makes parseDateTime throw.
                boolean isSameYear = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(currentData.enddate).minusYears(1).getYear() == DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(previousData.enddate).getYear();
                //同比是去年同期相比，有不是同一年的数据不计算同比
                if (!isSameYear) {
                    // The row is dropped from the result, though the object stays in the source
                    // list unchanged.
                    continue;
                } else {
                    // Each percent pairs a field with the same field of the previous row; a null
                    // result means that field has no comparison.
                    currentData.curfdsPercent = calculatePercent(currentData.curfds, previousData.curfds);
                    currentData.tradfinassetPercent = calculatePercent(currentData.tradfinasset, previousData.tradfinasset);
                    currentData.notesrecePercent = calculatePercent(currentData.notesrece, previousData.notesrece);
                    currentData.accorecePercent = calculatePercent(currentData.accorece, previousData.accorece);
                    currentData.prepPercent = calculatePercent(currentData.prep, previousData.prep);
                    currentData.interecePercent = calculatePercent(currentData.interece, previousData.interece);
                    currentData.dividrecePercent = calculatePercent(currentData.dividrece, previousData.dividrece);
                    currentData.otherrecePercent = calculatePercent(currentData.otherrece, previousData.otherrece);
                    currentData.invePercent = calculatePercent(currentData.inve, previousData.inve);
                    currentData.expinoncurrassetPercent = calculatePercent(currentData.expinoncurrasset, previousData.expinoncurrasset);
                    currentData.othercurrassePercent = calculatePercent(currentData.othercurrasse, previousData.othercurrasse);
                    currentData.totcurrassetPercent = calculatePercent(currentData.totcurrasset, previousData.totcurrasset);
                    currentData.avaisellassePercent = calculatePercent(currentData.avaisellasse, previousData.avaisellasse);
                    currentData.holdinveduePercent = calculatePercent(currentData.holdinvedue, previousData.holdinvedue);
                    currentData.longrecePercent = calculatePercent(currentData.longrece, previousData.longrece);
                    currentData.equiinvePercent = calculatePercent(currentData.equiinve, previousData.equiinve);
                    currentData.invepropPercent = calculatePercent(currentData.inveprop, previousData.inveprop);
                    currentData.fixedasseimmoPercent = calculatePercent(currentData.fixedassenet, previousData.fixedassenet);
                    currentData.consprogPercent = calculatePercent(currentData.consprog, previousData.consprog);
                    currentData.engimatePercent = calculatePercent(currentData.engimate, previousData.engimate);
                    currentData.fixedassecleaPercent = calculatePercent(currentData.fixedasseclea, previousData.fixedasseclea);
                    currentData.prodassePercent = calculatePercent(currentData.prodasse, previousData.prodasse);
                    currentData.hydrassetPercent = calculatePercent(currentData.hydrasset, previousData.hydrasset);
                    currentData.intaassetPercent = calculatePercent(currentData.intaasset, previousData.intaasset);
                    currentData.deveexpePercent = calculatePercent(currentData.deveexpe, previousData.deveexpe);
                    currentData.goodwillPercent = calculatePercent(currentData.goodwill, previousData.goodwill);
                    currentData.logprepexpePercent = calculatePercent(currentData.logprepexpe, previousData.logprepexpe);
                    currentData.defetaxassetPercent = calculatePercent(currentData.defetaxasset, previousData.defetaxasset);
                    currentData.othernoncassePercent = calculatePercent(currentData.othernoncasse, previousData.othernoncasse);
                    currentData.totalnoncassetsPercent = calculatePercent(currentData.totalnoncassets, previousData.totalnoncassets);
                    currentData.totassetPercent = calculatePercent(currentData.totasset, previousData.totasset);
                    currentData.shorttermborrPercent = calculatePercent(currentData.shorttermborr, previousData.shorttermborr);
                    currentData.tradfinliabPercent = calculatePercent(currentData.tradfinliab, previousData.tradfinliab);
                    currentData.notespayaPercent = calculatePercent(currentData.notespaya, previousData.notespaya);
                    currentData.accopayaPercent = calculatePercent(currentData.accopaya, previousData.accopaya);
                    currentData.advapaymPercent = calculatePercent(currentData.advapaym, previousData.advapaym);
                    currentData.copeworkersalPercent = calculatePercent(currentData.copeworkersal, previousData.copeworkersal);
                    currentData.taxespayaPercent = calculatePercent(currentData.taxespaya, previousData.taxespaya);
                    currentData.intepayaPercent = calculatePercent(currentData.intepaya, previousData.intepaya);
                    currentData.divipayaPercent = calculatePercent(currentData.divipaya, previousData.divipaya);
                    currentData.otherfeepayaPercent = calculatePercent(currentData.otherpay, previousData.otherpay);
                    currentData.duenoncliabPercent = calculatePercent(currentData.duenoncliab, previousData.duenoncliab);
                    currentData.othercurreliabiPercent = calculatePercent(currentData.othercurreliabi, previousData.othercurreliabi);
                    currentData.totalcurrliabPercent = calculatePercent(currentData.totalcurrliab, previousData.totalcurrliab);
                    currentData.longborrPercent = calculatePercent(currentData.longborr, previousData.longborr);
                    currentData.bdspayaPercent = calculatePercent(currentData.bdspaya, previousData.bdspaya);
                    currentData.longpayaPercent = calculatePercent(currentData.longpaya, previousData.longpaya);
                    currentData.specpayaPercent = calculatePercent(currentData.specpaya, previousData.specpaya);
                    currentData.defeincotaxliabPercent = calculatePercent(currentData.defeincotaxliab, previousData.defeincotaxliab);
                    currentData.othernoncliabiPercent = calculatePercent(currentData.othernoncliabi, previousData.othernoncliabi);
                    currentData.totalnoncliabPercent = calculatePercent(currentData.totalnoncliab, previousData.totalnoncliab);
                    currentData.totliabPercent = calculatePercent(currentData.totliab, previousData.totliab);
                    currentData.paidincapiPercent = calculatePercent(currentData.paidincapi, previousData.paidincapi);
                    currentData.capisurpPercent = calculatePercent(currentData.capisurp, previousData.capisurp);
                    currentData.treastkPercent = calculatePercent(currentData.treastk, previousData.treastk);
                    currentData.resePercent = calculatePercent(currentData.rese, previousData.rese);
                    currentData.undiprofPercent = calculatePercent(currentData.undiprof, previousData.undiprof);
                    currentData.paresharrighPercent = calculatePercent(currentData.paresharrigh, previousData.paresharrigh);
                    currentData.minysharrighPercent = calculatePercent(currentData.minysharrigh, previousData.minysharrigh);
                    currentData.righaggrPercent = calculatePercent(currentData.righaggr, previousData.righaggr);
                    currentData.totliabsharequiPercent = calculatePercent(currentData.totliabsharequi, previousData.totliabsharequi);
                    // The added object is the same one held in the source list, so its new
                    // percents are visible through every list that holds it.
                    resultList.add(currentData);
                }
            }
        }
        // Never null; an empty input gives an empty list.
        return resultList;
    }

    /**
     * Returns the change as a fraction of the previous value's magnitude, or null when either text
     * is null or empty or the previous value is zero. Example: current 80, previous 100 gives
     * -0.2; current -50, previous -100 gives 0.5, so a rise from a negative base still reads as
     * positive.
     */
    private Double calculatePercent(String currentFieldText, String previousDataText) {
        Double percent = null;
        if (!Strings.isNullOrEmpty(currentFieldText) && !Strings.isNullOrEmpty(previousDataText)) {
            // currentValue holds the previous period's number; non-numeric text makes
            // Double.valueOf throw NumberFormatException, which is not caught here.
            Double currentValue = Double.valueOf(previousDataText);
            // A zero base leaves the result null instead of producing an infinite or NaN value.
            if (currentValue.doubleValue() != 0) {
                Double currentFieldValue = Double.valueOf(currentFieldText);
                percent = (currentFieldValue - currentValue) / Math.abs(currentValue);
            }
        }
        return percent;
    }

    private void unSubscribe(Subscription subConfiguration) {
        // Skips null and already cancelled subscriptions, so it is harmless to call before the
        // first fetch.
        if (subConfiguration != null && !subConfiguration.isUnsubscribed()) {
            subConfiguration.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending request so its callbacks no longer reach the destroyed view.
        unSubscribe(subscription);
    }
}
