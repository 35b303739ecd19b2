/*
 * A title bar that inflates the search title bar layout in place of the base one and hands out the
 * input field found in that layout.
 */
package com.sina.ggt.quote.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.nortevio.appframework.widget.TitleBar;
import com.sina.ggt.R;

public class SearchTitleBar extends TitleBar {
    public SearchTitleBar(Context context) {
        super(context);
    }

    public SearchTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getTitleBarLayout() {
        return R.layout.widget_search_title_bar;
    }

    /**
     * The field is looked up on every call rather than kept in a field.
     */
    public EditText getEditText() {
        return findViewById(R.id.et_input);
    }
}
