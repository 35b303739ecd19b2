/*
 * Shows stock indexes one at a time, sliding to the next every five seconds and redrawing the
 * visible one every second. init copies the stocks and their names and restarts the cycle, and
 * update merges fresh quotes into the stocks already held. A Handler drives both timers as
 * messages that repost themselves and only act while isStart is true. Attaching to a window
 * restarts the cycle when there is data, and detaching stops it and clears every pending message.
 */
package com.sina.ggt.support.widget

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.ViewSwitcher
import com.lorneza.StockTextFormat
import com.lorneza.data.Stock
import com.sina.ggt.NBApplication
import com.sina.ggt.R
import com.sina.ggt.skin.SkinManager

class StockIndexViewSwitcher : ViewSwitcher {

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    setFactory(object : ViewSwitcher.ViewFactory {
      override fun makeView(): View {
        return LayoutInflater.from(context).inflate(R.layout.stock_index_txt_layout, this@StockIndexViewSwitcher, false)
      }
    })
    setInAnimation(context, R.anim.switcher_push_in)
    setOutAnimation(context, R.anim.switcher_push_out)
  }

  var msgSwitch = 0
    private set
  val switchInterval = 5000L
  val refreshInterval = 1000L
  val msgRefresh = 1

  var data = mutableListOf<Stock>()
  var stockNames = mutableListOf<String>()
  var isStart: Boolean = false

  var currentPos = -1

  /**
   * Each message type reposts itself after it is handled, so one message of each kind keeps its
   * loop running. The isStart check drops any message that arrives after stop.
   */
  var switchHandler: Handler = object : Handler() {
    override fun handleMessage(msg: Message?) {
      super.handleMessage(msg)
      if (!isStart) return
      when {
        msg?.what == msgSwitch -> {
          showNext()
          sendEmptyMessageDelayed(msgSwitch, switchInterval)
        }
        msg?.what == msgRefresh -> {
          if (currentPos >= 0) {
            updateCurrentView(currentView, data[currentPos])
          }
          sendEmptyMessageDelayed(msgRefresh, refreshInterval)
        }
      }
    }
  }

  /**
   * currentPos is reset to -1 so that the first switch message shows data[0]. stockNames is kept
   * at the same indices as data.
   */
  fun init(list: List<Stock>) {
    currentPos = -1
    data.clear()
    data.addAll(list)

    stockNames.clear()
    data.forEach {
      stockNames.add(it.name)
    }
    stop()
    start()
  }


  fun update(stock: Stock) {
    for (index in data.indices) {
      if (data[index].marketCode == stock.marketCode) {
        // The new quote is copied into the stock already held, so it keeps its slot in data and
        // its name in stockNames.
        data[index].copy(stock)
        if (index == currentPos) {
          updateCurrentView(currentView, stock)
        }
        break
      }
    }
  }

  private fun updateCurrentView(view: View, stock: Stock) {
    val color = SkinManager.getInstance().getColor(StockTextFormat.getStockColor(NBApplication.from(), stock))
    view.findViewById<TextView>(R.id.tv_stock_index_name).text = stockNames[data.indexOf(stock)]
    view.findViewById<TextView>(R.id.tv_price).text = StockTextFormat.formatPrice(stock)
    view.findViewById<TextView>(R.id.tv_price).setTextColor(color)
    view.findViewById<TextView>(R.id.tv_stock_index_change).text = StockTextFormat.formatChange(stock)
    view.findViewById<TextView>(R.id.tv_stock_index_change).setTextColor(color)
    view.findViewById<TextView>(R.id.tv_stock_index_percent).text = StockTextFormat.formatChangePercent(stock)
    view.findViewById<TextView>(R.id.tv_stock_index_percent).setTextColor(color)
  }

  /**
   * The incoming view is filled before the slide starts. The position wraps around: with three
   * stocks it goes 2, then 3, which becomes 0. An empty list leaves the view unchanged.
   */
  override fun showNext() {
    if (data.isEmpty()) return
    currentPos++
    if (currentPos >= data.size) {
      currentPos %= data.size
    }
    updateCurrentView(nextView, data[currentPos])
    super.showNext()
  }

  fun start() {
    // Clearing pending messages first stops repeated start calls from running two loops at once.
    // The switch message is sent at once, so a stock appears without a five-second wait.
    switchHandler.removeCallbacksAndMessages(null)
    isStart = true
    switchHandler.sendEmptyMessage(msgSwitch)
    switchHandler.sendEmptyMessageDelayed(msgRefresh, refreshInterval)
  }

  fun stop() {
    isStart = false
    switchHandler.removeCallbacksAndMessages(null)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    if (data.isNotEmpty()) {
      start()
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    stop()
  }
}
