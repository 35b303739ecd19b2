/*
 * Shows a list of Stock rows in a RecyclerView and holds back full redraws while the user is
 * scrolling or touching the list. refresh() swaps in the new data at once. It calls
 * notifyDataSetChanged only when the scroll state is idle and no finger is down; otherwise it sets
 * needRefresh. The scroll listener added in init and the touch listener on each row both run that
 * deferred redraw once the list is idle and the finger is up, then clear the flag, so
 * recycleViewScrollState, needRefresh and isFingerDown are shared by all three paths.
 */
package com.sina.ggt.newhome.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.lorneza.data.Stock
import com.sina.ggt.R
import com.sina.ggt.quote.quote.viewholder.StrikeHkStockQuoteHolder
import com.sina.ggt.skin.IThemeResource
import com.sina.ggt.widget.ViewHolder

class StrikeHkStockListAdapter(recycleView: RecyclerView, private val themeResource: IThemeResource) : RecyclerView.Adapter<ViewHolder>() {

    init {
        recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                recycleViewScrollState = newState
                // On settling to idle, a redraw deferred by refresh() runs now unless a finger is
                // still down; clearing needRefresh makes it run once.
                if (recycleViewScrollState == RecyclerView.SCROLL_STATE_IDLE && needRefresh && !isFingerDown) {
                    notifyDataSetChanged()
                    needRefresh = false
                }
            }
        })
    }

    private val TAG = "ChoiceListAdapter"

    private var recycleView = recycleView

    var listener: ((Stock?) -> Unit)? = null

    /**
     * getItemCount and onBindViewHolder read this list, so any swap must be followed by a notify,
     * either at once or deferred.
     */
    var data: List<Stock> = listOf()

    /**
     * Starts at 0, the value of SCROLL_STATE_IDLE, so a refresh before any scroll redraws
     * immediately.
     */
    private var recycleViewScrollState: Int = 0

    private var needRefresh = false

    private var isFingerDown = false


    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        // The cast relies on onCreateViewHolder having built this holder; each bind sets a new
        // touch listener, replacing the one from the row's earlier position.
        holder as StrikeHkStockQuoteHolder

        val stock = data[position]
        holder.bindHolder(stock)

        holder.itemView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // DOWN and MOVE count as a finger on the list; UP, CANCEL or a null event count as
                // lifted, and returning false leaves the touch for click handling.
                isFingerDown = event?.run {
                    action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                } ?: false
                // Runs a refresh that refresh() put off while the finger was on a row, if the list is idle.
                if (!isFingerDown && needRefresh && recycleViewScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifyDataSetChanged()
                    needRefresh = false
                }
                return false
            }
        })
        // Only the last row gets true, e.g. position 4 when there are 5 items.
        holder.checkForCutLine(position == itemCount - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_quote_list, parent, false)
        return StrikeHkStockQuoteHolder(view, listener, themeResource)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Example: data arriving mid-fling is stored, needRefresh becomes true, and the scroll
     * listener redraws on idle.
     */
    fun refresh(list: List<Stock>) {
        this.data = list
        if (recycleViewScrollState == RecyclerView.SCROLL_STATE_IDLE && !isFingerDown) {
            notifyDataSetChanged()
        } else {
            needRefresh = true
        }
    }

    /**
     * Redraws at once whatever the scroll or touch state, and leaves needRefresh as it was.
     */
    fun clear() {
        this.data = listOf()
        notifyDataSetChanged()
    }
}
