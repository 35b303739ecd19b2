/*
 * A quantity input with minus and plus buttons around a decimal EditText, reusing the add/sub
 * layout of the price field. initSet sets the step unit and decimal count. The buttons move the
 * quantity by that unit after dropping the whole-number part of any remainder. A TextWatcher
 * removes a leading zero and cuts digits past mDecimals. It reports the parsed value to
 * OnNumChangeListener only when that value changes, and reset returns the unit to 1 with no
 * decimals.
 */
package com.lorneza.trade.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.logutil.Logger;
import com.lorneza.trade.R;
import com.lorneza.trade.util.NumberUtils;
import com.lorneza.trade.util.TradeCalculator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 类描述: 简介:+-自定义号码输入框
 */
public class QtyEditView extends LinearLayout {
    //限制最多位数
    private static final int MAX_BIT = 3;//最多输入3位小数

    private TextView mAddView;
    private TextView mSubView;
    private EditText mEditText;
    /**
     * Step for both plus and minus; initSet sets it, falling back to 0.001 for a zero unit.
     */
    private double mMinUnit = 1;
    /**
     * Decimal count used both to cut typed digits and to format stepped values.
     */
    private int mDecimals = 0;
    /**
     * Last value sent to OnNumChangeListener, used to drop repeat callbacks.
     */
    private double mLastNum = 0;

    private OnNumChangeListener mOnNumChangeListener;
    private OnActionListener mOnActionListener;
    /**
     * Held so the attach and detach hooks remove and add this exact watcher.
     */
    private TextWatcher mTextWatcher;

    public QtyEditView(Context context) {
        super(context);
        initViews();
    }

