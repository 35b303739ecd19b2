/*
 * Finds each required view by id under the given root and stores it in the matching activity
 * field. unbind clears all those fields and the target, so the binding no longer holds the
 * activity or its views. The single-argument constructor uses the window's decor view as the root,
 * so the layout must already be set.
 */
package com.sina.ggt.quote.select.multiaspectselect;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.support.widget.RedCheckBox;
import com.sina.ggt.widget.OrientationsRecyclerView;
import com.sina.ggt.widget.ProgressContent;

public class MultiaspectHotStocksDetailActivity_ViewBinding implements Unbinder {
    private MultiaspectHotStocksDetailActivity target;

    public MultiaspectHotStocksDetailActivity_ViewBinding(MultiaspectHotStocksDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MultiaspectHotStocksDetailActivity_ViewBinding(MultiaspectHotStocksDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when an id is absent or has the wrong type; the quoted
        // field name is used in that failure message.
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
        target.orientationsRecyclerView = Utils.findRequiredViewAsType(source, R.id.orv, "field 'orientationsRecyclerView'", OrientationsRecyclerView.class);
        target.redCheckBoxHeavyVolume = Utils.findRequiredViewAsType(source, R.id.rcb_heavy_volume, "field 'redCheckBoxHeavyVolume'", RedCheckBox.class);
        target.redCheckBoxCapitalInflow = Utils.findRequiredViewAsType(source, R.id.rcb_capital_inflow, "field 'redCheckBoxCapitalInflow'", RedCheckBox.class);
        target.redCheckBoxBullMarket = Utils.findRequiredViewAsType(source, R.id.rcb_bull_market, "field 'redCheckBoxBullMarket'", RedCheckBox.class);
        target.slogan = Utils.findRequiredViewAsType(source, R.id.tv_slogan, "field 'slogan'", TextView.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.ns_root, "field 'nestedScrollView'", NestedScrollView.class);
        target.stickyContainer = Utils.findRequiredViewAsType(source, R.id.stickyContainer, "field 'stickyContainer'", LinearLayout.class);
        target.adImage = Utils.findRequiredViewAsType(source, R.id.img_ad, "field 'adImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        MultiaspectHotStocksDetailActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressContent = null;
        target.orientationsRecyclerView = null;
        target.redCheckBoxHeavyVolume = null;
        target.redCheckBoxCapitalInflow = null;
        target.redCheckBoxBullMarket = null;
        target.slogan = null;
        target.nestedScrollView = null;
        target.stickyContainer = null;
        target.adImage = null;
    }
}
