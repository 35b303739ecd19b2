/*
 * Fills GuideFragment's pager and indicator fields from a root view and clears them again;
 * ButterKnife.bind builds this class and returns it as the Unbinder. The constructor fails if
 * either view is absent or of the wrong type.
 */
package com.sina.ggt;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;

public class GuideFragment_ViewBinding implements Unbinder {
  private GuideFragment target;

  public GuideFragment_ViewBinding(GuideFragment target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised when the id is not found.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.cpi, "field 'indicator'", CirclePageIndicator.class);
  }

  @Override
  public void unbind() {
    GuideFragment target = this.target;
    // Clearing target on the first call is what makes a repeat call detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.indicator = null;
  }
}
