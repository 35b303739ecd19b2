/*
 * Binds the system-hint view holder's teacher-name TextView from its item view and lets it go
 * again. The constructor fills the field and unbind clears it. Unbind works once, since the stored
 * target is nulled first.
 */
package com.sina.ggt.live.video.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

/**
 * Same pattern for CommentSystemHintViewHolder, with its one view.
 */
public class CommentAdapter$CommentSystemHintViewHolder_ViewBinding implements Unbinder {
    private CommentAdapter.CommentSystemHintViewHolder target;

    public CommentAdapter$CommentSystemHintViewHolder_ViewBinding(CommentAdapter.CommentSystemHintViewHolder target,
            View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error that names the field when the layout has no
        // tv_teacher_name or it is not a TextView.
        target.teacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'teacherName'", TextView.class);
    }

    @Override
    public void unbind() {
        CommentAdapter.CommentSystemHintViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.teacherName = null;
    }
}
