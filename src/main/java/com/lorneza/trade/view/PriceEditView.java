/*
 * A price input with minus and plus buttons beside an EditText, inflated from a shared add/sub
 * layout. The buttons step the price by amounts that TradeCalculator.getPriceSteps returns for the
 * stock type and current price. Entries 0, 1 and 2 of that array serve as the down step, the up
 * step and the decimal count. A TextWatcher removes a leading zero and cuts extra decimals. It
 * also refreshes the button labels and notifies OnNumChangeListener only when the parsed price
 * changes. mStockType stays 0 until initSet is called, and it feeds every step lookup here.
 */
package com.lorneza.trade.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortevio.logutil.Logger;
import com.lorneza.trade.R;
import com.lorneza.trade.util.NumberUtils;
import com.lorneza.trade.util.TradeCalculator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 类描述: 简介:+-自定义号码输入框
 */
public class PriceEditView extends LinearLayout {
    private TextView mAddView;
    private TextView mSubView;
    private EditText mEditText;
    /**
     * Down step of the current price tier, copied from entry 0 of the price steps on each label
     * refresh unless setMinUnit has locked it; only getMinUnit reads it here.
     */
    private double mMinUnit = 1;
    /**
     * Cleared by setMinUnit, after which label refreshes still update mDecimals and the labels but
     * leave mMinUnit at the given value.
     */
    private boolean enableMinUnitChange = true;
    /**
     * Decimal count of the current price tier; the watcher cuts typed input to it and setTextNum
     * formats with it.
     */
    private int mDecimals = 0;
    /**
     * Last price passed to OnNumChangeListener, so the watcher skips a callback when a rewrite
     * leaves the parsed value unchanged.
     */
    private double mLastNum = 0;

    private OnNumChangeListener mOnNumChangeListener;
    private OnActionListener mOnActionListener;
    private OnEditFocusChangeListener mOnEditFocusChangeListener;
    /**
     * Kept in a field so the attach and detach hooks can remove and re-add this exact watcher; the
     * cursor watcher added earlier is not touched there.
     */
    private TextWatcher mTextWatcher;

    /**
     * The tip popup, or null; showPopupWindowTips releases an earlier one before creating another.
     */
    private PopupWindow mPopupWindow;

    //股票类型
    private int mStockType;

    /**
     * Every constructor ends in initViews, so children and listeners exist before any setter runs.
     */
    public PriceEditView(Context context) {
        super(context);
        initViews();
    }

