/*
 * Loads profit data for one quotation and hands the view one list per tab. loadData cancels any
 * earlier request, fetches the F10 result, shows the first list and caches both returned lists in
 * listMap under keys 0 and 1. onTabSelected reads from that cache and derives positions above 1 by
 * filtering the key 0 list, caching each result under its own key. onDestroyView cancels the
 * pending request so no callback reaches the view afterwards.
 */
package com.sina.ggt.quote.detail.finance.detail.profit;

import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.NBException;
import com.sina.ggt.NBFragmentPresenter;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.F10Param;
import com.sina.ggt.httpprovider.data.F10Result;
import com.sina.ggt.httpprovider.data.Proinc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ProFitDetailPresenter extends NBFragmentPresenter<ProfitDetailModel, ProfitDetailView> {

    private Subscription subscribe;
    /**
     * Lists per tab position: 0 and 1 come straight from the response, 2 and above are filtered
     * copies of 0 built on first use.
     */
    private Map<Integer, ArrayList<Proinc.ProincData>> listMap = new HashMap<>();

    public ProFitDetailPresenter(ProfitDetailModel model, ProfitDetailView view) {
        super(model, view);
    }


    public void loadData(Quotation mQuotation) {
        // Cancel the previous request first so an older, slower response cannot overwrite the data
        // of this one.
        unsubscribe(subscribe);
        subscribe = HttpApiFactory.getYwaSinaProxyApi().getF10Result(new F10Param.Builder(mQuotation.getMarketCode())
                .withProfitData().build())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<F10Result>() {

                    @Override
                    public void onNext(F10Result response) {
                        // Drop every cached list, filtered ones too, so tabs never mix two
                        // responses; on the empty path below the map stays empty, so every tab
                        // then shows empty.
                        listMap.clear();
                        if (response == null || response.proBalsheet == null
                                || response.proBalsheet.proinc == null
                                || response.proBalsheet.proinc.isEmpty()
                                || !isListValid(response.proBalsheet.proinc.proinc_1)) {
                            view.showEmpty();
                            return;
                        }
                        view.enable();
                        view.showData(response.proBalsheet.proinc.proinc_1);
                        listMap.put(0, (ArrayList<Proinc.ProincData>) response.proBalsheet.proinc.proinc_1);
                        listMap.put(1, (ArrayList<Proinc.ProincData>) response.proBalsheet.proinc.proinc_2);
                    }

                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        view.showError();
                    }
                });
    }


    private boolean isListValid(List list) {
        return list != null && !list.isEmpty();
    }

    private void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unsubscribe(subscribe);
    }

    public void onTabSelected(int pos) {
        List<Proinc.ProincData> data;
        if (pos > 1) {
            data = filterData(pos);
        } else {
            // Positions 0 and 1 only read the cache, so a missing second list simply shows empty.
            data = listMap.get(pos);
        }

        if (isListValid(data)) {
            view.showData(data);
        } else {
            view.showEmpty();
        }
    }

    private List<Proinc.ProincData> filterData(int pos) {
        if (listMap.isEmpty()) {
            return null;
        }

        // Built once per response and cached even when empty: pos 2 keeps entries whose enddate
        // ends in 0630, pos 3 in 0331, any other pos in 0930, so enddate 20170630 lands only in
        // tab 2.
        if (listMap.get(pos) == null) {
            ArrayList<Proinc.ProincData> yearData = listMap.get(0);
            String suffix = pos == 2 ? "0630" : (pos == 3 ? "0331" : "0930");
            ArrayList<Proinc.ProincData> filterData = new ArrayList<>();
            for (Proinc.ProincData data : yearData) {
                if (data.enddate.endsWith(suffix)) {
                    filterData.add(data);
                }
            }
            listMap.put(pos, filterData);
        }
        return listMap.get(pos);
    }
}
