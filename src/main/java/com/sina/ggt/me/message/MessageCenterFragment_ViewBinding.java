/*
 * Connects the message fragment to its layout by looking up the progress container and the
 * RecyclerView in the source view, and releases both references on unbind. Unbinding twice throws
 * IllegalStateException.
 */
package com.sina.ggt.me.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

public class MessageCenterFragment_ViewBinding implements Unbinder {
  private MessageCenterFragment target;

  public MessageCenterFragment_ViewBinding(MessageCenterFragment target, View source) {
    this.target = target;

    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.recy, "field 'content'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MessageCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any later unbind hit the exception above.
    this.target = null;

    target.progressContent = null;
    target.content = null;
  }
}
