/*
 * Finds the view pager and the ad image by id under a root view and stores them in the activity's
 * fields; unbind clears those fields and drops the held activity.
 */
package com.sina.ggt.quote.select.hotnugget;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class HotNuggetDetailActivity_ViewBinding implements Unbinder {
  private HotNuggetDetailActivity target;

  public HotNuggetDetailActivity_ViewBinding(HotNuggetDetailActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public HotNuggetDetailActivity_ViewBinding(HotNuggetDetailActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.adImage = Utils.findRequiredViewAsType(source, R.id.img_ad, "field 'adImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    HotNuggetDetailActivity target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.adImage = null;
  }
}
