/*
 * A SmartRefreshLayout header that shows a pull image or a spinner beside a status text and a
 * last-refresh timestamp. The layout drives it through the RefreshHeader callbacks. onStateChanged
 * swaps the status text and the pull animation, onStartAnimator swaps the pull image for the
 * spinner, and onFinish stops the spinner and stamps the time on success. The timestamp is stored
 * per host class in the ClassicsHeader SharedPreferences, unless the host is a FragmentActivity
 * that already has fragments; then it only shows the current time.
 */
package com.sina.fdzq.resource.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.sina.fdzq.resource.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SmartRefreshHeader extends LinearLayoutCompat implements RefreshHeader {

    /**
     * The constructor appends the host Context's class name to this key, so each host class keeps
     * its own stored time.
     */
    protected String KEY_LAST_UPDATE_TIME = "LAST_UPDATE_TIME";
    private static final String REFRESH_PULL_DOWN = "下拉刷新...";
    private static final String REFRESH_RELEASE = "释放刷新...";
    private static final String REFRESH_ING = "刷新中...";
    private static final String REFRESH_COMPLETE = "刷新完成";
    /**
     * The Chinese prefix has no ASCII letters, so SimpleDateFormat prints it literally. HH gives
     * 24-hour values, e.g. 14:05:09 formats as 14:05:09.
     */
    private static final String REFRESH_UPDATE_TIME = "最后更新时间：yyyy-MM-dd HH:mm:ss";

    private TextView mPullDownText;
    private TextView mUpdateTimeText;

    private ImageView mPullingView;
    private ImageView mProgressView;
    protected DateFormat mFormat = new SimpleDateFormat(REFRESH_UPDATE_TIME, Locale.CHINA);
    /**
     * Stays null when the constructor returns early for a FragmentActivity with fragments, which
     * turns off persistence in setLastUpdateTime.
     */
    private SharedPreferences mSharePref;


    public SmartRefreshHeader(Context context) {
        this(context, null);
    }

    public SmartRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the view tree is built once per instance.
     */
    public SmartRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);

        // One horizontal row, centred vertically, holds in order the pull image, the progress
        // image, the status text and the time text.
        LinearLayout layout = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setOrientation(HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        addView(layout, lp);

        mProgressView = new ImageView(context);
        mPullingView = new ImageView(context);


        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float dp20 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
        // Both images share one 20dp square LayoutParams; at density 3 that is 60px.
        LayoutParams pvlp = new LayoutParams((int) dp20, (int) dp20);

        mProgressView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.anim_refreshing));
        mPullingView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.anim_pulldown));

        layout.addView(mPullingView, pvlp);
        layout.addView(mProgressView, pvlp);

        mPullDownText = new TextView(context);
        mPullDownText.setTextColor(ContextCompat.getColor(context, R.color.actionbar_tab_text));
        mPullDownText.setTextSize(12);
        mPullDownText.setText(REFRESH_PULL_DOWN);

        mUpdateTimeText = new TextView(context);
        mUpdateTimeText.setGravity(Gravity.END);
        mUpdateTimeText.setTextColor(ContextCompat.getColor(context, R.color.actionbar_tab_text));
        mUpdateTimeText.setTextSize(12);

        LayoutParams lpText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpText.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, metrics);

        layout.addView(mPullDownText, lpText);
        // The time text takes the width left after the status text and is right-aligned via
        // Gravity.END.
        layout.addView(mUpdateTimeText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // This padding is in raw pixels, not dp.
        setPadding(40, 20, 40, 20);


        setBackgroundColor(ContextCompat.getColor(context, R.color.stock_list_item_background));

        // Any exception here is swallowed, and the code falls through to the SharedPreferences
        // path.
        try {
            if (context instanceof FragmentActivity) {
                FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                if (fm != null) {
                    List<Fragment> fragments = fm.getFragments();
                    if (fragments != null && fragments.size() > 0) {
                        setLastUpdateTime(new Date());
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }

        // 其余情况从 SharedPreferences 读取上次刷新时间
        KEY_LAST_UPDATE_TIME += context.getClass().getName();
        // By this point the key has the Context class name appended, e.g. "LAST_UPDATE_TIME"
        // followed by "p.MainActivity". With nothing stored, the current time is shown and then
        // written back through setLastUpdateTime.
        mSharePref = context.getSharedPreferences("ClassicsHeader", Context.MODE_PRIVATE);
        setLastUpdateTime(new Date(mSharePref.getLong(KEY_LAST_UPDATE_TIME, System.currentTimeMillis())));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Scale;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
        // Only logs the pull progress; the status text changes come from onStateChanged.
        Log.d("Header pulling down", "percent: " + percent + ", offset: " + offset + ", headerHeight: " + headerHeight + ", extendHeight: " + extendHeight);
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {
        Log.d("Header releasing", "percent: " + percent + ", offset: " + offset + ", headerHeight: " + headerHeight + ", extendHeight: " + extendHeight);
    }

    /**
     * Shows and starts the spinner, and hides and stops the pull animation. Each drawable is
     * started or stopped only if it implements Animatable.
     */
    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {
        if (mProgressView != null) {
            mProgressView.setVisibility(VISIBLE);
            Drawable drawable = mProgressView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }

        if (mPullingView != null) {
            mPullingView.setVisibility(GONE);
            Drawable drawable = mPullingView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            }
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // On failure the status text stays as it was and the time is not updated.
        if (success) {
            mPullDownText.setText(REFRESH_COMPLETE);
            setLastUpdateTime(new Date());
        }

        if (mProgressView != null) {
            Drawable drawable = mProgressView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            }
        }
        // The returned value is the delay in milliseconds that the refresh layout waits before
        // closing the header, which keeps the completed text on screen for half a second.
        return 500;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // States not listed here leave the views untouched.
        switch (newState) {
            case None:
                Drawable drawableNone = mPullingView.getDrawable();
                if (drawableNone instanceof Animatable) {
                    ((Animatable) drawableNone).stop();
                }
                break;
            // Entering the pull state resets what a previous refresh changed: the pull image is
            // shown and animated, the spinner is hidden, and the text goes back to the pull
            // prompt.
            case PullDownToRefresh:
                mPullingView.setVisibility(VISIBLE);
                mProgressView.setVisibility(GONE);

                Drawable drawable = mPullingView.getDrawable();
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                }
                mPullDownText.setText(REFRESH_PULL_DOWN);
                break;
            case ReleaseToRefresh:
                mPullDownText.setText(REFRESH_RELEASE);
                break;
            case Refreshing:
                mPullDownText.setText(REFRESH_ING);
                break;
        }
    }

    public void setLastUpdateTime(Date date) {
        mUpdateTimeText.setText(mFormat.format(date));
        // The label is always updated, but the time is stored only when preferences were opened
        // and the view is not in the layout editor; apply writes asynchronously.
        if (mSharePref == null || isInEditMode()) return;
        mSharePref.edit().putLong(KEY_LAST_UPDATE_TIME, date.getTime()).apply();
    }
}
