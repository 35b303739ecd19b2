package com.sina.ggt.widget.tablayout;

import android.view.View;

/**
 * Model of one tab: a custom view, or a title and/or an icon, plus its selected flag.
 */
public class Tab {
    public View customView;
    public String title;
    public int iconResId = -1;
    public boolean selected;

    public Tab customView(View customView) {
        this.customView = customView;
        return this;
    }

    public Tab title(String title) {
        this.title = title;
        return this;
    }

    public Tab icon(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** A tab shows something: a custom view, a title or an icon. */
    public boolean isValid() {
        return customView != null || title != null || iconResId != -1;
    }
}
