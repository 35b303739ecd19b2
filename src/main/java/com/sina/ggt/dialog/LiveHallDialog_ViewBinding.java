/*
 * Binds LiveHallDialog's views by ID from a source view, which by default is the dialog window's
 * decor view. It wires iv_cancel through a debouncing listener to the dialog's onClick. unbind()
 * nulls the dialog fields and the click listener and can succeed only once; a second call throws
 * IllegalStateException.
 */
package com.sina.ggt.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

public class LiveHallDialog_ViewBinding implements Unbinder {
  private LiveHallDialog target;

  private View view2131296957;

  public LiveHallDialog_ViewBinding(LiveHallDialog target) {
    // Needs the dialog's content view to be set already, so this is used after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public LiveHallDialog_ViewBinding(final LiveHallDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the ID is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'close' and method 'onClick'");
    target.close = Utils.castView(view, R.id.iv_cancel, "field 'close'", ImageView.class);
    // Kept so unbind can detach the click listener later.
    view2131296957 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'imageView'", ImageView.class);
    target.containerView = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'containerView'", RelativeLayout.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progressContent, "field 'progressContent'", ProgressContent.class);
  }

  @Override
  public void unbind() {
    LiveHallDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.imageView = null;
    target.containerView = null;
    target.progressContent = null;

    view2131296957.setOnClickListener(null);
    view2131296957 = null;
  }
}
