/*
 * Binds the add-button text view of NoOptionalViewHolder to its layout view, and clears that
 * reference on unbind. A second unbind throws because target is already null.
 */
package com.sina.ggt.news;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class OptionalNewsAdapter$NoOptionalViewHolder_ViewBinding implements Unbinder {
  private OptionalNewsAdapter.NoOptionalViewHolder target;

  public OptionalNewsAdapter$NoOptionalViewHolder_ViewBinding(
      OptionalNewsAdapter.NoOptionalViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the view is missing or is not a TextView, naming the field
    // in its message.
    target.addOptionalView = Utils.findRequiredViewAsType(source, R.id.optional_add, "field 'addOptionalView'", TextView.class);
  }

  @Override
  public void unbind() {
    OptionalNewsAdapter.NoOptionalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addOptionalView = null;
  }
}
