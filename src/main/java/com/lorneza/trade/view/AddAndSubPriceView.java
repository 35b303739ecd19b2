/*
 * Price entry widget made of a "+" button, a "-" button and an EditText, where the step sizes and
 * allowed decimal places come from TradeCalculator.getPriceSteps for the current stock type and
 * price. Each text change strips leading zeros, trims extra decimals, refreshes the step labels
 * and notifies the number listener only when the value really changed. Each button click first
 * notifies the action listener, then snaps the value down to the step grid, steps it and writes it
 * back, which re-enters the text watcher. initSet should be called before use, because the stock
 * type stays 0 until then.
 */
package com.lorneza.trade.view;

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

import com.lorneza.trade.R;
import com.lorneza.trade.util.TradeCalculator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * 取整到最小单位的加减数
 */

public class AddAndSubPriceView extends LinearLayout {
    private TextView mAddView;
    private TextView mSubView;
    private EditText mEditText;
    /**
     * Passed to every getPriceSteps call, so it decides the step bands and decimals; it stays 0
     * until initSet sets it.
     */
    private int mStockType;//股票类型

    // 加减操作的最小单位
    private double minUnit = 1.0;
    /**
     * Cleared for good by setMinUnit; after that, updateMinNumPrice no longer overwrites minUnit.
     * Here minUnit is only reported through getMinUnit, because stepping uses the getPriceSteps
     * values.
     */
    private boolean enableMinUnitChange = true;

    //预设的小数点位数
    private int decimals = 0;

    /**
     * Last value sent to onNumChangeListener; it suppresses repeated notices for the same number,
     * and because it starts at 0, an initial "0" is not reported.
     */
    private double lastNum = 0;

    private OnNumChangeListener onNumChangeListener;
    private OnActionListener onActionListener;


    public interface OnNumChangeListener {
        void onNumChange(double num);
    }

    public interface OnActionListener {
        void addNum();

        void subNum();
    }

    public AddAndSubPriceView(Context context) {
        super(context);
        initViews();
    }

