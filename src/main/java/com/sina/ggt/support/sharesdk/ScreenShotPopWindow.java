/*
 * Shows a transparent, full-width popup built from the screenshot share layout, and tapping it
 * opens the share dialog for the screenshot file given at construction. Showing it with
 * showAtLocation posts a timer that dismisses it 5200 ms later. Any dismissal, whether by that
 * timer or by a touch outside, cancels the timer through the dismiss listener. The constructor
 * runs init before it builds the Share, but the click handler reads the share only when tapped, so
 * that order does no harm.
 */
package com.sina.ggt.support.sharesdk;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.sina.ggt.R;
import com.sina.ggt.support.webview.data.Share;

public class ScreenShotPopWindow extends PopupWindow {
    private View container;
    private FragmentActivity activity;
    private Handler handler = new Handler();
    private Share share;
    /**
     * Timer body: it dismisses only while the content view is still attached to a window (non-null
     * token), and it swallows any error, so a popup whose window has already gone is left alone.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (getContentView().getWindowToken() != null) {
                    dismiss();
                }
            } catch (Throwable e) {
            }
        }
    };

    public ScreenShotPopWindow(FragmentActivity activity, String screenShotPath) {
        super(activity);
        this.activity = activity;
        init(this.activity);
        // The Share is given only the screenshot path; its other three arguments are empty.
        this.share = new Share("", "", "", screenShotPath);
    }

    private void init(Context context) {


        setWidth(LayoutParams.MATCH_PARENT);
        // From KitKat on, the height is fixed to the title bar dimension plus 24 dp converted to
        // pixels; for instance, a 96 px title bar at density 2 gives 96 + 48 = 144 px. Older
        // releases wrap the content instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int height = context.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            height += TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
            setHeight(height);
        } else {
            setHeight(LayoutParams.WRAP_CONTENT);
        }

        this.container = LayoutInflater.from(context).inflate(R.layout.pop_window_screen_shot_share, null);
        setContentView(container);
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        // Turning clipping off lets the popup window be positioned beyond the screen's normal
        // bounds.
        setClippingEnabled(false);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // releases; color 0 keeps that background invisible.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.ScreenShotShare);
        initView();
        // Removing the pending runnable on every dismissal stops a later timer from acting on a
        // popup that is already closed.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                handler.removeCallbacks(runnable);
            }
        });
    }

    private void initView() {
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null && share != null) {
                    ShareFragment.show(activity.getSupportFragmentManager(), share);
                }

            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

        // Each call posts the runnable again, so showing twice queues two copies; removeCallbacks
        // on dismissal clears every pending copy.
        handler.postDelayed(runnable, 5200);
    }
}
