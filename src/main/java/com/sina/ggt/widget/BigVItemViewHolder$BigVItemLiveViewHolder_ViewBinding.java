/*
 * Connects a BigVItemLiveViewHolder to its views. The constructor looks up seven ids inside the
 * given source view and assigns each to the matching holder field, and unbind sets those fields
 * back to null. Each lookup throws if the id is absent or the view has another class, so the
 * layout passed in must contain all seven.
 */
package com.sina.ggt.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BigVItemViewHolder$BigVItemLiveViewHolder_ViewBinding implements Unbinder {
  private BigVItemViewHolder.BigVItemLiveViewHolder target;

  public BigVItemViewHolder$BigVItemLiveViewHolder_ViewBinding(
      BigVItemViewHolder.BigVItemLiveViewHolder target, View source) {
    this.target = target;

    // The quoted text names the field in the error message when this lookup fails.
    target.liveHeadImageView = Utils.findRequiredViewAsType(source, R.id.civ_live_head_portraits, "field 'liveHeadImageView'", CircleImageView.class);
    target.liveName = Utils.findRequiredViewAsType(source, R.id.tv_live_name, "field 'liveName'", TextView.class);
    target.liveFans = Utils.findRequiredViewAsType(source, R.id.tv_live_fans, "field 'liveFans'", TextView.class);
    target.liveProfessorTitle = Utils.findRequiredViewAsType(source, R.id.tv_live_professor_title, "field 'liveProfessorTitle'", TextView.class);
    target.liveAnimationContainer = Utils.findRequiredViewAsType(source, R.id.iv_live_animation, "field 'liveAnimationContainer'", ImageView.class);
    target.liveDescription = Utils.findRequiredViewAsType(source, R.id.tv_live_description, "field 'liveDescription'", TextView.class);
    target.liveSeeNumber = Utils.findRequiredViewAsType(source, R.id.tv_live_see_number, "field 'liveSeeNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    BigVItemViewHolder.BigVItemLiveViewHolder target = this.target;
    // target is cleared on the first unbind, so a second call throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.liveHeadImageView = null;
    target.liveName = null;
    target.liveFans = null;
    target.liveProfessorTitle = null;
    target.liveAnimationContainer = null;
    target.liveDescription = null;
    target.liveSeeNumber = null;
  }
}
