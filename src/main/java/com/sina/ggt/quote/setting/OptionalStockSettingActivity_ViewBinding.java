/*
 * Binds the stock setting screen's views to the activity's fields, and unbinds them again. Each
 * lookup searches by id under the given root view. A required lookup that finds no view throws, so
 * the layout must hold all six ids. unbind nulls every bound field and drops the target, so it can
 * run only once.
 */
package com.sina.ggt.quote.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.quote.setting.view.OptionalStockSettingTitleBar;

public class OptionalStockSettingActivity_ViewBinding implements Unbinder {
  private OptionalStockSettingActivity target;

  public OptionalStockSettingActivity_ViewBinding(OptionalStockSettingActivity target) {
    // The single-argument form searches the whole window decor view, so it must run after the
    // activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public OptionalStockSettingActivity_ViewBinding(OptionalStockSettingActivity target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview,
        "field 'recyclerView'", RecyclerView.class);
    target.leftTextContainer = Utils.findRequiredViewAsType(source, R.id.tv_select_or_cancel,
        "field 'leftTextContainer'", TextView.class);
    target.rightTextContainer = Utils.findRequiredViewAsType(source, R.id.tv_delete,
        "field 'rightTextContainer'", TextView.class);
    // The title bar id comes from com.lorneza.trade.R, not the app's own R, so the layout must use
    // that module's id.
    target.titleBar = Utils.findRequiredViewAsType(source, com.lorneza.trade.R.id.title_bar, "field 'titleBar'",
        OptionalStockSettingTitleBar.class);
    target.topShadow = Utils.findRequiredViewAsType(source, R.id.toolbar_shodow, "field 'topShadow'",
        ImageView.class);
    // topCutLine is bound as a plain View, so it takes no type cast.
    target.topCutLine = Utils.findRequiredView(source, R.id.v_top_tab_cutline, "field 'topCutLine'");
  }

  @Override
  public void unbind() {
    OptionalStockSettingActivity target = this.target;
    // A second unbind call throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.leftTextContainer = null;
    target.rightTextContainer = null;
    target.titleBar = null;
    target.topShadow = null;
    target.topCutLine = null;
  }
}
