/*
 * Binds NewsActivity's title bar from a source view and clears that reference again on unbind.
 */
package com.sina.ggt.news;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.appframework.widget.TitleBar;
import com.lorneza.trade.R;

public class NewsActivity_ViewBinding implements Unbinder {
  private NewsActivity target;

  public NewsActivity_ViewBinding(NewsActivity target) {
    // With no source given, the views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public NewsActivity_ViewBinding(NewsActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    NewsActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
  }
}
