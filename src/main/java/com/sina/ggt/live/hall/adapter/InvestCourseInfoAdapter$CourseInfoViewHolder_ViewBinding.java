/*
 * Wires one course row's child views into the holder's fields by looking each one up by id in the
 * inflated row, and nulls them again on unbind. The constructor must run on a row built from a
 * layout that holds all seven ids; unbind undoes it exactly once.
 */
package com.sina.ggt.live.hall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class InvestCourseInfoAdapter$CourseInfoViewHolder_ViewBinding implements Unbinder {
  private InvestCourseInfoAdapter.CourseInfoViewHolder target;

  /**
   * Each lookup fails with an exception naming the field if the id is absent from the row or the
   * view has another type, so a layout change surfaces at holder creation rather than at bind
   * time.
   */
  public InvestCourseInfoAdapter$CourseInfoViewHolder_ViewBinding(
      InvestCourseInfoAdapter.CourseInfoViewHolder target, View source) {
    this.target = target;

    target.tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tag'", TextView.class);
    target.courseCover = Utils.findRequiredViewAsType(source, R.id.iv_course_cover, "field 'courseCover'", ImageView.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.tv_heading, "field 'heading'", TextView.class);
    target.subHeading = Utils.findRequiredViewAsType(source, R.id.tv_subheading, "field 'subHeading'", TextView.class);
    target.seeNum = Utils.findRequiredViewAsType(source, R.id.tv_see_number, "field 'seeNum'", TextView.class);
    target.goodNum = Utils.findRequiredViewAsType(source, R.id.tv_good_number, "field 'goodNum'", TextView.class);
    // The divider is bound as a plain View, so no type check is made for it.
    target.divisionView = Utils.findRequiredView(source, R.id.v_division, "field 'divisionView'");
  }

  @Override
  public void unbind() {
    InvestCourseInfoAdapter.CourseInfoViewHolder target = this.target;
    // Nulling target below makes a second unbind call throw here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tag = null;
    target.courseCover = null;
    target.heading = null;
    target.subHeading = null;
    target.seeNum = null;
    target.goodNum = null;
    target.divisionView = null;
  }
}
