/*
 * ViewPager whose horizontal paging can be switched off at touch time by an optional listener.
 * When the listener is set and returns false, both touch handling and interception return false,
 * so the pager neither pages nor takes gestures from its children. Without a listener it behaves
 * as a plain ViewPager.
 */
package com.sina.ggt.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomScrollHorizontalViewPager extends ViewPager {
    public interface CanScrollHorizontalListener {
        boolean canScrollHorizontal();
    }

    CanScrollHorizontalListener canScrollHorizontalListener;

    public CustomScrollHorizontalViewPager(Context context) {
        super(context);
    }

    public CustomScrollHorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (canScrollHorizontalListener != null){
            // The && short-circuits, so super is not called at all while paging is blocked and the
            // pager's drag handling never sees those events.
            return canScrollHorizontalListener.canScrollHorizontal()
                    && super.onTouchEvent(ev);
        }else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canScrollHorizontalListener != null) {
            return canScrollHorizontalListener.canScrollHorizontal()
                    && super.onInterceptTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    public void setCanScrollHorizontalListener(CanScrollHorizontalListener canScrollHorizontalListener) {
        this.canScrollHorizontalListener = canScrollHorizontalListener;
    }
}
