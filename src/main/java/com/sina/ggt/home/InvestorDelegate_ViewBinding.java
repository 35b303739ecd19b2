/*
 * Connects an InvestorDelegate to its inflated layout. The constructor looks up each required view
 * by id, stores it in the delegate's fields and routes taps on the more-course tile to
 * moreCourseClick. unbind reverses all of this and may run only once.
 */
package com.sina.ggt.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

public class InvestorDelegate_ViewBinding implements Unbinder {
    private InvestorDelegate target;

    private View viewMoreCourse;

    public InvestorDelegate_ViewBinding(final InvestorDelegate target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.professorRecyclerView = Utils.findRequiredViewAsType(source, R.id.rc_professor, "field 'professorRecyclerView'", RecyclerView.class);
        target.investorRecyclerView = Utils.findRequiredViewAsType(source, R.id.rc_investor, "field 'investorRecyclerView'", RecyclerView.class);
        target.investorContainer = Utils.findRequiredViewAsType(source, R.id.ll_investor, "field 'investorContainer'", LinearLayout.class);
        target.professorContainer = Utils.findRequiredViewAsType(source, R.id.ll_professor, "field 'professorContainer'", LinearLayout.class);
        target.pc = Utils.findRequiredViewAsType(source, R.id.pc, "field 'pc'", ProgressContent.class);
        view = Utils.findRequiredView(source, R.id.fl_more_course, "method 'moreCourseClick'");
        viewMoreCourse = view;
        // ButterKnife's debouncing listener ignores repeat taps that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.moreCourseClick();
            }
        });
    }

    @Override
    public void unbind() {
        InvestorDelegate target = this.target;
        // target is cleared on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.professorRecyclerView = null;
        target.investorRecyclerView = null;
        target.investorContainer = null;
        target.professorContainer = null;
        target.pc = null;

        // Removing the listener drops the anonymous listener's reference to the delegate.
        viewMoreCourse.setOnClickListener(null);
        viewMoreCourse = null;
    }
}
