/*
 * Fills the five view fields of a RealTimeNormalViewHolder from its row view by id. Each lookup
 * fails if the view is missing or has another type. unbind releases all five fields.
 */
package com.sina.ggt.news.financialnews.realtimenews;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.widget.ExpandableTextView;

public class RealTimeDataAdapter$RealTimeNormalViewHolder_ViewBinding implements Unbinder {
    private RealTimeDataAdapter.RealTimeNormalViewHolder target;

    public RealTimeDataAdapter$RealTimeNormalViewHolder_ViewBinding(RealTimeDataAdapter.RealTimeNormalViewHolder target, View source) {
        this.target = target;

        target.content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", ExpandableTextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
        target.verticalView = Utils.findRequiredViewAsType(source, R.id.iv_vertical, "field 'verticalView'", ImageView.class);
        target.ad = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'ad'", ImageView.class);
        target.topContainer = Utils.findRequiredViewAsType(source, R.id.ll_top_container, "field 'topContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RealTimeDataAdapter.RealTimeNormalViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once. Clearing target first also drops this object's reference to the holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.content = null;
        target.time = null;
        target.verticalView = null;
        target.ad = null;
        target.topContainer = null;
    }
}
