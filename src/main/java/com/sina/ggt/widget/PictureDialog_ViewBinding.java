/*
 * Looks up four views in a PictureDialog's view tree, casts them and assigns them to the dialog's
 * fields, and clears those fields again in unbind.
 */
package com.sina.ggt.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.support.widget.LoadingView;

public class PictureDialog_ViewBinding implements Unbinder {
  private PictureDialog target;

  public PictureDialog_ViewBinding(PictureDialog target) {
    // Without an explicit root, the dialog window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public PictureDialog_ViewBinding(PictureDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with this id is missing or has the wrong type; the
    // quoted field name is used in that error message.
    target.saveVew = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'saveVew'", TextView.class);
    target.pictureView = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'pictureView'", ImageView.class);
    target.closeView = Utils.findRequiredViewAsType(source, R.id.iv_dialog_close, "field 'closeView'", ImageView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.lv_loading, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    PictureDialog target = this.target;
    // A second unbind call fails, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveVew = null;
    target.pictureView = null;
    target.closeView = null;
    target.loadingView = null;
  }
}
