/*
 * Binds the six view fields of a CommentRightViewHolder to views in an inflated row, then clears
 * them again. Each lookup goes through Utils.findRequiredViewAsType, which throws and names the
 * field when the id is absent or the view has another type. unbind nulls the fields and may run
 * only once.
 */
package com.sina.ggt.live.video.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.support.widget.PatternTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveSummaryAdapterOld$CommentRightViewHolder_ViewBinding implements Unbinder {
  private LiveSummaryAdapterOld.CommentRightViewHolder target;

  public LiveSummaryAdapterOld$CommentRightViewHolder_ViewBinding(
      LiveSummaryAdapterOld.CommentRightViewHolder target, View source) {
    this.target = target;

    target.headPortrait = Utils.findRequiredViewAsType(source, R.id.civ_head_portrait, "field 'headPortrait'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
    // Unlike the left-hand binding, the container here is a FrameLayout found under
    // fl_comment_container.
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.fl_comment_container, "field 'commentContainer'", FrameLayout.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'commentText'", PatternTextView.class);
    target.commentImage = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'commentImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    LiveSummaryAdapterOld.CommentRightViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind call throw IllegalStateException instead of
    // clearing the fields twice.
    this.target = null;

    target.headPortrait = null;
    target.name = null;
    target.time = null;
    target.commentContainer = null;
    target.commentText = null;
    target.commentImage = null;
  }
}
