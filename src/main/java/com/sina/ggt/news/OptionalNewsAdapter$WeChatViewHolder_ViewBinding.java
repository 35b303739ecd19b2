/*
 * Finds the view holder's ad image in the item view when constructed and clears that reference on
 * unbind.
 */
package com.sina.ggt.news;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class OptionalNewsAdapter$WeChatViewHolder_ViewBinding implements Unbinder {
  private OptionalNewsAdapter.WeChatViewHolder target;

  public OptionalNewsAdapter$WeChatViewHolder_ViewBinding(OptionalNewsAdapter.WeChatViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if no view with this id exists or it is not an ImageView.
    target.optionalNewsAd = Utils.findRequiredViewAsType(source, R.id.iv_optional_news_ad, "field 'optionalNewsAd'", ImageView.class);
  }

  @Override
  public void unbind() {
    OptionalNewsAdapter.WeChatViewHolder target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionalNewsAd = null;
  }
}
