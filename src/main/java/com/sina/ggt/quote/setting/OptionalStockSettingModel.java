package com.sina.ggt.quote.setting;

import com.nortevio.mvp.framework.model.RxModel;

/**
 * 自选股设置Model
 */
public class OptionalStockSettingModel extends RxModel {
}
