package com.sina.ggt.quote.setting;

import com.nortevio.mvp.framework.b.a_2;

/**
 * 自选股设置Model
 */
public class OptionalStockSettingModel extends a_2 {
}
