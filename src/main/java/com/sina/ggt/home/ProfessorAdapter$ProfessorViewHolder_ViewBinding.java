/*
 * Binds the three views of a professor row to the holder's fields by layout id and releases them
 * again. The constructor looks up each view in the given row view, and unbind sets those fields
 * and the stored holder to null.
 */
package com.sina.ggt.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfessorAdapter$ProfessorViewHolder_ViewBinding implements Unbinder {
    private ProfessorAdapter.ProfessorViewHolder target;

    public ProfessorAdapter$ProfessorViewHolder_ViewBinding(ProfessorAdapter.ProfessorViewHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from the row or
        // the view is not of the requested type.
        target.avatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'avatar'", CircleImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.tv_professor_name, "field 'name'", TextView.class);
        target.attentionNum = Utils.findRequiredViewAsType(source, R.id.tv_attention_number, "field 'attentionNum'", TextView.class);
    }

    @Override
    public void unbind() {
        ProfessorAdapter.ProfessorViewHolder target = this.target;
        // A second unbind finds the holder already cleared and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatar = null;
        target.name = null;
        target.attentionNum = null;
    }
}
