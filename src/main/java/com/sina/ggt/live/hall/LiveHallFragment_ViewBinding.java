/*
 * Connects LiveHallFragment's annotated fields to views inside the given root and routes clicks on
 * the all-courses text to seeAllCourses. The constructor fills every field; unbind clears them
 * along with the click listener and may run only once per instance.
 */
package com.sina.ggt.live.hall;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.widget.BigVItem;
import com.sina.ggt.widget.ProgressContent;

public class LiveHallFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used to detect a second call.
   */
  private LiveHallFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View view2131297586;

  public LiveHallFragment_ViewBinding(final LiveHallFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when its id is missing or the view has
    // another type, so layout changes fail as soon as the fragment binds.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.courseRecyclerView = Utils.findRequiredViewAsType(source, R.id.rc_course, "field 'courseRecyclerView'", RecyclerView.class);
    target.father = Utils.findRequiredViewAsType(source, R.id.pc_father, "field 'father'", ProgressContent.class);
    target.programmeProgressContent = Utils.findRequiredViewAsType(source, R.id.pc_program_container, "field 'programmeProgressContent'", ProgressContent.class);
    target.liveInfoProgressContent = Utils.findRequiredViewAsType(source, R.id.pc_live_info, "field 'liveInfoProgressContent'", ProgressContent.class);
    target.courseProgressContent = Utils.findRequiredViewAsType(source, R.id.pc_course_container, "field 'courseProgressContent'", ProgressContent.class);
    target.textLiveBigVItem = Utils.findRequiredViewAsType(source, R.id.big_v_text_live, "field 'textLiveBigVItem'", BigVItem.class);
    target.liveBigVItem = Utils.findRequiredViewAsType(source, R.id.big_v_live, "field 'liveBigVItem'", BigVItem.class);
    // This view serves both a field and a click handler, so it is found once, cast for the field
    // and kept for the listener.
    view = Utils.findRequiredView(source, R.id.tv_all_courses, "field 'allCourse' and method 'seeAllCourses'");
    target.allCourse = Utils.castView(view, R.id.tv_all_courses, "field 'allCourse'", TextView.class);
    view2131297586 = view;
    // The debouncing listener drops clicks that arrive too close together, so a double tap opens
    // the course page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.seeAllCourses(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LiveHallFragment target = this.target;
    // A second call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later call hits the guard above.
    this.target = null;

    target.recyclerView = null;
    target.courseRecyclerView = null;
    target.father = null;
    target.programmeProgressContent = null;
    target.liveInfoProgressContent = null;
    target.courseProgressContent = null;
    target.textLiveBigVItem = null;
    target.liveBigVItem = null;
    target.allCourse = null;

    // Removing the listener stops the view from calling into the fragment after unbind.
    view2131297586.setOnClickListener(null);
    view2131297586 = null;
  }
}
