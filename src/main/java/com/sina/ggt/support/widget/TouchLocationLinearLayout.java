package com.sina.ggt.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Reports where each gesture starts, in this layout's own coordinates.
 */
public class TouchLocationLinearLayout extends LinearLayout {


    TouchLocCallBack touchLocCallBack;

    public TouchLocationLinearLayout(Context context) {
        super(context);
    }

    public TouchLocationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchLocationLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The callback fires before children see ACTION_DOWN, whether or not any child handles it.
        // Later events are not reported.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (null != touchLocCallBack) {
                touchLocCallBack.onTouchLocation(ev.getX(), ev.getY());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface TouchLocCallBack {
        void onTouchLocation(float x, float y);
    }

    public void setTouchLocCallBack(TouchLocCallBack touchLocCallBack) {
        this.touchLocCallBack = touchLocCallBack;
    }
}
