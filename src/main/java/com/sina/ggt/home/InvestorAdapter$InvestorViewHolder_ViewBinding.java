/*
 * Binds and releases the view fields of an InvestorAdapter row holder. The constructor looks up
 * each child view of the row by id and assigns it to the holder. unbind clears those fields and
 * can succeed only once.
 */
package com.sina.ggt.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class InvestorAdapter$InvestorViewHolder_ViewBinding implements Unbinder {
  private InvestorAdapter.InvestorViewHolder target;

  public InvestorAdapter$InvestorViewHolder_ViewBinding(InvestorAdapter.InvestorViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row layout or the view is not of
    // the given class. The quoted string names the field in that error message.
    target.cover = Utils.findRequiredViewAsType(source, R.id.iv_investor, "field 'cover'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.secondTitle = Utils.findRequiredViewAsType(source, R.id.tv_second_title, "field 'secondTitle'", TextView.class);
    target.chargeState = Utils.findRequiredViewAsType(source, R.id.tv_charge_state, "field 'chargeState'", TextView.class);
    target.chargeNum = Utils.findRequiredViewAsType(source, R.id.tv_number_charge, "field 'chargeNum'", TextView.class);
    target.professorName = Utils.findRequiredViewAsType(source, R.id.tv_professor_name, "field 'professorName'", TextView.class);
    target.cut = Utils.findRequiredView(source, R.id.v_cut, "field 'cut'");
  }

  @Override
  public void unbind() {
    InvestorAdapter.InvestorViewHolder target = this.target;
    // target is set to null before the fields are cleared, so a second unbind call throws instead
    // of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.title = null;
    target.secondTitle = null;
    target.chargeState = null;
    target.chargeNum = null;
    target.professorName = null;
    target.cut = null;
  }
}
