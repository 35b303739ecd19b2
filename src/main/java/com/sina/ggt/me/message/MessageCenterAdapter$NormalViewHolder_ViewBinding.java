/*
 * Connects a message row holder to its layout. The constructor looks up the title, content and
 * date text views in the source view and stores them on the holder, and unbind releases those
 * references.
 */
package com.sina.ggt.me.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class MessageCenterAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private MessageCenterAdapter.NormalViewHolder target;

  public MessageCenterAdapter$NormalViewHolder_ViewBinding(
      MessageCenterAdapter.NormalViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageCenterAdapter.NormalViewHolder target = this.target;
    // Clearing target at the start means a second unbind call fails fast instead of silently
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.content = null;
    target.date = null;
  }
}
