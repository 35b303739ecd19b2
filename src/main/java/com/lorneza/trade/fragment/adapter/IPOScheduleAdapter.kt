/*
 * Fills a ListView with IPO schedule entries, one row each showing the planned company name and
 * the planned industry name. A row view is inflated only when none is offered for reuse, and its
 * two TextViews are cached in a Holder kept in the view's tag. Reused views skip the inflation and
 * lookups, and every bind logs the item at debug level.
 */
package com.lorneza.trade.fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.nortevio.logutil.Logger
import com.lorneza.trade.R
import com.lorneza.trade.model.trade.IPOScheduleData
import com.lorneza.trade.view.listview.BaseAdapter

class IPOScheduleAdapter(context: Context) : BaseAdapter<IPOScheduleData>(context) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val holder: Holder
        if (view == null) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_ipo_schedule, parent, false)
            holder = Holder()
            holder.nameView = view!!.findViewById(R.id.text_name)
            holder.industryView = view.findViewById(R.id.text)
            // The tag stores the holder for reuse. The cast below relies on every convertView
            // having been built by this method.
            view.tag = holder
        } else {
            holder = view.tag as Holder
        }

        val info = getItem(position)
        Logger.debug("Adapter", "item: $info")
        holder.nameView.text = info.cn_planned_company_name
        holder.industryView.text = info.cn_planned_industry_name
        return view
    }

    /**
     * Holds the lookups of the two TextViews, which are set once when the row is inflated.
     */
    private class Holder {
        lateinit var nameView: TextView
        lateinit var industryView: TextView
    }
}
