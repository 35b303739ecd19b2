/*
 * Attaches the six view fields of CommentAdapter.CommentRightViewHolder to the views of an
 * own-comment row, and nulls them again on unbind. It works like the left holder's binding, except
 * that the comment container is looked up as a FrameLayout.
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

public class CommentAdapter$CommentRightViewHolder_ViewBinding implements Unbinder {
    private CommentAdapter.CommentRightViewHolder target;

    /**
     * A missing id, or a view of another class, makes the lookup throw, and the quoted field name
     * appears in the message.
     */
    public CommentAdapter$CommentRightViewHolder_ViewBinding(CommentAdapter.CommentRightViewHolder target,
            View source) {
        this.target = target;

        target.headPortrait = Utils.findRequiredViewAsType(source, R.id.civ_head_portrait, "field 'headPortrait'", CircleImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.civ_name, "field 'name'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
        target.commentContainer = Utils.findRequiredViewAsType(source, R.id.fl_comment_container, "field 'commentContainer'", FrameLayout.class);
        target.commentText = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'commentText'", PatternTextView.class);
        target.commentImage = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'commentImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        CommentAdapter.CommentRightViewHolder target = this.target;
        // Nulling target before the fields means a repeated unbind throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headPortrait = null;
        target.name = null;
        target.time = null;
        target.commentContainer = null;
        target.commentText = null;
        target.commentImage = null;
    }
}
