/*
 * Binds a mutable list of items into RecyclerView rows that all use one layout id, and leaves
 * drawing each item to the subclass's convert. Each bind stores the position on the holder,
 * attaches click and long-click handlers, then calls convert. Clicks go to one optional listener,
 * along with the parent captured when the first holder is created. remove, addDatas and setDatas
 * edit the backing list and refresh everything with notifyDataSetChanged.
 */
package cn.brisarex.ui.widget.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sina.ggt.widget.ViewHolder

/**
 * The list passed in is kept and edited in place, so the caller's list changes along with remove,
 * addDatas and setDatas.
 */
abstract class BaseRecyclerAdapter2<T>(private val mContext: Context, private val mLayoutId: Int,
                                       private var data: MutableList<T>) : RecyclerView.Adapter<ViewHolder>() {
    private var mOnItemClickListener: OnItemClickListener<in T>? = null
    private var mRv: ViewGroup? = null
    protected var mInflater: LayoutInflater = LayoutInflater.from(mContext)

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener<in T>): BaseRecyclerAdapter2<T> {
        this.mOnItemClickListener = onItemClickListener
        return this
    }

    val onItemClickListener: OnItemClickListener<*>?
        get() = mOnItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder.get(mContext, null, parent, mLayoutId, -1)
        // Only the first parent seen is kept, and every listener call receives it as the parent
        // argument.
        if (mRv == null) {
            mRv = parent
        }
        return holder
    }

    private fun getPosition(holder: RecyclerView.ViewHolder): Int {
        return holder.adapterPosition
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.updatePosition(position)
        setListener(position, holder)
        convert(holder, data!![position], position)
    }

    abstract fun convert(holder: ViewHolder, item: T, position: Int)

    /**
     * The click handler uses the position captured at bind time. The long-click handler reads the
     * holder's current adapter position, skips NO_POSITION, and returns false when it does not
     * act, so the event is not consumed.
     */
    private fun setListener(position: Int, holder: ViewHolder) {
        holder.convertView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (mOnItemClickListener != null && mOnItemClickListener != null) {
                    mOnItemClickListener!!.onItemClick(mRv, view, data!![position], position)
                }
            }
        })

        holder.convertView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View): Boolean {
                var onItemLongClick = false
                if (mOnItemClickListener != null) {
                    val pos = getPosition(holder)
                    if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                        onItemLongClick = mOnItemClickListener!!.onItemLongClick(mRv, view, data!![pos], pos)
                    }
                }
                return onItemLongClick
            }
        })
    }

    override fun getItemCount(): Int {
        return if (data != null) data!!.size else 0
    }

    /**
     * Out-of-range indexes are ignored: with three items, remove(2) drops the last one, while
     * remove(3) and remove(-1) change nothing.
     */
    fun remove(index: Int) {
        if (data != null && data!!.size > index && index > -1) {
            data!!.removeAt(index)
            notifyDataSetChanged()
        }
    }

    fun addDatas(list: List<T>) {
        // An empty list does nothing and triggers no refresh.
        if (!list.isEmpty()) {
            val tList = ArrayList<T>()
            tList.addAll(list)
            if (data != null) {
                data!!.addAll(tList)
            } else {
                data = tList
            }
            notifyDataSetChanged()
        }
    }

    fun setDatas(list: List<T>) {
        // Unlike addDatas, an empty list here clears every item and still refreshes.
        if (!list.isEmpty()) {
            val tList = ArrayList<T>()
            tList.addAll(list)
            data!!.clear()
            data!!.addAll(tList)
        } else {
            data!!.clear()
        }
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T? {
        // A position out of range yields null instead of throwing.
        return if (position > -1 && data != null && data!!.size > position) data!![position] else null
    }

    interface OnItemClickListener<T> {
        fun onItemClick(parent: ViewGroup?, view: View, item: T, position: Int)

        fun onItemLongClick(parent: ViewGroup?, view: View, item: T, position: Int): Boolean
    }
}
