/*
 * Does the same as the live binding for BigVItemNoLiveViewHolder: five views are looked up by id
 * in the source view and assigned to the holder, and unbind nulls them. A missing id or a wrong
 * view class makes construction throw, so the not-live layout must hold all five.
 */
package com.sina.ggt.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BigVItemViewHolder$BigVItemNoLiveViewHolder_ViewBinding implements Unbinder {
  private BigVItemViewHolder.BigVItemNoLiveViewHolder target;

  public BigVItemViewHolder$BigVItemNoLiveViewHolder_ViewBinding(
      BigVItemViewHolder.BigVItemNoLiveViewHolder target, View source) {
    this.target = target;

    // Lookups search everything under the source view, so the ids only need to appear somewhere
    // beneath it.
    target.noLiveTitle = Utils.findRequiredViewAsType(source, R.id.tv_no_live_title, "field 'noLiveTitle'", TextView.class);
    target.noLiveDescription = Utils.findRequiredViewAsType(source, R.id.tv_no_live_description, "field 'noLiveDescription'", TextView.class);
    target.noLiveBtText = Utils.findRequiredViewAsType(source, R.id.tv_no_live_bt, "field 'noLiveBtText'", TextView.class);
    target.noLiveMore = Utils.findRequiredViewAsType(source, R.id.tv_no_live_more, "field 'noLiveMore'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'avatar'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    BigVItemViewHolder.BigVItemNoLiveViewHolder target = this.target;
    // Because target is nulled on the first unbind, calling it again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noLiveTitle = null;
    target.noLiveDescription = null;
    target.noLiveBtText = null;
    target.noLiveMore = null;
    target.avatar = null;
  }
}
