/*
 * Loads hot-stock lists for the all-stocks view (filter 0) and for combinations of three filter
 * flags, converting each server HotStock into a Quotation with market, code, select price and
 * date. getFilterData is the entry point: it sets currentFilter, then delegates to
 * CacheRepository.getData. loadServerData tags each emitted list with the filter captured at
 * request time, so the cache write lands under that filter even if currentFilter changes in the
 * meantime.
 */
package com.sina.ggt.support.repository;

import android.util.LruCache;

import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.NBException;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.HotStock;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.SinaResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Keeps one list per filter value. currentFilter decides which entry getCacheData reads and which
 * request loadServerData issues; doOnNextAfterLoad writes the entry of the filter the request was
 * issued for. The age check uses one timestamp shared by all filters.
 */
public class HotNuggetFilterRepository extends CacheRepository<List<Quotation>> {
    /**
     * Bit flags combined in the filter value; 1, 2 and 4 each select one of the three request
     * parameters independently.
     */
    private static final int FILTER_DTQS_FLAG = 1;
    private static final int FILTER_ZJLR_FLAG = 2;
    private static final int FILTER_WHFL_FLAG = 4;

    private int currentFilter;
    private LruCache<Integer, List<Quotation>> lruCache;
    /**
     * Maps each emitted list object to the filter it was requested for. Identity keys make the
     * lookup match the exact list instance rather than any list with equal contents, and the
     * synchronized wrapper covers puts and removes from separate requests.
     */
    private final Map<List<Quotation>, Integer> requestFilters =
            Collections.synchronizedMap(new IdentityHashMap<List<Quotation>, Integer>());

    public HotNuggetFilterRepository() {
        // LruCache with the default entry size of one counts entries, so this bound allows 1048576
        // filter lists.
        lruCache = new LruCache<>(1024 * 1024);
    }

    /**
     * The filter must be set before getData, because both getCacheData and loadServerData read
     * currentFilter during that call.
     */
    public Observable<List<Quotation>> getFilterData(int filter) {
        this.currentFilter = filter;
        return getData();
    }

    @Override
    protected boolean isSyncData() {
        return Math.abs(System.currentTimeMillis() - lastDataTime) > 30 * 60 * 1000;
    }

    @Override
    protected List<Quotation> getCacheData() {
        return lruCache.get(currentFilter);
    }

    @Override
    protected void doOnNextAfterLoad(List<Quotation> quotations) {
        // Removing the tag here keeps the map from growing. The tag was added by the doOnNext in
        // loadServerData, which sits upstream of the doOnNext that calls this method and so runs
        // first. Without a tag, the current filter is used.
        Integer filter = requestFilters.remove(quotations);
        lruCache.put(filter != null ? filter : currentFilter, quotations);
    }

    @Override
    protected Observable<List<Quotation>> loadServerData() {
        // Captured in a final local so the later callback tags the list with this request's
        // filter, not whatever currentFilter holds when the response arrives.
        final int filter = currentFilter;
        return (currentFilter == 0 ? loadAllStocks() : loadFilterStocks())
                .doOnNext(new Action1<List<Quotation>>() {
                    @Override
                    public void call(List<Quotation> quotations) {
                        requestFilters.put(quotations, filter);
                    }
                });
    }

    private Observable<List<Quotation>> loadFilterStocks() {
        // A flag is set when OR-ing it leaves the value unchanged. For filter 5, whfl is true
        // (5|4=5), zjlr is false (5|2=7) and dtqs is true (5|1=5), giving the parameters 1, 0, 1.
        boolean whfl = (currentFilter | FILTER_WHFL_FLAG) == currentFilter;
        boolean zjlr = (currentFilter | FILTER_ZJLR_FLAG) == currentFilter;
        boolean dtqs = (currentFilter | FILTER_DTQS_FLAG) == currentFilter;
        return HttpApiFactory.getXltgStockApi().getStockFilterList(whfl ? 1 : 0, zjlr ? 1 : 0, dtqs ? 1 : 0)
                .flatMap(new Func1<Result<List<HotStock>>, Observable<List<Quotation>>>() {
                    @Override
                    public Observable<List<Quotation>> call(Result<List<HotStock>> result) {
                        if (result.isSuccess()) {

                            List<Quotation> list = new ArrayList<Quotation>();

                            for (HotStock item : result.data) {
                                Quotation quotation = new Quotation();
                                // marketCode is split after its first two characters; for example,
                                // sh600000 becomes market sh and code 600000.
                                quotation.market = item.marketCode.substring(0, 2);
                                quotation.code = item.marketCode.substring(2, item.marketCode.length());
                                quotation.selectPrice = item.selectPrice;
                                quotation.selectDate = item.chooseDate;
                                list.add(quotation);
                            }

                            // emit the whole list as one item
                            return Observable.<List<Quotation>>just(list);
                        } else {
                            return Observable.<List<Quotation>>error(new NBException(new Throwable(), new Result()));

                        }
                    }
                });
    }

    private Observable<List<Quotation>> loadAllStocks() {
        return HttpApiFactory.getSinaTouZiApi().getStock50List()
                .flatMap(new Func1<SinaResult<List<HotStock>>, Observable<List<Quotation>>>() {
                    @Override
                    public Observable<List<Quotation>> call(SinaResult<List<HotStock>> sinaResult) {
                        if (sinaResult.isSuccess()) {

                            List<Quotation> list = new ArrayList<>();
                            // This API nests the payload one level deeper, under result.data.
                            for (HotStock hotStock : sinaResult.result.data) {
                                Quotation quotation = new Quotation();
                                quotation.market = hotStock.marketCode.substring(0, 2);
                                quotation.code = hotStock.marketCode.substring(2, hotStock.marketCode.length());
                                quotation.selectPrice = hotStock.selectPrice;
                                quotation.selectDate = hotStock.chooseDate;
                                list.add(quotation);
                            }
                            return Observable.<List<Quotation>>just(list);
                        } else {
                            return Observable.<List<Quotation>>error(new NBException(new Throwable(), new Result()));
                        }
                    }
                });

    }


}
