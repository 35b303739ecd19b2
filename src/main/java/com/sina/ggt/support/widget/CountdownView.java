/*
 * Draws a countdown badge from four children stacked in one FrameLayout: a filled circle, a
 * centered label, a full background ring and a progress ring. start() runs a java.util.Timer that
 * adds countTimeSpace to the elapsed time on each tick and shrinks the progress ring's sweep. When
 * elapsed reaches countTime, it zeroes the arc, cancels the timer and calls the listener. Set both
 * times before start(), because the tick period is fixed when start() schedules the task.
 */
package com.sina.ggt.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sina.ggt.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 360度圆环形 倒计时自定义View
 */

public class CountdownView extends FrameLayout {
    private long countTime = DEFAULT_COUNT_DOWN_TIME;
    private long countTimeSpace = DEFAULT_COUNT_DOWN_SPACE;//倒计时间隔
    private Timer timer;//计时器
    /**
     * Reset to zero by each start() call.
     */
    private long currentCountTime = 0; //已倒计时时间
    private int count;
    private String tip;//倒计时提示，如：跳过、关闭等

    private ICountDownListener listener;//倒计时监听器
    private RingView progressRing;
    private RingView backgroundRing;
    private TextView contentView;
    private CircleBackgroundView circleBackgroundView;

    private static final long DEFAULT_COUNT_DOWN_TIME = 3000L;
    private static final long DEFAULT_COUNT_DOWN_SPACE = 40L;
    private static final int DEGREE_FULL_RING = 360;//圆环角度


    public CountdownView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CountdownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountdownView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Children are added in drawing order, so later ones paint on top: circle, label, background
     * ring, then progress ring.
     */
    private void init(@NonNull Context context) {
        //倒计时区域背景
        circleBackgroundView = new CircleBackgroundView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        addView(circleBackgroundView, lp);
        //内容
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.splash_down_counter_text_size));
        contentView.setTextColor(getResources().getColor(R.color.splash_down_counter_text_color));
        FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLp.gravity = Gravity.CENTER;
        addView(contentView, contentLp);
        //底环
        backgroundRing = new RingView(context);
        backgroundRing.setPaintColor(R.color.splash_down_counter_out_ring_color);
        backgroundRing.setDegree(DEGREE_FULL_RING);//全环
        FrameLayout.LayoutParams progressLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(backgroundRing, lp);
        //进度环
        progressRing = new RingView(context);
        // The progress ring starts full, so the badge shows a complete ring before the first tick.
        progressRing.setDegree(DEGREE_FULL_RING);
        progressRing.setPaintColor(R.color.splash_down_counter_progress_color);
        addView(progressRing, progressLp);
    }

    /**
     * In milliseconds; each tick reads this value, so changing it mid-run moves the finishing
     * point.
     */
    public void setCountDownTime(long time) {
        this.countTime = time;
    }

    /**
     * In milliseconds; each tick adds this value at once, but the spacing of ticks changes only on
     * the next start(). A value of zero or less makes Timer.schedule throw
     * IllegalArgumentException.
     */
    public void setCountTimeSpace(long time) {
        this.countTimeSpace = time;
    }

    public void setCountDownListener(ICountDownListener listener) {
        this.listener = listener;
    }

    public void setTip(String tip) {
        if (contentView != null) contentView.setText(tip);
    }


    /**
     * Each call cancels any previous Timer and makes a new one. Ticks run on the Timer's
     * background thread, so the ring uses postInvalidate, and onFinished is also called off the
     * main thread.
     */
    public void start() {
        // Cancels any running timer first, so calling start() again restarts the countdown instead
        // of running two timers.
        stop();
        currentCountTime = 0;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                count++;
                currentCountTime = currentCountTime + countTimeSpace;
                if (currentCountTime < countTime) {
                    // Sweep = 360 × (elapsed/total − 1), a negative angle whose size shrinks over
                    // time. With 3000 ms and 40 ms ticks: 40 gives round(-355.2) = -355, 1500
                    // gives -180, and 2960 gives -5.
                    int angle = Math.round(DEGREE_FULL_RING * (currentCountTime * 1.0f / countTime - 1));
                    if (progressRing != null) {
                        progressRing.setDegree(angle);
                        progressRing.postInvalidate();
                    }
                } else {
                    // Reached when elapsed reaches countTime, which is the 75th tick with the
                    // defaults. A countTime of zero or less lands here on the first tick, so the
                    // division above never runs.
                    if (progressRing != null) {
                        progressRing.setDegree(0);
                        progressRing.postInvalidate();
                    }
                    // Cancelling from inside the task lets this run finish but stops any further
                    // runs.
                    stop();
                    if (null != listener) {
                        listener.onFinished();
                    }
                }
            }
        }, countTimeSpace, countTimeSpace);
    }

    /**
     * Timer.cancel may be called more than once; the field is kept, and start() replaces it.
     */
    public void stop() {
        if (timer != null) timer.cancel();
    }

    /**
     * Draws one arc from the top (-90 degrees) with sweep degree, stroked ringWidth wide with
     * round caps.
     */
    private static class RingView extends View {
        private static final int START_DEGRESS = -90;

        private Paint paint;
        private Rect bounds;

        private int ringWidth;

        private int degree;
        private RectF rectF;

        public RingView(Context context) {
            super(context);
            setWillNotDraw(false);
            ringWidth = getResources().getDimensionPixelOffset(R.dimen.splash_down_counter_ring_width);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ringWidth);
            paint.setColor(getResources().getColor(R.color.splash_down_counter_bg));

            rectF = new RectF();
        }

        protected void setPaintColor(@ColorRes int colorRes) {
            paint.setColor(getResources().getColor(colorRes));
        }

        /**
         * @param degree 如果想任意角度，可以调整
         */
        protected void setDegree(int degree) {
            this.degree = degree;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The bounds are read once, on the first draw, and reused afterwards.
            if (bounds == null) {
                bounds = new Rect();
                getDrawingRect(bounds);
            }

            if (paint != null) {
                // The oval is inset by ringWidth on every side so the stroke, which is centered on
                // the oval, stays inside the view. With width 100 and ringWidth 4, the oval spans
                // 4 to 96 and the stroke covers 2 to 6 from each edge.
                rectF.set(bounds.left + ringWidth, bounds.top + ringWidth, bounds.right - ringWidth, bounds.bottom - ringWidth);
                canvas.drawArc(rectF, START_DEGRESS, degree, false, paint);
            }
        }
    }

    private static class CircleBackgroundView extends View {
        private Paint paint;

        public CircleBackgroundView(Context context) {
            super(context);
            setWillNotDraw(false);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(context.getResources().getColor(R.color.splash_down_counter_bg));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (paint != null) {
                // The radius is half the width minus ringWidth: with width 100 and ringWidth 4, a
                // circle of radius 46 reaches the middle of the ring's stroke.
                int radius = getWidth() / 2 - getResources().getDimensionPixelOffset(R.dimen.splash_down_counter_ring_width);
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
            }
        }
    }

    /**
     * 监听器
     */
    public interface ICountDownListener {
        /**
         * Called once per completed run; it is not called when stop() ends a countdown early.
         */
        void onFinished();
    }
}
