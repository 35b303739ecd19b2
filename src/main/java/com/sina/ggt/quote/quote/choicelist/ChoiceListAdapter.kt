/*
 * A RecyclerView adapter that shows stock rows through FhsCommonQuoteHolder and holds back redraws
 * while the list scrolls or a row is touched. A scroll listener registered at construction records
 * the scroll state, and row touch listeners record whether a finger is down. refresh uses both of
 * these to either redraw at once or set needRefresh. When scrolling becomes idle with no finger
 * down, the deferred redraw runs once.
 */
package com.sina.ggt.quote.quote.choicelist

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import com.lorneza.data.Stock
import com.sina.ggt.R
import com.sina.ggt.quote.quote.viewholder.FhsCommonQuoteHolder
import com.sina.ggt.skin.IThemeResource
import com.sina.ggt.widget.ViewHolder

class ChoiceListAdapter(recycleView: RecyclerView, private val themeResource: IThemeResource) :
        android.support.v7.widget.RecyclerView.Adapter<ViewHolder>() {

    private val TAG = "ChoiceListAdapter"
    private var recycleView: RecyclerView = recycleView
    private var recycleViewScrollState: Int = 0
    /**
     * Set by row touch listeners: true on down or move, and false on any other action, such as up
     * or cancel.
     */
    private var isFingerDown = false
    private var needRefresh = false


    init {
        recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(view: RecyclerView?, state: Int) {
                super.onScrollStateChanged(view, state)
                // State 0 is idle. If the list stops while a finger is still down, it does not
                // redraw, and the pending redraw waits for the next state change.
                recycleViewScrollState = state
                //当滚轮停止时,并且needRefresh为true时刷新数据
                if (recycleViewScrollState == 0 && needRefresh && !isFingerDown) {
                    notifyDataSetChanged()
                    needRefresh = false
                }
            }
        })
    }


    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        (holder as FhsCommonQuoteHolder).apply {
            val stock = data[position]
            bindHolder(stock)
            // The listener returns false, so clicks and scrolling still reach the row and the
            // list.
            itemView?.setOnTouchListener { _, motionEvent ->
                isFingerDown = when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> true
                    else -> false
                }
                false
            }
            // Only the last row is flagged; for example, with 5 items that is position 4.
            checkForCutLine(position == itemCount - 1)
        }
    }

    override fun onCreateViewHolder(group: ViewGroup?, viewType: Int): ViewHolder {
        return FhsCommonQuoteHolder(LayoutInflater.from(group?.context).inflate(R.layout.item_quote_list, group, false), listener, themeResource)
    }


    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * It is passed to each holder at creation, so setting it later does not reach holders already
     * created.
     */
    var listener: ((Stock?) -> Unit)? = null


    var data: List<Stock> = emptyList()

    /**
     * The data is swapped at once; unless the row count changes, the redraw waits while the list scrolls or is touched.
     */
    fun refresh(list: List<Stock>) {
        // A changed size always redraws at once, so the item count and data agree. For example, 10
        // rows becoming 11 redraws even mid-scroll, while 10 becoming 10 during a fling only sets
        // needRefresh.
        val sizeChanged = list.size != this.data.size
        this.data = list
        if (sizeChanged || (recycleViewScrollState == 0 && !isFingerDown)) {
            notifyDataSetChanged()
        } else {
            needRefresh = true
        }
    }

    fun clear() {
        this.data = emptyList()
        notifyDataSetChanged()
    }
}
