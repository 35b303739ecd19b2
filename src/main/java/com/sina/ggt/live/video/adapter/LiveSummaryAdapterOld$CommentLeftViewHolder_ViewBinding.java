/*
 * Binds the six view fields of a CommentLeftViewHolder to views in an inflated row, then clears
 * them again. The constructor looks each view up by resource id in source through
 * Utils.findRequiredViewAsType, which throws and quotes the field name if the view is missing or
 * has another type. unbind nulls the same fields and works once only.
 */
package com.sina.ggt.live.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.support.widget.PatternTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveSummaryAdapterOld$CommentLeftViewHolder_ViewBinding implements Unbinder {
  private LiveSummaryAdapterOld.CommentLeftViewHolder target;

  public LiveSummaryAdapterOld$CommentLeftViewHolder_ViewBinding(
      LiveSummaryAdapterOld.CommentLeftViewHolder target, View source) {
    this.target = target;

    target.headPortrait = Utils.findRequiredViewAsType(source, R.id.civ_head_portrait, "field 'headPortrait'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
    // The container is a RelativeLayout under rl_comment_container; the right-hand binding looks
    // up a FrameLayout under a different id.
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.rl_comment_container, "field 'commentContainer'", RelativeLayout.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'commentText'", PatternTextView.class);
    target.commentImage = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'commentImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    LiveSummaryAdapterOld.CommentLeftViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind call fails the null check above
    // with IllegalStateException.
    this.target = null;

    target.headPortrait = null;
    target.name = null;
    target.time = null;
    target.commentContainer = null;
    target.commentText = null;
    target.commentImage = null;
  }
}
