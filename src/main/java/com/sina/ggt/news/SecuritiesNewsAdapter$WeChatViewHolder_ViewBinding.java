/*
 * Binds the WeChatViewHolder's ad image view from its item view by id and clears it on unbind.
 */
package com.sina.ggt.news;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class SecuritiesNewsAdapter$WeChatViewHolder_ViewBinding implements Unbinder {
  private SecuritiesNewsAdapter.WeChatViewHolder target;

  public SecuritiesNewsAdapter$WeChatViewHolder_ViewBinding(SecuritiesNewsAdapter.WeChatViewHolder target,
      View source) {
    this.target = target;

    // The item layout must contain R.id.iv_ad as an ImageView, or binding fails with a message
    // naming the field.
    target.ad = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'ad'", ImageView.class);
  }

  @Override
  public void unbind() {
    SecuritiesNewsAdapter.WeChatViewHolder target = this.target;
    // A second unbind throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ad = null;
  }
}
