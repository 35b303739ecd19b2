/*
 * Adds callbacks for the remaining examine count, a count-load failure and no chances left to the
 * search view contract.
 */
package com.sina.ggt.quote.examine;

import com.sina.ggt.quote.search.SearchView;

/**
 * 诊股页面
 *
 */
public interface ExamineView extends SearchView {


  void showExamineLeftCount(int leftCount);

  void showGetExamineCountError();

  void showNoExamineChance();
}
