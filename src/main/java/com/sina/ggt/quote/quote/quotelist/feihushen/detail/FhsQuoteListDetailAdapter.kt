/*
 * Lists an industry's stocks and holds back redraws while the user is touching or scrolling the
 * list. Touch state comes from a listener on each bound row and scroll state from a listener added
 * in init. dynamicUpdate redraws at once only when both are idle; otherwise it sets needRefresh so
 * the scroll listener redraws once scrolling settles.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen.detail

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import com.lorneza.data.Stock
import com.sina.ggt.R
import com.sina.ggt.quote.quote.viewholder.FhsCommonQuoteHolder
import com.sina.ggt.skin.IThemeResource
import com.sina.ggt.widget.ViewHolder

class FhsQuoteListDetailAdapter(recyclerView: RecyclerView, private val themeResource: IThemeResource) : RecyclerView.Adapter<ViewHolder>() {
    var data: MutableList<Stock> = ArrayList()
    private var isFingerDown = false
    private var recycleview: RecyclerView = recyclerView
    private var needRefresh = false
    private var recycleviewscrollState = 0

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                recycleviewscrollState = newState
                // A pending update is drawn when scrolling goes idle, unless a finger is still on
                // a row.
                if (recycleviewscrollState == RecyclerView.SCROLL_STATE_IDLE && needRefresh && !isFingerDown) {
                    notifyDataSetChanged()
                }
            }
        })
    }

    var listener: ((Stock?) -> Unit)? = null;

    override fun onBindViewHolder(holder1: ViewHolder?, position: Int) {
        // Each holder is cast to FhsCommonQuoteHolder, which is the only type onCreateViewHolder
        // creates.
        val holder = holder1 as FhsCommonQuoteHolder;
        holder.bindHolder(data[position])
        holder.itemView?.setOnTouchListener { v, event ->
            isFingerDown = when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> true
                else -> false
            }
            // Returning false leaves the touch unconsumed, so row clicks and scrolling still work.
            false
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_optional_quote_list, parent, false)
        // listener is read when the holder is created, so it must be set before rows are inflated.
        return FhsCommonQuoteHolder(view, listener, themeResource)
    }

    /**
     * Copies the given rows into the adapter's own list; null empties it.
     */
    fun refreshData(dataList: List<Stock>?) {
        data.clear()
        data.addAll(dataList ?: ArrayList())
        notifyDataSetChanged()
    }

    fun dynamicUpdate() {
        if (recycleviewscrollState == RecyclerView.SCROLL_STATE_IDLE && !isFingerDown) {
            notifyDataSetChanged()
        } else {
            needRefresh = true
        }
    }

    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }
}
