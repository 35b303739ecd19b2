/*
 * One settings row: every constructor ends in the three-argument one, which inflates
 * item_optional_setting into this FrameLayout.
 */
package com.sina.ggt.quote.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.sina.ggt.R;

public class SettingItem extends FrameLayout {
    public SettingItem(Context context) {
        this(context, null);
    }

    public SettingItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot set to true, the inflated views become children of this frame instead
        // of a detached tree.
        LayoutInflater.from(context).inflate(R.layout.item_optional_setting, this, true);
    }


}
