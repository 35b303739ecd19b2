/*
 * Title bar that supplies widget_optional_title_bar as its layout and hands out its radio group
 * and left-side controls, so callers attach their own behavior; the left container can be hidden
 * and shown again.
 */
package com.sina.ggt.quote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nortevio.appframework.widget.TitleBar;
import com.sina.ggt.R;

/**
 * 自选Tab title
 */
public class OptionalTitleBar extends TitleBar {

    public OptionalTitleBar(Context context) {
        super(context);
    }

    public OptionalTitleBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected int getTitleBarLayout() {
        return R.layout.widget_optional_title_bar;
    }

    /**
     * Each getter runs findViewById on every call with no caching, and returns null if the layout
     * lacks that id.
     */
    public RadioGroup getTopRadioGroup() {
        return (RadioGroup) findViewById(R.id.radio_group);
    }

    public ImageView getLeftSettingView() {
        return (ImageView) findViewById(R.id.iv_title_left);
    }

    public TextView getLeftCancelSortView() {
        return (TextView) findViewById(R.id.tv_title_left);
    }

    /**
     * 隐藏左侧按钮
     */
    public void hideLeftContainer() {
        // INVISIBLE keeps the container's space in the layout, so the other title elements stay in
        // place; showLeftContainer reverses it.
        View leftContainer = findViewById(R.id.title_bar_left_container);
        leftContainer.setVisibility(INVISIBLE);
    }

    /**
     * 显示左侧按钮
     */
    public void showLeftContainer() {
        View leftContainer = findViewById(R.id.title_bar_left_container);
        leftContainer.setVisibility(VISIBLE);
    }

}
