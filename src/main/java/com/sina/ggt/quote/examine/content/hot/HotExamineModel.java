/*
 * Fetches the hot examined stocks from the remote API and converts each entry into a quotation
 * carrying name, market and code. The converted list is wrapped in a result whose code marks
 * success or failure.
 */
package com.sina.ggt.quote.examine.content.hot;

import com.nortevio.mvp.framework.model.RxModel;
import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.HotExamineStock;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.SinaResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 热门诊股页面model
 *
 */
public class HotExamineModel extends RxModel {

  public Observable<Result<List<Quotation>>> getHotExamineStocks() {
    // observeOn precedes map, so the conversion below runs on the main thread.
    return HttpApiFactory.getSinaTouZiApi().getHotExamineStocks()
        .observeOn(AndroidSchedulers.mainThread())
        .map(new Func1<SinaResult<List<HotExamineStock>>, Result<List<Quotation>>>() {
          @Override
          public Result<List<Quotation>> call(SinaResult<List<HotExamineStock>> listSinaResult) {
            Result<List<Quotation>> result = new Result<>();
            // The code stays -1 unless the remote call reports success, and in that case data is
            // left null.
            result.code = -1;
            if (listSinaResult.isSuccess()) {
              result.code = 0;
              List<Quotation> stockList = new ArrayList<>();

              // marketCode is the two-letter market prefix followed by the stock code
              for (HotExamineStock item : listSinaResult.result.data) {
                Quotation q = new Quotation();
                q.name = item.name;
                // For marketCode "ab123456", code becomes "123456" and market becomes "ab"; a
                // value shorter than two characters would throw.
                q.code = item.marketCode.substring(2, item.marketCode.length());
                q.market = item.marketCode.substring(0, 2);
                stockList.add(q);
              }
              result.data = stockList;
            }
            return result;
          }
        });
  }
}
