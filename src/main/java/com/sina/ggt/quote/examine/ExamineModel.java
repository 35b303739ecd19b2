package com.sina.ggt.quote.examine;

import com.sina.ggt.quote.search.SearchModel;

/**
 * 搜索model
 *
 */
public class ExamineModel extends SearchModel {
}
