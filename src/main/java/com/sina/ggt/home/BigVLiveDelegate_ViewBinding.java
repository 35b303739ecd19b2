/*
 * Binds and clears the three view fields of BigVLiveDelegate by id. The constructor finds each
 * view in source and casts it, and findRequiredViewAsType throws if an id is missing or the view
 * has another type. unbind sets the fields to null and clears target, so a second unbind throws
 * IllegalStateException.
 */
package com.sina.ggt.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.widget.BigVItem;
import com.sina.ggt.widget.ProgressContent;

public class BigVLiveDelegate_ViewBinding implements Unbinder {
  private BigVLiveDelegate target;

  public BigVLiveDelegate_ViewBinding(BigVLiveDelegate target, View source) {
    this.target = target;

    target.textLiveBigVItem = Utils.findRequiredViewAsType(source, R.id.biv_text_live, "field 'textLiveBigVItem'", BigVItem.class);
    target.liveBigVItem = Utils.findRequiredViewAsType(source, R.id.biv_live, "field 'liveBigVItem'", BigVItem.class);
    target.liveInfoProgressContent = Utils.findRequiredViewAsType(source, R.id.pc_live_info, "field 'liveInfoProgressContent'", ProgressContent.class);
  }

  @Override
  public void unbind() {
    BigVLiveDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textLiveBigVItem = null;
    target.liveBigVItem = null;
    target.liveInfoProgressContent = null;
  }
}
