package com.sina.ggt.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.R;

/**
 * Wraps a CheckBox inflated from layout_red_check_box and mirrors its checked state in checkState.
 * While the user toggles it, the text turns white with a hook icon when checked and red with an
 * add icon when not.
 */
public class RedCheckBox extends FrameLayout {

    private static final String TAG = "RedCheckBox";

    /**
     * 显示文字
     */
    private String contentStr;

    private boolean checkState;

    RedCheckBoxClickListener redCheckBoxClickListener;

    private CheckBox cb;

    private Drawable whiteHook;
    private Drawable redAdd;


    public RedCheckBox(Context context) {
        this(context, null);
    }

    public RedCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RedCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.RedCheckBox);
        // Index 0 is the first attribute of R.styleable.RedCheckBox. It is read here so contentStr
        // is ready when onFinishInflate applies it to the CheckBox.
        contentStr = t.getString(0);
        t.recycle();
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_red_check_box, this, true);
        cb = (CheckBox) findViewById(R.id.cb);

        //选中时的图标
        whiteHook = getResources().getDrawable(R.mipmap.icon_choice_hook_white);
        // setCompoundDrawables draws with the drawable's own bounds, so both icons need bounds set
        // here. Without them they would show at zero size.
        whiteHook.setBounds(0, 0, whiteHook.getMinimumWidth(),
                whiteHook.getMinimumHeight());
        //普通样式的图标
        redAdd = getResources().getDrawable(R.mipmap.icon_choice_add_white);
        redAdd.setBounds(0, 0, redAdd.getMinimumWidth(),
                redAdd.getMinimumHeight());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // cb is also assigned in initView, so setCheckState works when this view is built in code.
        // This runs when this view is inflated from XML.
        cb = (CheckBox) findViewById(R.id.cb);
        cb.setText(contentStr);
        cb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // checkState is updated before the listener runs, so isChecked() inside the
                // callback already returns the new value.
                checkState = cb.isChecked();
                if (redCheckBoxClickListener != null) {
                    redCheckBoxClickListener.onRedCheckBoxClick(RedCheckBox.this);
                }
                if (cb.isChecked()) {
                    showSelectStyle();
                } else {
                    showNoSelectStyle();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    private void showSelectStyle() {
        cb.setTextColor(Color.parseColor("#ffffff"));
        cb.setCompoundDrawables(null, null, whiteHook, null);
    }

    private void showNoSelectStyle() {
        cb.setTextColor(Color.parseColor("#ff3333"));
        cb.setCompoundDrawables(null, null, redAdd, null);
    }

    public boolean isChecked() {
        return checkState;
    }

    /**
     * Updates the check mark only. The text color and icon change only through user clicks.
     */
    public void setCheckState(boolean checkState) {
        this.checkState = checkState;
        cb.setChecked(checkState);
    }

    public interface RedCheckBoxClickListener {
        void onRedCheckBoxClick(RedCheckBox redCheckBox);
    }

    public void setRedCheckBoxClickListener(RedCheckBoxClickListener redCheckBoxClickListener) {
        this.redCheckBoxClickListener = redCheckBoxClickListener;
    }
}
