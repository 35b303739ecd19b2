/*
 * Connects a RealTimeHeadViewHolder to its layout. The constructor finds the required date
 * TextView in the source view and stores it on the holder. unbind clears that field and the stored
 * target, and throws if it is called a second time.
 */
package com.sina.ggt.news.financialnews.realtimenews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class RealTimeDataAdapter$RealTimeHeadViewHolder_ViewBinding implements Unbinder {
    private RealTimeDataAdapter.RealTimeHeadViewHolder target;

    public RealTimeDataAdapter$RealTimeHeadViewHolder_ViewBinding(RealTimeDataAdapter.RealTimeHeadViewHolder target, View source) {
        this.target = target;

        target.headDate = Utils.findRequiredViewAsType(source, R.id.tv_head_date, "field 'headDate'", TextView.class);
    }

    @Override
    public void unbind() {
        RealTimeDataAdapter.RealTimeHeadViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headDate = null;
    }
}
