/*
 * Assigns the name, percent and number text views of one shareholder data row to its view holder,
 * and clears them again on unbind.
 */
package com.sina.ggt.quote.detail.introduction;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class StockHolderAdapter$StockHolderDataViewHolder_ViewBinding implements Unbinder {
    private StockHolderAdapter.StockHolderDataViewHolder target;

    /**
     * The row layout passed as source must contain all three ids; any missing one makes the lookup
     * throw.
     */
    public StockHolderAdapter$StockHolderDataViewHolder_ViewBinding(StockHolderAdapter.StockHolderDataViewHolder target, View source) {
        this.target = target;

        target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
        target.percentView = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'percentView'", TextView.class);
        target.numberview = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'numberview'", TextView.class);
    }

    @Override
    public void unbind() {
        StockHolderAdapter.StockHolderDataViewHolder target = this.target;
        // A second unbind on the same instance throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameView = null;
        target.percentView = null;
        target.numberview = null;
    }
}
