/*
 * Wires ChatVideoFragment's annotated fields and close click to views found in a layout, and
 * undoes that in unbind.
 */
package com.sina.ggt.live.video;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.ngt.player.YtxControlView;
import com.nortevio.ngt.player.YtxPlayerView;
import com.sina.ggt.R;

public class ChatVideoFragment_ViewBinding implements Unbinder {
  private ChatVideoFragment target;

  /**
   * Kept so unbind can remove the click listener from the close view.
   */
  private View view2131296957;

  public ChatVideoFragment_ViewBinding(final ChatVideoFragment target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws if the id is missing from source.
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onCloseClick'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    view2131296957 = view;
    // Debounced, so rapid repeated taps call onCloseClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    target.ytxPlayerView = Utils.findRequiredViewAsType(source, R.id.pltv_video, "field 'ytxPlayerView'", YtxPlayerView.class);
    target.ytxControlView = Utils.findRequiredViewAsType(source, R.id.ytx_control_view, "field 'ytxControlView'", YtxControlView.class);
  }

  @Override
  public void unbind() {
    ChatVideoFragment target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.ytxPlayerView = null;
    target.ytxControlView = null;

    // Detaching the listener drops the view's reference to the fragment.
    view2131296957.setOnClickListener(null);
    view2131296957 = null;
  }
}