    public QtyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public QtyEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public QtyEditView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_add_sub_view, this);
        mAddView = (TextView) findViewById(R.id.view_add);
        mSubView = (TextView) findViewById(R.id.view_sub);
        mEditText = (EditText) findViewById(R.id.view_num);
        // The inner id is derived from this view's id, so instances with different ids do not
        // share one.
        mEditText.setId(getId() + R.id.view_num);
        mEditText.setHint(R.string.trade_place_qty_hint);
        //输入框设置为有小数点
        setEditInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        //输入框增加“＋”事件监听
        mAddView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The action listener is called before the step, while the text still holds the
                // old quantity.
                if (mOnActionListener != null) mOnActionListener.addNum();
                addSunNum(true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        //输入框增加“－”事件监听
        mSubView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mOnActionListener != null) mOnActionListener.subNum();
                addSunNum(false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each deletion below runs this watcher again on the shortened text, which does
                // the rest after the leading-zero delete.
                String inputStr = editable.toString();
                //限制最高位为 0
                if (inputStr.startsWith("0") && inputStr.trim().length() > 1
                        && !(inputStr.substring(1, 2).equals("."))) {
                    // For "007" this deletes to "07", the nested run deletes again to "7" and
                    // handles decimals and the callback; "0.5" is left alone.
                    editable.delete(0, 1);
                    return;
                }
                //限制小数位数
                int posDot = inputStr.indexOf(".");
                //只能输入mDecimals位小数
                if (posDot > 0 && inputStr.length() - posDot - 1 > mDecimals) {
                    // With mDecimals 2, "3.14159" has 5 digits after the dot at index 1, so
                    // deletion from index 4 leaves "3.14"; with mDecimals 0, "3.5" becomes "3."
                    // and the dot stays.
                    editable.delete(posDot + mDecimals + 1, editable.length());
                }
                //变化回调
                if (mOnNumChangeListener != null) {
                    // Parses editable again rather than inputStr, because the truncation above may
                    // have shortened it; with no listener set, mLastNum is not updated.
                    double listen = NumberUtils.toDoubleSafe(editable.toString());
                    if (listen != mLastNum) {
                        mLastNum = listen;
                        mOnNumChangeListener.onNumChange(listen);
                    }
                }
            }
        };

        //输入框实现数字的监听
        mEditText.addTextChangedListener(mTextWatcher);
    }

    /**
     * Also sets this layout's enabled state; unlike the price field, the labels here do not depend
     * on it.
     */
    public void setEnable(boolean enabled) {
        super.setEnabled(enabled);
        mEditText.setEnabled(enabled);
        mAddView.setClickable(enabled);
        mSubView.setClickable(enabled);
    }

    /**
     * initViews sets a decimal number type here; callers may replace it.
     */
    public void setEditInputType(int type) {
        mEditText.setInputType(type);
    }

    public void setOnNumChangeListener(OnNumChangeListener listener) {
        mOnNumChangeListener = listener;
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    public void clearEdit() {
        mEditText.getText().clear();
    }

    /**
     * 重置该快捷输入框
     */
    public void reset() {
        // Clearing runs the watcher on the empty text; initSet(1, 0) then rewrites the unit and
        // decimals again and relabels the buttons.
        mEditText.getText().clear();
        mMinUnit = 1;
        mDecimals = 0;
        mLastNum = 0;
        initSet(1,0);
    }

    //输入框的 “+”或者 “－”处理
    private void addSunNum(boolean isAdd) {
        // With unit 100, a quantity of 250 leaves remainder 50, so it drops to 200; plus then
        // gives 300 and minus 100. The remainder is cast to int, so 2.5 with unit 1 keeps its 0.5
        // and plus gives 3.5 before formatting.
        double mNum = getQtyNum();
        //不足最小单位的部分（取整）
        int first = (int) (mNum % mMinUnit);
        double tagQty = 0;
        if (isAdd) {
            mNum = first != 0 ? TradeCalculator.subtract3(mNum, first) : mNum;
            //+一手股数
            tagQty = mNum + mMinUnit;
        } else {
            mNum = first != 0 ? TradeCalculator.subtract3(mNum, first) : mNum;
            //-一手股数
            tagQty = mNum - mMinUnit;
        }
        // Minus never goes below zero: from 50 with unit 100 the alignment gives 0, then -100,
        // clamped to 0.
        if (tagQty <= 0) {
            tagQty = 0;
        }
        // Formatting rounds to mDecimals, and the setText runs the watcher, which may report the
        // new value.
        setQtyNum(tagQty);
    }

    public String getTextNum() {
        return mEditText.getText().toString();
    }

    public double getQtyNum() {
        return NumberUtils.toDoubleSafe(mEditText.getText().toString());
    }

    /**
     * Uses Locale.US so the decimal separator is a dot, which the watcher's indexOf(".") relies
     * on.
     */
    public void setQtyNum(double qty) {
        mEditText.setText(String.format(java.util.Locale.US, "%." + mDecimals + "f", qty));
    }

    /**
     *
     * @param unit 细分单位
     * @param bitNum 小数位数
     */
    public void initSet(double unit, int bitNum) {
        Logger.debug("initSet unit=" + unit + ",bitNum=" + bitNum);
        // Units above 1 are kept as given; others are rounded to MAX_BIT decimals by
        // NumberUtils.roundDecimalsValue.
        mMinUnit = unit > 1 ? unit :  NumberUtils.roundDecimalsValue(unit,MAX_BIT);//默认三位小数
        mDecimals = bitNum;
        // When NumberUtils.isZero treats the unit as zero, stepping falls back to 0.001 with three
        // decimals; the labels below test unit != 0 exactly, so a unit of exactly 0 gets plain
        // labels.
        if(NumberUtils.isZero(unit)) {
            mDecimals = MAX_BIT;
            mMinUnit = 0.001;
        }
        Logger.debug("minUnit=" + mMinUnit + ",decimals=" + mDecimals);
        // initSet(100, 0) gives "+100" and "-100"; both labels show the same unit, unlike the
        // price field's separate up and down steps.
        mAddView.setText(unit != 0 ? "+" + String.format("%." + mDecimals + "f", (mMinUnit)) : "+");
        mSubView.setText(unit != 0 ? "-" + String.format("%." + mDecimals + "f", (mMinUnit)) : "-");
    }


    public double getMinUnit() {
        return mMinUnit;
    }

    /**
     * Remove-then-add keeps a single registration of the watcher added in initViews.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mEditText.removeTextChangedListener(mTextWatcher);
        mEditText.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        // mTextWatcher is removed here and added again in onAttachedToWindow; the listeners are kept.
        mEditText.removeTextChangedListener(mTextWatcher);
        super.onDetachedFromWindow();
    }

    /**
     * Receives the parsed quantity after the watcher's edits, only when it changes and only while
     * a listener is set.
     */
    public interface OnNumChangeListener {
        void onNumChange(double num);
    }

    /**
     * Told of a plus or minus tap before the quantity is stepped.
     */
    public interface OnActionListener {
        void subNum();

        void addNum();
    }
}
