/*
 * A number field with "+" and "-" buttons for trade input. A button click first notifies
 * OnActionListener, then reads the field, steps it by minUnit without going below 0, and writes it
 * back formatted to decimals places. That write, like typing, passes through a TextWatcher that
 * strips a leading zero, cuts extra decimals and reports a changed value to OnNumChangeListener.
 * initSet derives minUnit and decimals from the step; call it after setEnable, because the button
 * labels show the step only if the view is enabled at that moment.
 */
package com.sina.ggt.trade.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.quote.QuoteUtils;

import java.util.Locale;

/**
 * 带加减按钮的输入框
 * 输入框 id = View id + R.id.view_num
 */
public class AddAndSubView extends LinearLayout {
    private TextView mAddView;
    private TextView mSubView;
    private EditText mEditText;
    private double minUnit = 1;//最小单位
    private int decimals = 0;//小数点位数
    private OnActionListener onActionListener;
    private OnNumChangeListener onNumChangeListener;
    private OnFocusListener onFocusListener;
    /**
     * The last value sent to OnNumChangeListener; it starts at 0, so a first value of 0 is not
     * reported.
     */
    private double lastNum = 0;
    /**
     * Decimal places used when the step is 1 or less, and for a zero step.
     */
    private static final int MAX_BIT = 3;

    public AddAndSubView(Context context) {
        super(context);
        initViews();
    }

    public AddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AddAndSubView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AddAndSubView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_add_sub_view, this);
        mAddView = findViewById(R.id.view_add);
        mSubView = findViewById(R.id.view_sub);
        mEditText = findViewById(R.id.view_num);
        //id = View id + R.id.view_num
        mEditText.setId(getId() + R.id.view_num);
        mAddView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                addSunNum(true);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mSubView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                addSunNum(false);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();

                // Drops a leading zero unless a point follows: "05" becomes "5" and "0.5" stays.
                // s.delete runs this watcher again on the new text.
                if (text.startsWith("0") && text.trim().length() > 1
                        && !text.substring(1, 2).equals(".")) {
                    s.delete(0, 1);
                    text = s.toString();
                }
                //限制小数点后位数
                int pointIndex = text.indexOf(".");
                // With decimals 2, "1.2345" has its point at index 1 and 4 digits after it, so
                // everything from index 4 on is deleted, leaving "1.23"; a text that starts with
                // "." is not cut, because the point must come after index 0.
                if (pointIndex > 0 && text.length() - pointIndex - 1 > decimals) {
                    s.delete(pointIndex + decimals + 1, s.length());
                    text = s.toString();
                }
                if (onNumChangeListener != null) {
                    double num = QuoteUtils.parseDouble(text);
                    // Only a real change is reported, so the nested runs caused by the deletes
                    // above do not report the same number twice.
                    if (num != lastNum) {
                        lastNum = num;
                        onNumChangeListener.onNumChange(num);
                    }
                }
            }
        });
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (onFocusListener != null) {
                    onFocusListener.onFocus(hasFocus);
                }
            }
        });
    }

    /**
     * The action listener is called before the value changes, so it still sees the old text.
     */
    private void addSunNum(boolean isAdd) {
        if (onActionListener != null) {
            if (isAdd) {
                onActionListener.addNum();
            } else {
                onActionListener.subNum();
            }
        }
        String text = mEditText.getText().toString();
        double value = 0;
        if (!TextUtils.isEmpty(text)) {
            // Empty text, or text that is no number yet such as ".", counts as 0.
            value = QuoteUtils.parseDouble(text);
            if (QuoteUtils.isError(value)) value = 0;
        }
        if (isAdd) {
            value += minUnit;
        } else {
            value -= minUnit;
            // Subtraction stops at 0: 0.5 minus a step of 1 gives 0, not -0.5.
            if (value <= 0) value = 0;
        }
        // Locale.US keeps "." as the decimal point, which the watcher's cut and the parser expect;
        // setText also runs the watcher and so reaches OnNumChangeListener.
        mEditText.setText(String.format(Locale.US, "%." + decimals + "f", value));
    }

    /**
     * 输入框
     */
    public EditText getEditText() {
        return mEditText;
    }

    /**
     * 最小单位
     */
    public double getMinUnit() {
        return minUnit;
    }


    public String getTextNum() {
        return mEditText.getText().toString();
    }

    /**
     * @param num     每次点击变化的最小数字
     * @param decimal 小数点后位数
     */
    public void initSet(double num, int decimal) {
        // Steps above 1 are kept as given; smaller ones pass through QuoteUtils.formatDecimal with
        // MAX_BIT places.
        minUnit = num > 1 ? num : QuoteUtils.formatDecimal(num, MAX_BIT);
        decimals = decimal;
        //设置属性
        if (QuoteUtils.isZero(num)) {
            decimals = MAX_BIT;
            minUnit = 0.001;
        } else {
            // decimals comes from how the step prints: "0.01" gives 4 - 2 = 2 places, and a step
            // that prints without a leading "0", such as "5.0", gives 0; the decimal argument
            // survives only if the text starts with "0" but has no "." at index 1.
            String numText = String.valueOf(minUnit);
            if (numText.startsWith("0") && numText.length() > 1) {
                if (numText.substring(1, 2).equals(".")) {
                    decimals = numText.length() - 2;
                }
            } else {
                decimals = 0;
            }
        }
        mAddView.setText(isEnabled() ? "+" + String.format("%." + decimals + "f", minUnit) : "+");
        mSubView.setText(isEnabled() ? "-" + String.format("%." + decimals + "f", minUnit) : "-");
    }

    public void setEditTextInputType(int type) {
        mEditText.setInputType(type);
    }

    /**
     * 设置是否可用
     */
    public void setEnable(boolean enable) {
        super.setEnabled(enable);
        mEditText.setEnabled(enable);
        mAddView.setClickable(enable);
        mSubView.setClickable(enable);
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public void setOnFocusListener(OnFocusListener onFocusListener) {
        this.onFocusListener = onFocusListener;
    }


    public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }


    /**
     * Uses the current decimals, so call it after initSet to get matching places.
     */
    public void setTextNum(double num) {
        mEditText.setText(String.format(Locale.US, "%." + decimals + "f", num));
    }

    public interface OnActionListener {
        void addNum();

        void subNum();
    }

    public interface OnNumChangeListener {
        void onNumChange(double num);
    }

    public interface OnFocusListener {
        void onFocus(boolean hasFocus);
    }
}
