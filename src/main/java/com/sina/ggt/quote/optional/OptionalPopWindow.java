/*
 * A popup window whose content is inflated from the optional_dialog layout, made focusable and
 * touchable, with touches outside it enabled.
 */
package com.sina.ggt.quote.optional;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

import com.sina.ggt.R;

public class OptionalPopWindow extends PopupWindow {
    Context context;
    /**
     * The screen width and height are stored as given and exposed publicly; nothing in the class
     * itself reads them.
     */
    public int mScreenWidth;
    public int mScreenHeight;

    public OptionalPopWindow(Context context , int mScreenWidth , int mScreenHeight) {
        super(context);
        this.context = context;
        this.mScreenWidth = mScreenWidth;
        this.mScreenHeight = mScreenHeight;
        //一些常用方法设置
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setContentView(LayoutInflater.from(context).inflate(R.layout.optional_dialog, null));
    }



}
