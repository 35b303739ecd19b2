/*
 * Quantity or price stepper with "+" and "-" buttons around an EditText, with two ways to set the
 * step. When mType is 0, every text change asks TradeCalculator.getPriceSteps for the stock type's
 * band and updates decimals, minUnit and the labels. Otherwise, initSet or setMinUnit fix a
 * constant step. Button clicks step by minUnit on a grid anchored at initNum rather than at zero,
 * and then move initNum to the newly shown value. The text watcher trims the input and notifies
 * the number listener only on a real change.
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

import com.nortevio.logutil.Logger;
import com.lorneza.data.Stock;
import com.lorneza.trade.R;
import com.lorneza.trade.util.NumberUtils;
import com.lorneza.trade.util.TradeCalculator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.skin.SkinManager;

import java.math.BigDecimal;
import java.util.Locale;

public class AddAndSubView extends LinearLayout {
    private TextView mAddView, mSubView;
    private EditText mEditText;
    private OnNumChangeListener onNumChangeListener;
    private OnActionListener onActionListener;

    // 加减操作的最小单位
    private double minUnit = 1;
    private boolean enableMinUnitChange = true;

    private int decimals = 0;
    /**
     * 0 turns on the price-band steps on every edit; any other value leaves minUnit and decimals
     * as initSet or setMinUnit left them.
     */
    private int mType;
    private int mStockType;//股票类型
    private double lastNum = 0;
    /**
     * Upper bound on decimals for units below 1, and the decimal count used when the unit is zero.
     */
    private static final int MAX_BIT = 3;

    /**
     * Origin of the step grid that addSunNum aligns to; it is always stored rounded to the
     * decimals in effect when it is set.
     */
    private double initNum;

    public interface OnNumChangeListener {
        void onNumChange(double num);
    }

    public interface OnActionListener {
        void addNum();

        void subNum();
    }

    public AddAndSubView(Context context) {
        super(context);
        initViews();
    }

    public AddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AddAndSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AddAndSubView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Both buttons get the same skin drawable, looked up through SkinManager.
     */
    public void setAddSubBg(int id) {
        this.mAddView.setBackground(SkinManager.getInstance().getDrawable(id));
        this.mSubView.setBackground(SkinManager.getInstance().getDrawable(id));
    }

    public void setAddSubTextColor(int colorRes) {
        this.mAddView.setTextColor(SkinManager.getInstance().getColorStateList(colorRes));
        this.mSubView.setTextColor(SkinManager.getInstance().getColorStateList(colorRes));
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_add_sub_view, this);
        mAddView = (TextView) findViewById(R.id.view_add);
        mSubView = (TextView) findViewById(R.id.view_sub);
        mEditText = (EditText) findViewById(R.id.view_num);
        mEditText.setId((getId() + R.id.view_num));
        mAddView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                addSunNum(true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mSubView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                addSunNum(false);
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
                if (c.startsWith("0") && c.trim().length() > 1) {
                    if (!c.substring(1, 2).equals(".")) {
                        s.delete(0, 1);
                        c = s.toString();
                    }
                }
                // In band mode this refreshes decimals before the trimming below, which depends on
                // it.
                updateAddSubUnitByPrice();

                int index = c.indexOf(".");
                if (index > 0) {
                    int decimalsCount = c.length() - index - 1;
                    if (decimalsCount > decimals) {
                        s.delete(index + decimals + 1, s.length());
                    }
                }

                if (onNumChangeListener != null) {
                    // Parses the text after this call's deletes. Each delete re-enters the
                    // watcher with the shortened text.
                    double num = NumberUtils.toDoubleSafe((Object) s.toString());
                    if (num != lastNum) {
                        lastNum = num;
                        onNumChangeListener.onNumChange(num);
                    }
                }
            }
        });

    }

    private void updateAddSubUnitByPrice() {
        if (mType == 0) {
            double num = getCurrentNum();
            updateMinNumPrice(num);
        }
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


    public void setMinUnit(double minUnit) {
        this.minUnit = minUnit;
        enableMinUnitChange = false;
    }

    /**
     * Sets decimals, and sets minUnit unless setMinUnit has pinned it. The labels show the
     * subtract and add steps only while the view is enabled.
     */
    private void updateMinNumPrice(double price) {
        //算下最小单位值
        double[] pricemin = TradeCalculator.getPriceSteps(mStockType, price);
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

    /**
     * Changing the enabled state does not relabel the buttons; the labels are only redrawn on the
     * next updateMinNumPrice or initSet.
     */
    public void setEnable(boolean enabled) {
        super.setEnabled(enabled);
        mEditText.setEnabled(enabled);
        mAddView.setEnabled(enabled);
        mSubView.setEnabled(enabled);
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
     * Offsets are measured in thousandths, so alignment is exact only for units of 0.001 or
     * coarser. With initNum 10, minUnit 0.5 and text 10.2: the offset is 200 and cur is 200, so
     * adding snaps to 10.0 and steps to 10.5, while subtracting gives 9.5. With text 9.8: the
     * offset is -200 and cur is -200, so adding snaps to 10.0, drops back to 9.5 and steps to
     * 10.0, while subtracting goes to 10.0 and then 9.5.
     */
    private void addSunNum(boolean isAdd) {
        if (onActionListener != null) {
            if (isAdd) {
                onActionListener.addNum();
            } else {
                onActionListener.subNum();
            }
        }
        String str = mEditText.getText().toString();
        double numOld = 0.0d;
        if (!TextUtils.isEmpty(str)) {
            numOld = getCurrentNum();
        }

        int curNumCompareInitNum = Double.valueOf(sub(numOld, initNum) * 1000).intValue();
        int cur = (int) (curNumCompareInitNum % (minUnit * 1000));
        if(isAdd){
            if (cur != 0) {
                double subNum = sub(numOld, cur / 1000.0d);
                if (numOld < initNum && curNumCompareInitNum < 0) {
                    numOld = subNum - minUnit;
                } else {
                    numOld = subNum;
                }
            }
            numOld += minUnit;
        } else {
            if (cur != 0) {
                numOld = sub(numOld, cur / 1000.0d);
            }
            numOld -= minUnit;
            // The result is never allowed below zero.
            if (numOld <= 0) {
                numOld = 0;
            }
        }
        // setText runs the watcher, which in band mode can change decimals before initNum is read
        // back below.
        mEditText.setText(String.format(Locale.US, "%." + this.decimals + "f", numOld));
        mEditText.setSelection(mEditText.getText().length());
        // initNum is taken from the formatted text, so the next click aligns to exactly the value
        // on screen.
        initNum = Double.valueOf(String.format(Locale.US, "%." + this.decimals + "f", numOld));
    }

    public String getTextNum() {
        return mEditText.getText().toString();
    }

    /**
     * Unlike the price view, this does not refresh the step band first; the current decimals are
     * used, and the watcher then runs on the new text.
     */
    public void setTextNum(double num) {
        mEditText.setText(String.format(Locale.US, "%." + this.decimals + "f", num));
        mEditText.setSelection(mEditText.getText().length());
    }

    /**
     * 设置初始化的num
     * @param initNum
     */
    public void setInitNum(double initNum) {
        // Rounds to the current decimals, so the call order matters: with decimals 0, 10.26 is
        // stored as 10.0. Calling initSet first gives the intended precision.
        this.initNum = Double.valueOf(String.format(Locale.US, "%." + this.decimals + "f", initNum));
    }

    /**
     * Checks are made in order HS, US, HK, giving 0, 2 and 1; a stock matching none of them gives
     * 3.
     */
    public int getType(Stock mStock) {
        int type = 3;
        if (mStock.isHsExchange()) {
            type = 0;
        } else if (mStock.isUsExchange()) {
            type = 2;
        } else if (mStock.isHkExchange()) {
            type = 1;
        }
        return type;
    }

    /**
     * 股票初始化设置 根据股票类型来设置
     */
    public void initStockType(Stock mStock) {
        this.mStockType = getType(mStock);
    }

    /**
     * 股票初始化设置
     */
    public void setType(int type) {
        this.mType = type;
    }

    /**
     * 股票初始化设置
     */
    public void initSet(double unit, int bitNum) {
        Logger.debug("initSet unit=" + unit + ",bitNum=" + bitNum);
        minUnit = unit > 1 ? unit : NumberUtils.roundDecimalsValue(unit, MAX_BIT);
        decimals = bitNum;
        if (NumberUtils.isZero(unit)) {
            this.decimals = MAX_BIT;
            minUnit = 1 / Math.pow(10.0d, this.decimals);
        } else {
            String number = String.valueOf(minUnit);
            if (number.startsWith("0") && number.length() > 1) {
                if (number.substring(1, 2).equals(".")) {
                    this.decimals = number.length() - 2;
                }
            } else {
                this.decimals = 0;
            }
        }
        Logger.debug("minUnit=" + minUnit + ",decimals=" + decimals);
        // Both labels show the same minUnit, unlike band mode, where the add and subtract steps
        // can differ.
        mAddView.setText(isEnabled() ? ("+" + String.format("%." + decimals + "f", minUnit)) : "+");
        mSubView.setText(isEnabled() ? ("-" + String.format("%." + decimals + "f", minUnit)) : "-");
    }

    public double getMinUnit() {
        return minUnit;
    }

    /**
     * Same decimal-string subtraction as the price view, but public so other classes can call it.
     */
    public static double sub(double value1, double value2) {
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        double substract = b1.subtract(b2).doubleValue();
        return substract;
    }

    public static Double add(Double value1, Double value2) {
        BigDecimal b1 = new BigDecimal(value1.toString());
        BigDecimal b2 = new BigDecimal(value2.toString());
        return b1.add(b2).doubleValue();
    }
}
