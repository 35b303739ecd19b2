/*
 * Binds the fragment's videoList RecyclerView from the given root view and nulls it on unbind.
 * Unbind can run only once per binding.
 */
package com.sina.ggt.live.video.previous;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class PreviousVideoFragment_ViewBinding implements Unbinder {
  private PreviousVideoFragment target;

  public PreviousVideoFragment_ViewBinding(PreviousVideoFragment target, View source) {
    this.target = target;

    // source is the fragment's inflated layout. A layout without video_list fails here, at bind
    // time.
    target.videoList = Utils.findRequiredViewAsType(source, R.id.video_list, "field 'videoList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PreviousVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoList = null;
  }
}
