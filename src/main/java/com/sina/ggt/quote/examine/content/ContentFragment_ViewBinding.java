/*
 * Finds the tab layout and view pager under a ContentFragment's layout root, assigns them to the
 * fragment's fields, and nulls them on unbind. ContentFragment holds this object as the Unbinder
 * returned by ButterKnife.bind and calls unbind from onDestroyView.
 */
package com.sina.ggt.quote.examine.content;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class ContentFragment_ViewBinding implements Unbinder {
    private ContentFragment target;

    /**
     * Both ids must be present under source, since these lookups throw when an id is missing or
     * its view has the wrong type.
     */
    public ContentFragment_ViewBinding(ContentFragment target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ContentFragment target = this.target;
        // A second unbind throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}
