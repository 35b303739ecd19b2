/*
 * Empty model that only inherits RxModel behaviour for the presenter.
 */
package com.sina.ggt.quote.select.multiaspectselect;

import com.nortevio.mvp.framework.model.RxModel;

public class MultiaspectHotStocksModel extends RxModel {
}
