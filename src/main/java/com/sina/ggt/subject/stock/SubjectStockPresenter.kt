/*
 * Shows a list of subject stocks and keeps their quotes live. The list is split into two groups.
 * Stocks that match isHsNotHGT get one plain quotation subscription. The rest get QuoteRequests
 * batch groups, which are built and disposed on the application's subscribe thread. Stock and
 * quotation events update the application's shared stock cache, and a one-second debounce then
 * copies the cache back into the list. The view receives a sorted copy, ordered by price or by
 * rise, with a final stick-to-bottom pass. EventBus registration and all subscriptions follow user
 * visibility: onUserVisible and onUserInvisible must pair.
 */
package com.sina.ggt.subject.stock

import android.os.Handler
import com.nortevio.appframework.BasePresenter
import com.nortevio.mvp.framework.model.RxModel
import com.nortevio.ngt.quotation.socket.QuotationSubscriptions
import com.nortevio.ngt.quotation.socket.Subscription
import com.lorneza.data.Stock
import com.lorneza.socketprovider.QuoteRequests
import com.lorneza.socketprovider.RequestHandleGroup
import com.google.common.collect.Collections2
import com.google.common.collect.Ordering
import com.sina.ggt.NBApplication
import com.sina.ggt.eventbus.KickEvent
import com.sina.ggt.eventbus.LoginStatusChangedEvent
import com.sina.ggt.eventbus.QuotationEvent
import com.sina.ggt.eventbus.StockEvent
import com.sina.ggt.eventbus.StockPermissionEvent
import com.sina.ggt.me.UserHelper
import com.sina.ggt.quote.QuoteSortType
import com.sina.ggt.quote.optional.OptionalStockComparator
import com.sina.ggt.utils.StockUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SubjectStockPresenter(model: RxModel?, view: SubjectStockView) : BasePresenter<RxModel, SubjectStockView>(model, view) {

     /**
      * Batch handles from the last subscribeFdStock call. They are disposed before any rebuild so
      * the old and new groups never both stay open.
      */
     private var fdSocketCombineSubscription: RequestHandleGroup? = null
     private var fdSocketDelayCombineSubscription: RequestHandleGroup? = null
     private var noHKSocketCombineSubscription: RequestHandleGroup? = null
     private var subscription: Subscription? = null

     private val priceType = "price"
     private val riseType = "rise"

     /**
      * currentType chooses which sort applies: priceStockSortType for "price", otherwise
      * quoteSortType for "rise".
      */
     var quoteSortType = QuoteSortType.Normal
     private var priceStockSortType = QuoteSortType.Normal
     private var currentType = riseType

     private val refreshViewHandler = Handler()
     /**
      * Posted after login, so the batch subscriptions are rebuilt once the new permission level
      * applies. Plain-subscribed stocks are left as they are.
      */
     private val refreshViewRunnable: Runnable = Runnable {
          subscribeFdStock(subjectStockList.filter { !StockUtils.isHsNotHGT(it) })

     }
     /**
      * Reused buffer of Stock copies; see copy(). Stocks already handed to the view get
      * overwritten by the next same-size copy.
      */
     private var copyData: MutableList<Stock>? = ArrayList()
     private var notHkStockList = ArrayList<Stock>()
     private var hkStockList = ArrayList<Stock>()
     private var subjectStockList: List<Stock> = ArrayList()


     /**
      * Debounce: while isPosting is true, further delayNotifyChanged calls do nothing. When the
      * runnable fires, it first pulls the cache into the list and then clears the flag.
      */
     private var isPosting = false
     private val handler = Handler()
     private val runnable = Runnable {
          updateCache(subjectStockList)
          view.updateStockData(sortData(copy(subjectStockList)))
          isPosting = false
     }

     /**
      * The list is re-subscribed before registering, so events that arrive afterwards match a list
      * that is already current.
      */
     override fun onUserVisible() {
          super.onUserVisible()
          if (subjectStockList.isNotEmpty()) {
               subScribeStocks(subjectStockList)
          }
          EventBus.getDefault().register(this)
     }

     override fun onUserInvisible() {
          super.onUserInvisible()
          EventBus.getDefault().unregister(this)
          refreshViewHandler.removeCallbacks(refreshViewRunnable)
          // The batch groups are disposed on the same subscribe thread that builds them in
          // subscribeFdStock. The plain subscription is dropped on the calling thread.
          NBApplication.from().subscribeThreadWrapper.post(Runnable {
               unSubscribeQuotation(fdSocketCombineSubscription)
               unSubscribeQuotation(noHKSocketCombineSubscription)
               unSubscribeQuotation(fdSocketDelayCombineSubscription)
          })
          unSubscribeQuotation(subscription)
     }


     /**
      * Merges an incoming stock into the cached instance but keeps the cached isTop, isFromSina
      * and market. Stocks that are not cached are ignored, and no refresh is scheduled for them.
      */
     private fun updateCache(stock: Stock?) {

          if (stock == null) return
          val cachedStock = NBApplication.from().getStock(stock)
          if (cachedStock != null) {
               val isTop = cachedStock.isTop
               val isFromSina = cachedStock.isFromSina
               val market = cachedStock.market
               cachedStock.copy(stock)
               cachedStock.isTop = isTop
               cachedStock.isFromSina = isFromSina
               cachedStock.market = market
               delayNotifyChanged()
          }
     }


     fun delayNotifyChanged() {
          // For example, 50 quote events within one second cause one view update, one second after
          // the first event.
          if (!isPosting) {
               isPosting = true
               handler.postDelayed(runnable, 1000)
          }
     }


     @Subscribe
     fun onStockEvent(stockEvent: StockEvent) {
          val event = stockEvent.stock
          // Each list entry with the same marketCode triggers one merge, so duplicate entries
          // merge the same data repeatedly.
          for (stock in subjectStockList) {
               if (stockEvent.stock.marketCode == stock.marketCode) {
                    updateCache(event)
               }
          }
     }

     @Subscribe
     fun onQuotationEvent(quotationEvent: QuotationEvent) {
          subjectStockList.forEach {
               if (it.marketCode == quotationEvent.quotation.marketCode && quotationEvent.quotation != null) {
                    updateCache(StockUtils.createNoHSGTButAStockFromQuotation(quotationEvent.quotation))
               }
          }
     }


     //登陆成功之后
     @Subscribe
     fun onLoginStatusChangedEvent(event: LoginStatusChangedEvent) {
          // removeCallbacks before postDelayed means a burst of login events leads to only one
          // resubscribe, one second after the last.
          if (event.isLogin) {
               refreshViewHandler.removeCallbacks(refreshViewRunnable)
               refreshViewHandler.postDelayed(refreshViewRunnable, 1000)
          }
          handler.post { view.checkFootView() }
     }

     @Subscribe
     fun onUserStockPermissionEvent(stockPermission: StockPermissionEvent) {
          // 成功开通level2权限
          if (UserHelper.getInstance().isLevel2) {
               // With level 2 granted, resubscribing sends the batch stocks through
               // subscribeStocksNormal, which uses realtime only.
               subScribeStocks(subjectStockList);
               handler.post { view.checkFootView() }
          }else{
               view.gotoLevel2()
          }
     }

     @Subscribe
     fun onKickEvent(kickEvent: KickEvent) {
          // Resubscribes using whatever permission level the user now has.
          subScribeStocks(subjectStockList);
          handler.post { view.checkFootView() }
     }

     fun subScribeStocks(list: List<Stock>) {
          list.apply {
               // When the page is not visible, nothing happens and the list is not stored. Only
               // subscribeQuotation assigns subjectStockList.
               if(!isUserVisible()){
                    return
               }
               //直接更新视图
               updateCache(this)
               view.updateStockData((sortData(copy(this)) as ArrayList<Stock>))
               subscribeQuotation(this)
          }

     }

     private fun unSubscribeQuotation(handleGroup: RequestHandleGroup?) {
          if (handleGroup != null && !handleGroup.isDisposed) {
               handleGroup.disposeAll()
          }
     }

     /**
      * Works in the opposite direction to updateCache(Stock). It copies cached data into each list
      * item and keeps the item's own isTop, isFromSina and market.
      */
     private fun updateCache(list: List<Stock>?) {
          if (list == null || list.isEmpty()) {
               return
          }
          val size = list.size
          for (i in 0 until size) {
               val oldStock = list[i]
               val isTop = oldStock.isTop
               val isFromSina = oldStock.isFromSina
               val market = oldStock.market
               val stock = NBApplication.from().getStock(oldStock)
               if (stock != null) {
                    oldStock.copy(stock)
                    oldStock.isFromSina = isFromSina
                    oldStock.market = market
                    oldStock.isTop = isTop
               }
          }
     }


     private fun subscribeQuotation(subjectStockList: List<Stock>) {
          // This is the only place subjectStockList is replaced. Every later refresh and re-sort
          // reads this list.
          this.subjectStockList = subjectStockList
          var fdStocks = ArrayList<Stock>()
          var siNaStocks = ArrayList<Stock>()
          for (stock in subjectStockList) {
               if (StockUtils.isHsNotHGT(stock)) {
                    siNaStocks.add(stock)
               } else {
                    fdStocks.add(stock)
               }
          }
          subscribeFdStock(fdStocks)
          subscribeSiNaQuotation(siNaStocks)
     }

     private fun unSubscribeQuotation(quotationSubscription: Subscription?) {
          quotationSubscription?.unsubscribe()
     }


     /**
      * An empty or null input returns early and leaves the previous plain subscription active.
      * Market codes are lowercased before subscribing.
      */
     private fun subscribeSiNaQuotation(siNaStocks: MutableList<Stock>?) {
          if (siNaStocks == null || siNaStocks.isEmpty()) {
               return
          }
          val sn = Collections2.transform(siNaStocks) { input -> input?.marketCode?.toLowerCase() }
          unSubscribeQuotation(subscription)
          subscription = QuotationSubscriptions.plainSubscription(*sn.toTypedArray())
     }


     private fun subscribeFdStock(fdStocks: List<Stock>?) {
          // A null or empty list skips the thread post entirely, so the previous batch groups stay
          // open.
          if (fdStocks?.isEmpty() == false) {
               NBApplication.from().subscribeThreadWrapper.post(Runnable {
                    unSubscribeQuotation(fdSocketCombineSubscription)
                    unSubscribeQuotation(noHKSocketCombineSubscription)
                    unSubscribeQuotation(fdSocketDelayCombineSubscription)
                    // The permission check runs on the subscribe thread when the task executes,
                    // not when it is posted.
                    if (UserHelper.getInstance().isLevel2()) {
                         subscribeStocksNormal(fdStocks)
                    } else {
                         subscribeStocksNormalOrDelay(fdStocks)
                    }
               })

          }
     }

     //直接订阅实时行情
     private fun subscribeStocksNormal(subjectStockList: List<Stock>?) {
          subjectStockList?.apply {
               fdSocketCombineSubscription = QuoteRequests.buildRealtimeBatch(subjectStockList)
          }
     }

     //实时行情订阅数达到上限后,变为订阅延时行情
     private fun subscribeStocksNormalOrDelay(subjectStockList: List<Stock>?) {
          // These buffers are fields, so they are cleared first to drop stocks from the previous
          // call.
          notHkStockList.clear()
          hkStockList.clear()
          subjectStockList?.apply {
               for (i in 0 until this.size) {
                    if (subjectStockList[i].isHkExchange) {
                         hkStockList.add(subjectStockList[i])
                    } else {
                         notHkStockList.add(subjectStockList[i])
                    }
               }

               if (hkStockList.size > 20) {
                    fdSocketCombineSubscription = QuoteRequests.buildStaticBatch(ArrayList<Stock>(hkStockList.subList(0, 20)))
                    //订阅延时行情
                    fdSocketDelayCombineSubscription = QuoteRequests.buildDelayedBatch(ArrayList<Stock>(hkStockList.subList(20, hkStockList.size)))
               } else {
                    //订阅香港静态行情
                    fdSocketCombineSubscription = QuoteRequests.buildStaticBatch(ArrayList<Stock>(hkStockList))
               }
               noHKSocketCombineSubscription = QuoteRequests.buildRealtimeBatch(notHkStockList)

          }
     }


     /**
      * When the buffer size matches the input size, each buffered Stock is overwritten in place
      * and the same list is returned. For example, 10 stocks into a buffer of 10 reuse it, while
      * 12 stocks build a new buffer of 12 new Stocks. A null input returns a new empty list
      * without touching the buffer.
      */
     private fun copy(list: List<Stock>?): MutableList<Stock>? {
          var copyData: MutableList<Stock>? = null;
          if (list != null) {
               if (this.copyData != null && this.copyData!!.size == list.size) {
                    for (i in 0 until list.size) {
                         this.copyData!![i].copy(list[i])
                    }
                    copyData = this.copyData
               } else {
                    this.copyData = java.util.ArrayList(list.size)
                    for (i in 0 until list.size) {
                         val stock = Stock()
                         stock.copy(list[i])
                         this.copyData!!.add(stock)
                    }
                    copyData = this.copyData
               }
          } else {
               copyData = java.util.ArrayList()
          }
          return copyData
     }


     /**
      * Guava's sortedCopy leaves the input unchanged and is stable. The final QuationStickBottom
      * pass therefore keeps the price or rise order among items that compare equal.
      */
     private fun sortData(stockList: MutableList<Stock>?): MutableList<Stock> {
          if (stockList == null) {
               return ArrayList()
          }
          val sorted = if (currentType == priceType) {
               val okDexOrderStock = Ordering.from(OptionalStockComparator.priceComparatorStock(priceStockSortType))
               okDexOrderStock.sortedCopy(stockList)
          } else {
               val okDexOrderStock = Ordering.from(OptionalStockComparator.UpDownPercentComparatorStock(quoteSortType))
               okDexOrderStock.sortedCopy(stockList)
          }
          return Ordering.from(OptionalStockComparator.QuationStickBottom()).sortedCopy(sorted)
     }

     private fun updateLabel(type: QuoteSortType) {
          quoteSortType = type
     }


     /**
      * 涨跌
      */
     fun checkRaiseAndDownPriceLabel(sortType: QuoteSortType) {
          // Each tap moves the rise sort one step: Normal to HighDown to DownHigh and back to
          // Normal. The step is based on the passed-in state, not on quoteSortType. Any other
          // value leaves quoteSortType unchanged, but it still switches the list to rise sorting.
          when (sortType) {
               QuoteSortType.Normal -> quoteSortType = QuoteSortType.HighDown
               QuoteSortType.HighDown -> quoteSortType = QuoteSortType.DownHigh
               QuoteSortType.DownHigh -> quoteSortType = QuoteSortType.Normal
               else -> {}
          }
          updateStockData(quoteSortType)

     }


     /**
      * 股价
      */
     fun checkPriceLabel(sortType: QuoteSortType) {
          // This is the same three-step cycle as above, applied to priceStockSortType. It switches
          // the list to price sorting.
          when (sortType) {
               QuoteSortType.Normal -> priceStockSortType = QuoteSortType.HighDown
               QuoteSortType.HighDown -> priceStockSortType = QuoteSortType.DownHigh
               QuoteSortType.DownHigh -> priceStockSortType = QuoteSortType.Normal
               else -> {}
          }
          updatePriceStockDatas(priceStockSortType)

     }

     private fun setCurrentSortType(type: String) {
          currentType = type
     }



     /**
      * The label and currentType must be set before sortData, because sortData reads both to pick
      * the comparator.
      */
     private fun updatePriceStockDatas(type: QuoteSortType) {
          updatePriceLabel(type)
          setCurrentSortType(priceType)
          view.updateStockListHeadPriceState(type)
          view.updateStockData(sortData(copy(subjectStockList)))
     }


     private fun updatePriceLabel(type: QuoteSortType) {
          priceStockSortType = type
     }


     /**
      * Sets the rise order, updates the title bar state, and re-sorts the current list.
      */
     private fun updateStockData(type: QuoteSortType) {
          updateLabel(type)
          setCurrentSortType(riseType)
          if (subjectStockList != null) {
               view.updateViewPageFragmentTitleBarState(type)
               view.updateStockData(sortData(copy(subjectStockList)))
          }
     }
}
