/*
 * Binds the single title TextView of an ItemTitleViewHolder by id and clears it on unbind, which
 * throws if the binding was already cleared.
 */
package com.sina.ggt.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class HomeViewHolder$ItemTitleViewHolder_ViewBinding implements Unbinder {
  private HomeViewHolder.ItemTitleViewHolder target;

  public HomeViewHolder$ItemTitleViewHolder_ViewBinding(HomeViewHolder.ItemTitleViewHolder target,
      View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeViewHolder.ItemTitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the field so a second call hits the check above.
    this.target = null;

    target.titleView = null;
  }
}
