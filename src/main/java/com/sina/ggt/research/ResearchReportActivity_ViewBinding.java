/*
 * Binds three views of the research report screen into the activity's fields and clears them
 * again. The constructor looks each one up by id under a source view and casts it to the field's
 * type. unbind drops the activity reference first, so a second unbind throws instead of clearing
 * twice.
 */
package com.sina.ggt.research;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

public class ResearchReportActivity_ViewBinding implements Unbinder {
    private ResearchReportActivity target;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content view must already
     * be set or the required lookups fail.
     */
    public ResearchReportActivity_ViewBinding(ResearchReportActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ResearchReportActivity_ViewBinding(ResearchReportActivity target, View source) {
        this.target = target;

        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progressContent, "field 'progressContent'", ProgressContent.class);
        target.twinklingRefreshLayout = Utils.findRequiredViewAsType(source, R.id.twinklingRefreshLayout, "field 'twinklingRefreshLayout'", TwinklingRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ResearchReportActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressContent = null;
        target.twinklingRefreshLayout = null;
        target.recyclerView = null;
    }
}
