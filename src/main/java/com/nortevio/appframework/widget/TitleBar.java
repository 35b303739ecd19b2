package com.nortevio.appframework.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.ggt.R;

/**
 * The screens' title bar: a back icon (or text) on the left, the title in the middle, a text or an
 * icon on the right.
 */
public class TitleBar extends FrameLayout {
    public static final int RIGHT_NONE = 0;
    public static final int RIGHT_ICON = 1;
    public static final int RIGHT_TEXT = 2;

    private ImageView ivLeft;
    private TextView tvLeft;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivRight;

    public TitleBar(Context context) {
        this(context, null);
    }

    /**
     * A layout may give the title (bar_title), the left-hand text (left_text), shown instead of the back icon, and the
     * right-hand text (right_text) or icon (right_icon), which shows it.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        String leftText = a.getString(R.styleable.TitleBar_left_text);
        String rightText = a.getString(R.styleable.TitleBar_right_text);
        Drawable rightIcon = a.getDrawable(R.styleable.TitleBar_right_icon);
        String title = a.getString(R.styleable.TitleBar_bar_title);
        a.recycle();
        if (title != null) {
            setTitle(title);
        }
        if (leftText != null) {
            tvLeft.setText(leftText);
            ivLeft.setVisibility(GONE);
        }
        if (rightText != null) {
            setRightText(rightText);
        }
        if (rightIcon != null) {
            setRightIcon(rightIcon);
            showRight(RIGHT_ICON);
        }
    }

    /**
     * Inflates getTitleBarLayout() into the bar and looks up its views; a subclass calls it again
     * to rebuild the bar with another layout.
     */
    protected void init(Context context) {
        LayoutInflater.from(context).inflate(getTitleBarLayout(), this, true);
        ivLeft = (ImageView) findViewById(R.id.iv_title_left);
        tvLeft = (TextView) findViewById(R.id.tv_title_left);
        tvTitle = (TextView) findViewById(R.id.tv_title_center);
        tvRight = (TextView) findViewById(R.id.tv_title_right);
        ivRight = (ImageView) findViewById(R.id.iv_title_right);
        if (ivLeft != null) {
            // the back icon closes its page as the device's back does; a screen may set its own (setLeftIconAction)
            ivLeft.setOnClickListener(v -> ((Activity) getContext()).onBackPressed());
        }
    }

    /**
     * The layout of the bar; a subclass with its own layout names it here.
     */
    protected int getTitleBarLayout() {
        return R.layout.widget_title_bar;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }

    public String getTitle() {
        return tvTitle.getText().toString();
    }

    public ImageView getIvLeft() {
        return ivLeft;
    }

    public void setRightText(String text) {
        tvRight.setText(text);
        showRight(RIGHT_TEXT);
    }

    /**
     * 0 hides the right side, 1 shows its icon, 2 its text.
     */
    public void showRight(int type) {
        ivRight.setVisibility(type == RIGHT_ICON ? VISIBLE : GONE);
        tvRight.setVisibility(type == RIGHT_TEXT ? VISIBLE : GONE);
    }

    public void setRightIcon(Drawable icon) {
        ivRight.setImageDrawable(icon);
    }

    public void setRightTextAction(View.OnClickListener listener) {
        tvRight.setOnClickListener(listener);
    }

    public void setRightIconAction(View.OnClickListener listener) {
        ivRight.setOnClickListener(listener);
    }

    public void setLeftTextAction(View.OnClickListener listener) {
        tvLeft.setOnClickListener(listener);
    }

    public void setLeftIconAction(View.OnClickListener listener) {
        ivLeft.setOnClickListener(listener);
    }
}
