/*
 * Assigns DialogueFragment's four view fields from the inflated layout and clears them again. The
 * constructor runs through ButterKnife.bind in onCreateView and looks up each id under source; it
 * fails if a required view is missing or has the wrong type. unbind nulls the same fields and may
 * run only once, because a second call finds target already cleared and throws.
 */
package com.sina.ggt.live.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

public class DialogueFragment_ViewBinding implements Unbinder {
    private DialogueFragment target;

    public DialogueFragment_ViewBinding(DialogueFragment target, View source) {
        this.target = target;

        target.progressContent = Utils.findRequiredViewAsType(source, R.id.pc_qaa, "field 'progressContent'", ProgressContent.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.rc_qaa, "field 'content'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.view_refresh, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.tabContainer = Utils.findRequiredView(source, R.id.tab_container, "field 'tabContainer'");
    }

    @Override
    public void unbind() {
        DialogueFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressContent = null;
        target.content = null;
        target.refreshLayout = null;
        target.tabContainer = null;
    }
}