    public AddAndSubPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AddAndSubPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AddAndSubPriceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_add_sub_view, this);
        mAddView = (TextView) findViewById(R.id.view_add);
        mSubView = (TextView) findViewById(R.id.view_sub);
        mEditText = (EditText) findViewById(R.id.view_num);
        // Adds this view's id to the inner EditText's id, so several instances in one hierarchy
        // give their EditTexts different ids.
        mEditText.setId((getId() + R.id.view_num));
        mAddView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                double num = getCurrentNum();
                addSunNum(true, num);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mSubView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                double num = getCurrentNum();
                addSunNum(false, num);
                NBSActionInstrumentation.onClickEventExit();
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
                String c = s.toString();
                // Drops a leading zero unless it is followed by a point: "05" becomes "5", while
                // "0.5" and a lone "0" are kept. Deleting from the Editable re-enters
                // afterTextChanged with the shorter text.
                if (c.startsWith("0") && c.trim().length() > 1) {
                    if (!c.substring(1, 2).equals(".")) {
                        s.delete(0, 1);
                        c = s.toString();
                    }
                }
                // Refreshes decimals for the current price band before the decimal trimming below,
                // which depends on it.
                double num = getCurrentNum();
                updateMinNumPrice(num);

                int index = c.indexOf(".");
                // A point at index 0, such as ".5", is not trimmed. With decimals 2, "12.345" has
                // its point at 2 and three decimals, so everything from index 5 is deleted, giving
                // "12.34".
                if (index > 0) {
                    int decimalsCount = c.length() - index - 1;
                    if (decimalsCount > decimals) {
                        s.delete(index + decimals + 1, s.length());
                    }
                }

                // Re-reads the value after any trimming, so the listener sees the number actually
                // shown.
                num = getCurrentNum();
                updateMinNumPrice(num);
                if (onNumChangeListener != null) {
                    if (num != lastNum) {
                        lastNum = num;
                        onNumChangeListener.onNumChange(num);
                    }
                }
            }
        });

    }

    private double getCurrentNum() {
        double num = 0;
        String str = mEditText.getText().toString();
        if (!TextUtils.isEmpty(str)) {
            try {
                num = Double.parseDouble(str);
            } catch (Exception ignored) {
            }
        }
        return num;
    }

    public void setEnable(boolean enabled) {
        super.setEnabled(enabled);
        mEditText.setEnabled(enabled);
        mAddView.setClickable(enabled);
        mSubView.setClickable(enabled);
    }

    public void setEditTextInputType(int typeText) {
        mEditText.setInputType(typeText);
    }

    public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * The action listener is told before any value changes. Per the comments below, getPriceSteps
     * returns the subtract step, the add step and the decimal count in that order.
     */
    private void addSunNum(boolean isAdd, double num) {
        if (onActionListener != null) {
            if (isAdd) {
                onActionListener.addNum();
            } else {
                onActionListener.subNum();
            }
        }
        double[] price = TradeCalculator.getPriceSteps(this.mStockType, num);
        /**
         * 获取价格和增减价的最小单位
         */
        int bitNum = (int) price[2];// 小数位
        double subPrice = price[0];//app设置交易减少的单位价格
        double addPrice = price[1];//app设置交易增加的单位价格

        // 先把当前值对齐到本次加减的单位
        double unit = isAdd ? addPrice : subPrice;
        // Snaps down to the step grid first. With add step 0.05 and 2 decimals, 10.03 gives mod 3
        // (1003 % 5) / 100 = 0.03, becomes 10.00 and then 10.05; with subtract step 0.05 it
        // becomes 10.00 and then 9.95.
        double mod = mod(num, unit, bitNum);
        if (mod != 0.0) {
            num = sub(num, mod);
        }
        num = isAdd ? add(num, addPrice) : sub(num, subPrice);

        // Values at or below zero are clamped to 0.
        if (num <= 0) num = 0;
        // Asks for the steps again for the new value, because stepping can move the price into a
        // band with a different decimal count.
        price = TradeCalculator.getPriceSteps(this.mStockType, num);
        bitNum = (int) price[2];// 小数位
        mEditText.setText(String.format(Locale.US, "%." + bitNum + "f", num));
        mEditText.setSelection(mEditText.getText().length());
        updateMinNumPrice(getCurrentNum());
    }

    /**
     * Sets decimals, which the watcher's trimming and setTextNum use, and sets minUnit unless
     * setMinUnit has pinned it. The buttons show the step sizes only while the view is enabled;
     * otherwise they show a bare sign.
     */
    private void updateMinNumPrice(double price) {
        //算下最小单位值
        double[] pricemin = TradeCalculator.getPriceSteps(this.mStockType, price);
        int bitDecmial = (int) pricemin[2];
        double subUnit = pricemin[0];//app设置交易减少的单位价格
        double addUnit = pricemin[1];//app设置交易增加的单位价格
        this.decimals = bitDecmial;
        if (enableMinUnitChange) {
            minUnit = subUnit;
        }
        mAddView.setText(isEnabled() ? ("+" + String.format("%." + bitDecmial + "f", addUnit)) : "+");
        mSubView.setText(isEnabled() ? ("-" + String.format("%." + bitDecmial + "f", subUnit)) : "-");
    }

    public String getTextNum() {
        return mEditText.getText().toString();
    }

    /**
     * Refreshes the band for num first, so the text is formatted with the decimals of that price
     * band.
     */
    public void setTextNum(double num) {
        updateMinNumPrice(num);
        mEditText.setText(String.format(Locale.US, "%." + this.decimals + "f", num));
        mEditText.setSelection(mEditText.getText().length());
    }

    /**
     * 股票初始化设置 根据股票类型来设置
     */
    public void initSet(int mStockType) {
        this.mStockType = mStockType;
    }

    public double getMinUnit() {
        return minUnit;
    }

    public void setMinUnit(double minUnit) {
        this.minUnit = minUnit;
        enableMinUnitChange = false;
    }

    /**
     * Works on the decimal strings of the doubles, so 0.3 - 0.1 gives 0.2 instead of the binary
     * result 0.19999999999999998.
     */
    private static double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        double substract = b1.subtract(b2).doubleValue();
        return substract;
    }

    /**
     * Same decimal-string approach for addition; the primitive arguments are autoboxed.
     */
    private static Double add(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return b1.add(b2).doubleValue();
    }

    /**
     * Scales both values to whole numbers at decimalCount places (rounded half up), takes the long
     * remainder and scales back; the sign follows v1. If either value is exactly zero it returns
     * 0. If v2 rounds to 0 after scaling (0.001 at 2 places gives 0.1, which rounds to 0), the
     * remainder throws, the exception is caught and 0 is returned.
     */
    private static double mod(double v1, double v2, int decimalCount) {
        double result = 0.0;
        if (Math.abs(v1) == 0.0 || Math.abs(v2) == 0.0) {
            return result;
        }
        BigDecimal b1 = BigDecimal.valueOf(v1 * Math.pow(10.0d, decimalCount)).setScale(0, RoundingMode.HALF_UP);
        BigDecimal b2 = BigDecimal.valueOf(v2 * Math.pow(10.0d, decimalCount)).setScale(0, RoundingMode.HALF_UP);
        try {
            result = (b1.longValue() % b2.longValue() * 1.0) / Math.pow(10.0d, decimalCount);
        } catch (Exception e) {
        }
        return result;
    }
}
