package com.sina.ggt.trade;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Host of an FD trade screen made of tabs (cancel orders, fund history, IPO): shown the same way
 * as CommonActivity, from the path in the intent's bundle.
 */
@Route(path = "/trade/common_tab")
public class CommonTabActivity extends CommonActivity {
}
