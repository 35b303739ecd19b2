/*
 * Fills a LiveSummaryAdapter.CommentLeftViewHolder with the views of one left-style comment row,
 * and clears them again on unbind. All lookups run under the row's root view, and unbind may be
 * called only once for each instance.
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

public class LiveSummaryAdapter$CommentLeftViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. It becomes null after unbind, which is how a repeated unbind call is
     * rejected.
     */
    private LiveSummaryAdapter.CommentLeftViewHolder target;

    public LiveSummaryAdapter$CommentLeftViewHolder_ViewBinding(LiveSummaryAdapter.CommentLeftViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception if the id is missing from the inflated layout or the
        // view found has a different class.
        target.headPortrait = Utils.findRequiredViewAsType(source, R.id.civ_head_portrait, "field 'headPortrait'", CircleImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
        // The container is looked up as a RelativeLayout, matching the left layout's
        // rl_comment_container id.
        target.commentContainer = Utils.findRequiredViewAsType(source, R.id.rl_comment_container, "field 'commentContainer'", RelativeLayout.class);
        target.commentText = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'commentText'", PatternTextView.class);
        target.commentImage = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'commentImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        LiveSummaryAdapter.CommentLeftViewHolder target = this.target;
        // A repeated unbind throws instead of silently clearing nothing.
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
