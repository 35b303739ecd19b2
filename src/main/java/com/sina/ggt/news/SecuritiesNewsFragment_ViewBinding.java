/*
 * Sets the screen part's list and progress-container fields from views found by id in its layout.
 * unbind clears both fields. The part is kept in one field that unbind also nulls, so a second
 * unbind throws IllegalStateException.
 */
package com.sina.ggt.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

public class SecuritiesNewsFragment_ViewBinding implements Unbinder {
  private SecuritiesNewsFragment target;

  public SecuritiesNewsFragment_ViewBinding(SecuritiesNewsFragment target, View source) {
    this.target = target;

    // Fails with an error naming the field if the id is absent or the view has a different type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_securities_news, "field 'recyclerView'", RecyclerView.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
  }

  @Override
  public void unbind() {
    SecuritiesNewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressContent = null;
  }
}
