/*
 * Binds the examine activity's title bar and touch container from a view tree into its fields,
 * then clears them on unbind. The one-argument constructor uses the window's decor view as the
 * source. A binding can be unbound only once.
 */
package com.sina.ggt.quote.examine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorneza.trade.R;
import com.sina.ggt.quote.search.SearchTitleBar;
import com.sina.ggt.support.widget.TouchLocationLinearLayout;

public class ExamineActivity_ViewBinding implements Unbinder {
  private ExamineActivity target;

  public ExamineActivity_ViewBinding(ExamineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExamineActivity_ViewBinding(ExamineActivity target, View source) {
    this.target = target;

    target.searchTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'searchTitleBar'", SearchTitleBar.class);
    // The touch container id comes from a different R class than the title bar id, so each id must
    // exist in the layout being bound.
    target.touchContainer = Utils.findRequiredViewAsType(source, com.sina.ggt.R.id.touch_container, "field 'touchContainer'", TouchLocationLinearLayout.class);
  }

  @Override
  public void unbind() {
    ExamineActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than silently null the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTitleBar = null;
    target.touchContainer = null;
  }
}
