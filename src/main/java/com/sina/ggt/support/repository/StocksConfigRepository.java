/*
 * Caches the list of configured stocks from the user API. For a given stock, it answers whether
 * the logged-in user holds a permission whose type matches that stock's configuration entry.
 * shouldShowKp reads through the cache with getData, so the first call triggers the request.
 */
package com.sina.ggt.support.repository;

import com.lorneza.data.Stock;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.StockConfig;
import com.sina.ggt.httpprovider.data.StockPermission;
import com.sina.ggt.me.UserHelper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class StocksConfigRepository extends CacheRepository<List<StockConfig.ConfigStock>> {

    @Override
    protected Observable<List<StockConfig.ConfigStock>> loadServerData() {
        return HttpApiFactory.getGGTUserApi().getStocksConfig()
                .flatMap(new Func1<Result<StockConfig>, Observable<List<StockConfig.ConfigStock>>>() {
                    @Override
                    public Observable<List<StockConfig.ConfigStock>> call(Result<StockConfig> result) {
                        // Failure, missing data and an empty list all emit null rather than an
                        // error. Null stored as cache data leaves hasCacheData false, so the next
                        // getData requests again.
                        if (result.isSuccess() && result.data != null
                                && result.data.stockConfig != null
                                && !result.data.stockConfig.isEmpty()) {
                            return Observable.<List<StockConfig.ConfigStock>>just(result.data.stockConfig);
                        }

                        return Observable.<List<StockConfig.ConfigStock>>just((List<StockConfig.ConfigStock>) null);
                    }
                });
    }

    public Observable<Boolean> shouldShowKp(final Stock stock) {

        return getData().flatMap(new Func1<List<StockConfig.ConfigStock>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(List<StockConfig.ConfigStock> configStocks) {
                // A user who is not logged in always gets false.
                if (UserHelper.getInstance().isLogin()) {
                    final List<StockPermission> stockPermissions = UserHelper.getInstance().getStockPermissions();
                    // Null here is the failed-or-empty case from loadServerData.
                    if (configStocks == null) {
                        return Observable.just(false);
                    }
                    for (StockPermission stockPermission : stockPermissions) {
                        for (StockConfig.ConfigStock configStock : configStocks) {
                            // A match needs two things: the concatenated market and display code
                            // (for example, hk plus 00700 giving hk00700) must equal the entry's
                            // market code, and one of the user's permission types must equal the
                            // entry's type. The first such pair returns true.
                            if ((stock.getMarket() + stock.getDisplayCode()).equals(configStock.getMarketCode())
                                    && stockPermission.type.equals(configStock.type)) {
                                return Observable.just(true);
                            }
                        }
                    }
                }

                return Observable.just(false);
            }
        });
    }
}
