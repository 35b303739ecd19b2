package com.sina.ggt.support.repository;

import com.lorneza.data.Stock;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.StockConfig;
import com.sina.ggt.httpprovider.data.StockPermission;
import com.sina.ggt.me.UserHelper;

import java.util.List;

import rx.b.e;
import rx.f_2;

public class StocksConfigRepository extends CacheRepository<List<StockConfig.ConfigStock>> {

    @Override
    protected f_2<List<StockConfig.ConfigStock>> loadServerData() {
        return HttpApiFactory.getGGTUserApi().getStocksConfig()
                .d(new e<Result<StockConfig>, f_2<List<StockConfig.ConfigStock>>>() {
                    @Override
                    public f_2<List<StockConfig.ConfigStock>> call(Result<StockConfig> result) {
                        // A failed, missing or empty config emits null rather than an error.
                        // Storing null leaves hasCacheData false, so the next getData requests
                        // again.
                        if (result.isSuccess() && result.data != null
                                && result.data.stockConfig != null
                                && !result.data.stockConfig.isEmpty()) {
                            return f_2.<List<StockConfig.ConfigStock>>a(result.data.stockConfig);
                        }

                        return f_2.<List<StockConfig.ConfigStock>>a((List<StockConfig.ConfigStock>) null);
                    }
                });
    }

    /**
     * Emits true only for a logged-in user who holds a permission whose type matches a config
     * entry for this stock. A logged-out user or a missing config gives false.
     */
    public f_2<Boolean> shouldShowKp(final Stock stock) {

        return getData().d(new e<List<StockConfig.ConfigStock>, f_2<Boolean>>() {
            @Override
            public f_2<Boolean> call(List<StockConfig.ConfigStock> configStocks) {
                if (UserHelper.getInstance().isLogin()) {
                    final List<StockPermission> stockPermissions = UserHelper.getInstance().getStockPermissions();
                    if (configStocks == null) {
                        return f_2.a(false);
                    }
                    for (StockPermission stockPermission : stockPermissions) {
                        for (StockConfig.ConfigStock configStock : configStocks) {
                            // Config entries are matched on market and display code joined with no
                            // separator.
                            if ((stock.getMarket() + stock.getDisplayCode()).equals(configStock.getMarketCode())
                                    && stockPermission.type.equals(configStock.type)) {
                                return f_2.a(true);
                            }
                        }
                    }
                }

                return f_2.a(false);
            }
        });
    }
}
