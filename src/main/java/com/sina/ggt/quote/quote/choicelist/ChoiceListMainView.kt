/*
 * Declares the callbacks the choice-list presenter uses to push topics, hot stocks, view-pager
 * subject groups and the loaded state to the screen.
 */
package com.sina.ggt.quote.quote.choicelist

import com.nortevio.mvp.framework.view.MvpView
import com.lorneza.data.Stock
import com.sina.ggt.httpprovider.data.ChoiceMainSubject
import com.sina.ggt.httpprovider.data.SelectTopic

interface ChoiceListMainView : MvpView {

    fun showTopicData(data: List<SelectTopic>)
    fun showHotData(data: List<Stock>)
    fun showViewPagerData(data: List<ChoiceMainSubject>)
    fun showContent()
}
