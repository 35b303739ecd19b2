/*
 * Assigns the fragment's three view fields from views looked up by id in the inflated layout, and
 * nulls them again on unbind. Holding the target lets a single unbind call clear every field.
 */
package com.sina.ggt.quote.select.hotselect;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.jsbridge.JsBridgeWebView;
import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

public class HotSelectFragment_ViewBinding implements Unbinder {
    private HotSelectFragment target;

    public HotSelectFragment_ViewBinding(HotSelectFragment target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or the view has a different type, so layout
        // changes fail at bind time.
        target.bridgeWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'bridgeWebView'", JsBridgeWebView.class);
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.ns_content, "field 'nestedScrollView'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        HotSelectFragment target = this.target;
        // Clearing target before the fields makes a second unbind fail loudly instead of silently
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bridgeWebView = null;
        target.progressContent = null;
        target.nestedScrollView = null;
    }
}
