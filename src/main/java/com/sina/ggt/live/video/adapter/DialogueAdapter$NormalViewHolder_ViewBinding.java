/*
 * Wires the views of one dialogue answer row into a DialogueAdapter.NormalViewHolder and later
 * clears them again. The constructor looks up each view by id under the row's root view and stores
 * it in the matching holder field. unbind releases the holder and nulls every field it set, and it
 * may run only once for each instance.
 */
package com.sina.ggt.live.video.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.support.widget.PatternTextView;
import com.sina.ggt.widget.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public class DialogueAdapter$NormalViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. It becomes null after unbind, which is how a repeated unbind call is
     * detected.
     */
    private DialogueAdapter.NormalViewHolder target;

    public DialogueAdapter$NormalViewHolder_ViewBinding(DialogueAdapter.NormalViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception if the id is absent from the inflated layout or the
        // view found is not of the given class. The quoted text names the field in that error
        // message.
        target.root = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'root'", FrameLayout.class);
        target.askName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'askName'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'date'", TextView.class);
        target.question = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'question'", PatternTextView.class);
        target.headPortrait = Utils.findRequiredViewAsType(source, R.id.civ_head_portrait, "field 'headPortrait'", CircleImageView.class);
        target.prifessorName = Utils.findRequiredViewAsType(source, R.id.tv_professor_name, "field 'prifessorName'", TextView.class);
        target.answerTime = Utils.findRequiredViewAsType(source, R.id.tv_answer_time, "field 'answerTime'", TextView.class);
        target.answerText = Utils.findRequiredViewAsType(source, R.id.tv_answer_content, "field 'answerText'", PatternTextView.class);
        target.answerImage = Utils.findRequiredViewAsType(source, R.id.iv_answer_image, "field 'answerImage'", RoundedImageView.class);
        target.tvSeries = Utils.findRequiredViewAsType(source, R.id.tv_series, "field 'tvSeries'", TextView.class);
    }

    @Override
    public void unbind() {
        DialogueAdapter.NormalViewHolder target = this.target;
        // A second unbind finds the target already cleared and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.askName = null;
        target.date = null;
        target.question = null;
        target.headPortrait = null;
        target.prifessorName = null;
        target.answerTime = null;
        target.answerText = null;
        target.answerImage = null;
        target.tvSeries = null;
    }
}