    public PriceEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PriceEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PriceEditView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Inflates the children into this layout and wires both buttons. It then adds two watchers:
     * one keeps the cursor at the end, and mTextWatcher validates and reports.
     */
    private void initViews() {
        inflate(getContext(), R.layout.layout_add_sub_view, this);
        mAddView = (TextView) findViewById(R.id.view_add);
        mSubView = (TextView) findViewById(R.id.view_sub);
        mEditText = (EditText) findViewById(R.id.view_num);
        // Derives the input's id from this view's own id, so two instances with different ids give
        // their inputs different ids.
        mEditText.setId(getId() + R.id.view_num);
        mEditText.setHint(R.string.trade_place_price_hint);

        //输入框增加“＋”事件监听
        mAddView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The action listener hears of the tap before the price is read and stepped, so it
                // sees the text as it was before the change.
                if (mOnActionListener != null) mOnActionListener.addNum();
                double nowPrice = getPriceNum();
                addSunNum(true, nowPrice);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        //输入框增加“－”事件监听
        mSubView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mOnActionListener != null) mOnActionListener.subNum();
                double nowPrice = getPriceNum();
                addSunNum(false, nowPrice);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mOnEditFocusChangeListener != null) {
                    mOnEditFocusChangeListener.onFocusChange(hasFocus);
                }
            }
        });

        //文本变化时将光标移到末尾
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including the setText from stepping and the watcher's own
                // deletions, putting the cursor after the last character.
                mEditText.setSelection(s.toString().length());
            }

            @Override
            public void afterTextChanged(Editable editable) {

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
                String inputStr = editable.toString();
                //限制最高位为 0
                if (inputStr.startsWith("0") && inputStr.trim().length() > 1
                        && !(inputStr.substring(1, 2).equals("."))) {
                    // Deleting re-enters this watcher with the shorter text, which does the
                    // remaining checks, so this pass stops; "05" becomes "5", while "0.5" is kept
                    // because its second character is a dot.
                    editable.delete(0, 1);
                    return;
                }
                double listen = getPriceNum();
                // Refreshes mDecimals for the typed price before the decimal check below, and
                // shows plain "+" and "-" labels when the field is empty.
                updateMinNumPrice(listen, TextUtils.isEmpty(inputStr));

                //限制小数位数
                int posDot = inputStr.indexOf(".");
                // A dot at index 0 gives posDot 0 and skips truncation, so ".12345" is not
                // shortened here.
                if (posDot > 0) {
                    //类型为2且价格为1时最多2位小数
                    if (mStockType == 2 && listen == 1) {
                        //只能输入2位小数
                        if (inputStr.length() - posDot > 3) {
                            // Keeps at most two digits after the dot: for "1.000" posDot is 1 and
                            // 5 - 1 = 4 > 3, so everything from index 3 goes, leaving "1.00".
                            editable.delete(posDot + 3, editable.length());
                        }
                    } else {
                        //只能输入mDecimals位小数
                        if (inputStr.length() - posDot - 1 > mDecimals) {
                            // With mDecimals 3, "12.34567" has posDot 2 and 8 - 2 - 1 = 5 digits
                            // after the dot, so deletion from index 6 leaves "12.345"; the
                            // deletion re-runs this watcher, which may already report the shorter
                            // value.
                            editable.delete(posDot + mDecimals + 1, editable.length());
                        }
                    }
                }
                // Reads the live text rather than inputStr, since a truncation above may already
                // have changed it; the tier is then refreshed for that final value.
                double curPrice = getPriceNum();
                updateMinNumPrice(curPrice, TextUtils.isEmpty(inputStr));

                //数字变化回调
                if (mOnNumChangeListener != null && curPrice != mLastNum) {
                    // A nested run from a deletion may already have reported this value, and the
                    // comparison with mLastNum keeps the listener from hearing it twice.
                    mLastNum = curPrice;
                    mOnNumChangeListener.onNumChange(curPrice);
                }
            }

        };
        //输入框实现数字的监听
        mEditText.addTextChangedListener(mTextWatcher);
    }


    public String getPriceNumText() {
        return mEditText.getText().toString();
    }

    /**
     * Refreshes the tier first so the format below uses the decimal count for priceNum; if that
     * tier has 3 decimals, 1.5 is written as "1.500". The setText also runs the watcher.
     */
    public void setTextNum(double priceNum) {
        updateMinNumPrice(priceNum);
        mEditText.setText(String.format(java.util.Locale.US, "%." + mDecimals + "f", priceNum));
    }

    //获取当前价格
    public double getPriceNum() {
        return NumberUtils.toDoubleSafe(mEditText.getText().toString());
    }

    public void clearEdit() {
        mEditText.getText().clear();
    }

    /**
     * Also sets this layout's enabled state, which the label refreshes check through isEnabled;
     * while disabled they show only "+" and "-".
     */
    public void setEnable(boolean enabled) {
        super.setEnabled(enabled);
        mEditText.setEnabled(enabled);
        mAddView.setClickable(enabled);
        mSubView.setClickable(enabled);
    }

    public void setOnNumChangeListener(OnNumChangeListener listener) {
        mOnNumChangeListener = listener;
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    public void setOnEditFocusChangeListener(OnEditFocusChangeListener listener) {
        mOnEditFocusChangeListener = listener;
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * 重置该快捷输入框
     */
    public void reset() {
        // Clearing runs the watcher on the empty text; the labels are then set plain and any
        // showing popup is closed.
        clearEdit();
        mAddView.setText("+");
        mSubView.setText("-");
        releasePopWindow();
    }


    /**
     * 更改价格
     *
     * @param car       true 代表加  false 代表减
     * @param nowPrice num
     */
    private void addSunNum(boolean car, double nowPrice) {

        //先获取到
        double[] priceSteps = TradeCalculator.getPriceSteps(mStockType, nowPrice);
        //强制先除除不尽的部分，如果有的话
        double cover = 0;
        // Picks the up step for plus and the down step for minus. Any part of nowPrice that
        // calcRemainder reports as not dividing by that step is removed first, with entry 2 as the
        // decimal count. The step is then applied and the result clamped at zero.
        double taget = car ? priceSteps[1] : priceSteps[0];
        // 1 代表加   0 代表减
        cover = TradeCalculator.calcRemainder(nowPrice, taget, (int) priceSteps[2]);
        if (cover != 0) {
            nowPrice = TradeCalculator.subtract3(nowPrice, cover);
        }

        //对nowPrice 进行处理
        nowPrice = car ? TradeCalculator.add2(nowPrice, priceSteps[1]) : TradeCalculator.subtract3(nowPrice, priceSteps[0]);
        if (nowPrice <= 0) {
            nowPrice = 0;
        }
        // Decimals are looked up again for the new price, because a step can move it into a
        // different tier than the old price had.
        int decimals = (int) TradeCalculator.getPriceSteps(mStockType, nowPrice)[2];
        // Stock type 2 at exactly 1 is written with two decimals, matching the watcher's
        // two-decimal rule for the same case.
        if (mStockType == 2 && nowPrice == 1) {
            mEditText.setText(String.format(java.util.Locale.US, "%.2f", nowPrice));
        } else {
            mEditText.setText(String.format(java.util.Locale.US, "%." + decimals + "f", (nowPrice)));
        }
        // 限制 样式
        updateMinNumPrice(getPriceNum());
    }


    /**
     * 根据 价格 调整最小细分单位的文本
     */
    private void updateMinNumPrice(double nowPrice) {
        // Writes the tier's decimal count and down step, then labels the buttons with the up and
        // down steps when enabled. With an up step of 0.01 and 2 decimals the plus label reads
        // "+0.01". These labels use the default locale, while the input text uses Locale.US.
        double[] priceSteps = TradeCalculator.getPriceSteps(mStockType, nowPrice);
        int decimals = (int) priceSteps[2];
        double go = priceSteps[0];
        double miniTag =  priceSteps[1];

        mDecimals = decimals;
        if (enableMinUnitChange) mMinUnit = go;
        mAddView.setText(isEnabled() ? "+" + String.format("%." + decimals + "f", (miniTag)) : "+");
        mSubView.setText(isEnabled() ? "-" + String.format("%." + decimals + "f",(go)) : "-");
    }

    // 可判段非空情况
    private void updateMinNumPrice(double nowPrice, boolean emputy) {
        // Same as the one-argument version, except that an empty field gets plain "+" and "-"
        // labels whatever the enabled state; the watcher passes the emptiness of the typed text.
        double[] priceSteps = TradeCalculator.getPriceSteps(mStockType, nowPrice);
        int decimals = (int) priceSteps[2];
        double go = priceSteps[0];
        double miniTag =  priceSteps[1];

        mDecimals = decimals;
        if (enableMinUnitChange) mMinUnit = go;
        if (emputy) {
            mAddView.setText("+");
            mSubView.setText("-");
        } else {
            mAddView.setText(isEnabled() ? "+" + String.format("%." + decimals + "f", (miniTag)) : "+");
            mSubView.setText(isEnabled() ? "-" + String.format("%." + decimals + "f",(go)) : "-");
        }
    }


    //必须要 指定 正股类型
    public void initSet(int stockType) {
        // Stock type used by every price step lookup here; it stays 0 until this is called.
        mStockType = stockType;
    }

    public double getMinUnit() {
        return mMinUnit;
    }

    /**
     * 已动态设置最小变动单位，则无法动态变更
     */
    public void setMinUnit(double minUnit) {
        // Locks the unit: later tier refreshes no longer overwrite mMinUnit, and nothing here
        // unlocks it.
        mMinUnit = minUnit;
        enableMinUnitChange = false;
    }


    /**
     * 输入框弹出提示。
     *
     * @param tips 内容
     * @param isNorm 是否使用正常色
     */
    public void showPopupWindowTips(String tips, boolean isNorm) {
        // Replaces any showing tip with a new non-focusable popup above the input, its arrow image
        // taken from a theme attribute chosen by isNorm. Any exception is only logged and is not
        // passed to the caller.
        Logger.debug("showWarningPopupWindow");
        try {
            releasePopWindow();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View popupView = inflater.inflate(R.layout.view_pop_tip_warnning, null);
            mPopupWindow = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

            TextView textView = (TextView) popupView.findViewById(R.id.text);
            ImageView imageView = (ImageView) popupView.findViewById(R.id.image_arrow);
            textView.setBackgroundResource(isNorm ? R.drawable.bg_popup_normal : R.drawable.bg_poup_warnning);
            //获取图片资源id
            int drawableResId = (isNorm ? getAttrTypedValue(R.attr.selfEditPopDownDrawable)
                    : getAttrTypedValue(R.attr.selfEditWarnPopDownDrawable)).resourceId;
            imageView.setImageResource(drawableResId);

            //设置文本和位置
            textView.setText(tips);
            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            //popupview 底部 到 mSubView 的偏移为 整个输入框的3/4 外加自己的高度
            int offsetY = mEditText.getHeight() * 3 / 4 + mPopupWindow.getContentView().getMeasuredHeight();
            mPopupWindow.setContentView(popupView);
            mPopupWindow.setOutsideTouchable(true);
            // A non-null background together with outside touch lets a tap outside close the
            // popup.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            // Anchored to the minus button, the x offset centres the popup over the input: with
            // the button 80 px wide, the input 200 px and the text 120 px, 80 + 100 - 60 = 120.
            mPopupWindow.showAsDropDown(mSubView,
                    mSubView.getWidth() + mEditText.getWidth() / 2 - textView.getMeasuredWidth() / 2, -offsetY);
        } catch (Exception e) {
            Logger.debug("showWarningPopupWindow Exception", e.getMessage());
        }
    }

    /**
     * Only a showing popup is dismissed and dropped; one no longer showing keeps its reference
     * until showPopupWindowTips assigns a new one.
     */
    public void releasePopWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * Resolves a theme attribute with references followed, so resourceId holds the final resource;
     * throws IllegalStateException when there is no context.
     */
    public TypedValue getAttrTypedValue(int which) {
        if (getContext() == null) {
            throw new IllegalStateException("getActivity is null");
        }

        // typedvalue has a 'data' field that holds the attribute data
        TypedValue tv = new TypedValue();
        getContext().getTheme().resolveAttribute(which, tv, true);
        return tv;
    }


    /**
     * Removing before adding leaves one registration of the watcher added in initViews, whether or
     * not detach removed it.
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
     * Receives the parsed price after the watcher's edits, only when it differs from the last
     * value sent.
     */
    public interface OnNumChangeListener {
        void onNumChange(double num);
    }

    /**
     * Told of a plus or minus tap before the step is applied.
     */
    public interface OnActionListener {
        void subNum();

        void addNum();
    }

    /**
     * Receives the input's focus changes, forwarded unchanged.
     */
    public interface OnEditFocusChangeListener {
        void onFocusChange(boolean hasFocus);
    }
}
