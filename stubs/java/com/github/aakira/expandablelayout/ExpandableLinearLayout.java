// Stand-in for com.github.aakira:expandable-layout 1.6.0 (not served): a LinearLayout that shows its children when
// expanded and folds to no height when collapsed (starts collapsed unless the layout sets app:ael_expanded="true").
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout {
    private boolean isExpanded;

    public ExpandableLinearLayout(Context context) {
        super(context);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            isExpanded = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "ael_expanded", false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isExpanded) {
            setMeasuredDimension(getMeasuredWidth(), 0);
        }
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        if (isExpanded != expanded) {
            isExpanded = expanded;
            requestLayout();
        }
    }

    public void expand() {
        // The change is applied at once by a relayout, while the library animates the height when
        // expanding, collapsing or toggling.
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    public void toggle() {
        setExpanded(!isExpanded);
    }
}
