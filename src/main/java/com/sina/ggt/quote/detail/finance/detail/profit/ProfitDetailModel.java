/*
 * The profit detail screen's model: an RxModel with nothing added.
 */
package com.sina.ggt.quote.detail.finance.detail.profit;

import com.nortevio.mvp.framework.model.RxModel;

public class ProfitDetailModel extends RxModel {
}
