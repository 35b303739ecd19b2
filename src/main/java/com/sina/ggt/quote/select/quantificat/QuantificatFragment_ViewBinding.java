/*
 * Connects QuantificatFragment to its layout. The constructor looks up each required view by id,
 * assigns it to the fragment's field and sends clicks on tv_jump_wc to onPermissionImgClick.
 * unbind clears those fields and the listener, and throws if it is called a second time.
 */
package com.sina.ggt.quote.select.quantificat;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

public class QuantificatFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value means the bindings are already cleared.
   */
  private QuantificatFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View jumpWcView;

  public QuantificatFragment_ViewBinding(final QuantificatFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or has the wrong type, and the quoted text
    // names the field in that error.
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.chargeContainer = Utils.findRequiredViewAsType(source, R.id.ll_charge_container, "field 'chargeContainer'", LinearLayout.class);
    target.vipNoDataContainer = Utils.findRequiredViewAsType(source, R.id.ll_vip_no_data_container, "field 'vipNoDataContainer'", LinearLayout.class);
    target.hotStockYield = Utils.findRequiredViewAsType(source, R.id.tv_hot_stock_yield, "field 'hotStockYield'", TextView.class);
    target.hsYield = Utils.findRequiredViewAsType(source, R.id.tv_hs_yield, "field 'hsYield'", TextView.class);
    target.gridLayout = Utils.findRequiredViewAsType(source, R.id.gl_container, "field 'gridLayout'", GridLayout.class);
    target.formUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'formUpdateTime'", TextView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.sc, "field 'nestedScrollView'", NestedScrollView.class);
    target.permissionContainer = Utils.findRequiredViewAsType(source, R.id.container_permission, "field 'permissionContainer'", ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_jump_wc, "method 'onPermissionImgClick'");
    jumpWcView = view;
    // The debouncing listener ignores rapid repeat clicks before calling the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPermissionImgClick();
      }
    });
  }

  @Override
  public void unbind() {
    QuantificatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressContent = null;
    target.chargeContainer = null;
    target.vipNoDataContainer = null;
    target.hotStockYield = null;
    target.hsYield = null;
    target.gridLayout = null;
    target.formUpdateTime = null;
    target.nestedScrollView = null;
    target.permissionContainer = null;

    // Removing the listener drops the view's reference to the fragment.
    jumpWcView.setOnClickListener(null);
    jumpWcView = null;
  }
}
