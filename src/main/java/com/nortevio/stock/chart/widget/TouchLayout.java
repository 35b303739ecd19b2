/*
 * A frame layout that reports a tap to an OnTouchedListener while letting its children handle
 * touches as usual.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchLayout extends FrameLayout {
  private float downX;
  private float downY;
  public interface OnTouchedListener{
    void onTouched();
  }

  public void setOnTouchedListener(OnTouchedListener touchListener) {
    this.touchListener = touchListener;
  }

  private OnTouchedListener touchListener;

  public TouchLayout(Context context) {
    super(context);
  }

  public TouchLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TouchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }


  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // The down position is recorded during interception and compared with the position on up.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      downX = ev.getX();
      downY = ev.getY();
    }
    if (ev.getAction() == MotionEvent.ACTION_UP) {
      float upX = ev.getX();
      float upY = ev.getY();
      // A move of under 8 pixels on both axes counts as a tap; for example, down at (100,100) and
      // up at (105,103) fires onTouched.
      if (Math.abs(upY - downY) < 8 && Math.abs(upX - downX) < 8) {
        if (touchListener != null){
          touchListener.onTouched();
        }
      }
    }
    // Returns the default decision, so watching the gesture doesn't take it away from the
    // children.
    return super.onInterceptTouchEvent(ev);
  }
}
