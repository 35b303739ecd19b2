/*
 * Binds the activity's progress container, date indicator and view pager fields to views found by
 * id, and clears them again on unbind.
 */
package com.sina.ggt.live.video.previous;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.support.widget.DateIndicator;
import com.sina.ggt.widget.ProgressContent;

public class PreviousVideoActivity_ViewBinding implements Unbinder {
  private PreviousVideoActivity target;

  public PreviousVideoActivity_ViewBinding(PreviousVideoActivity target) {
    // With no explicit root, lookups search the activity window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PreviousVideoActivity_ViewBinding(PreviousVideoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the id is absent or the view
    // has a different type.
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.dateIndicator = Utils.findRequiredViewAsType(source, R.id.date_indicator, "field 'dateIndicator'", DateIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PreviousVideoActivity target = this.target;
    // Because target is cleared on the first unbind, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressContent = null;
    target.dateIndicator = null;
    target.viewPager = null;
  }
}
