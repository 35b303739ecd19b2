package com.sina.ggt.quote.quote

/*精选列表*/
internal const val PAGE_CHOICE_LIST = 0
/*行情列表*/
internal const val PAGE_QUOTE_LIST = 1
