/*
 * Adds no members to RxModel; the presenter shown never calls it.
 */
package com.sina.ggt.quote.detail.finance;

import com.nortevio.mvp.framework.model.RxModel;

public class FinancialModel extends RxModel{

}
