/*
 * Attaches the view fields of CommentAdapter.CommentLeftViewHolder to the views of an inflated
 * left-side comment row, and later detaches them. ButterKnife.bind, called from the holder's
 * constructor, creates this class with the holder and its row view. The constructor fills all
 * twenty fields by id lookup, and unbind nulls the same fields. The target reference is the only
 * state: the constructor sets it once and the first unbind clears it, so unbind can succeed only
 * once per instance.
 */
package com.sina.ggt.live.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.support.widget.PatternTextView;
import com.sina.ggt.widget.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentAdapter$CommentLeftViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; once unbind has nulled it, a later unbind call can tell
   * the bindings are already gone.
   */
  private CommentAdapter.CommentLeftViewHolder target;

  /**
   * Each lookup searches the subtree under source for the id and casts the view to the given
   * class. A missing id, or a view of another class, makes the lookup throw, and the quoted field
   * description appears in that error message. The whole row layout must therefore contain every
   * id listed here, even for views a given comment never shows.
   */
  public CommentAdapter$CommentLeftViewHolder_ViewBinding(CommentAdapter.CommentLeftViewHolder target,
      View source) {
    this.target = target;

    target.headPortrait = Utils.findRequiredViewAsType(source, R.id.civ_head_portrait, "field 'headPortrait'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.civ_name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.rl_comment_container, "field 'commentContainer'", RelativeLayout.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'commentText'", PatternTextView.class);
    target.commentImage = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'commentImage'", ImageView.class);
    target.marketingAd = Utils.findRequiredViewAsType(source, R.id.tv_marketing_ad, "field 'marketingAd'", TextView.class);
    target.previousVideoContainer = Utils.findRequiredViewAsType(source, R.id.ll_previous_video_container, "field 'previousVideoContainer'", LinearLayout.class);
    target.playVideo = Utils.findRequiredViewAsType(source, R.id.iv_play_video, "field 'playVideo'", ImageView.class);
    // This lookup and the v_question_line one use the untyped findRequiredView because those two
    // fields are declared as plain View.
    target.redPoint = Utils.findRequiredView(source, R.id.v_red_point, "field 'redPoint'");
    target.voice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'voice'", ImageView.class);
    target.voiceDuration = Utils.findRequiredViewAsType(source, R.id.tv_voice_duration, "field 'voiceDuration'", TextView.class);
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'videoTitle'", TextView.class);
    target.voiceContainer = Utils.findRequiredViewAsType(source, R.id.ll_voice_container, "field 'voiceContainer'", LinearLayout.class);
    target.audioPlaying = Utils.findRequiredViewAsType(source, R.id.tv_audio_playing, "field 'audioPlaying'", TextView.class);
    target.imageAnswerView = Utils.findRequiredViewAsType(source, R.id.iv_answer, "field 'imageAnswerView'", RoundedImageView.class);
    target.textAnswerView = Utils.findRequiredViewAsType(source, R.id.ptv_answer, "field 'textAnswerView'", PatternTextView.class);
    target.questionCutView = Utils.findRequiredView(source, R.id.v_question_line, "field 'questionCutView'");
    target.question = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'question'", PatternTextView.class);
    target.tvSeries = Utils.findRequiredViewAsType(source, R.id.tv_series, "field 'tvSeries'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local and nulling the field before clearing the views makes a second
    // unbind throw IllegalStateException instead of running again.
    CommentAdapter.CommentLeftViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headPortrait = null;
    target.name = null;
    target.time = null;
    target.commentContainer = null;
    target.commentText = null;
    target.commentImage = null;
    target.marketingAd = null;
    target.previousVideoContainer = null;
    target.playVideo = null;
    target.redPoint = null;
    target.voice = null;
    target.voiceDuration = null;
    target.videoTitle = null;
    target.voiceContainer = null;
    target.audioPlaying = null;
    target.imageAnswerView = null;
    target.textAnswerView = null;
    target.questionCutView = null;
    target.question = null;
    target.tvSeries = null;
  }
}
