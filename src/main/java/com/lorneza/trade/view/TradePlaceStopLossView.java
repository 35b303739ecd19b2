/*
 * Hosts a stop-loss order form: three price inputs (take-profit, stop-loss, trigger), a quantity
 * input, four position-fraction buttons and a validity radio group, all inflated from one layout
 * in initViews. Every user action on these children goes to a single OnClickActionListener set by
 * the owner, and each call is null-checked, so events before registration are dropped. The owner
 * drives the form the other way through setters, getters and clear methods that delegate to the
 * child views. setStockType configures each price input through initSet, and the stock type is the
 * only field this view writes into its own saved instance state.
 */
package com.lorneza.trade.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorneza.data.Stock;
import com.lorneza.trade.R;

public class TradePlaceStopLossView extends LinearLayout {

    /**
     * Codes returned by getValidDateLimitCode for the two validity radio buttons; the localized
     * labels come from getValidDateLimit instead.
     */
    public static final String VALID_TODAY = "DayOrder";
    public static final String VALID_BEFORE = "GoodTillCancel";

    /**
     * Callbacks for every user interaction on the form; onPositionClick receives the divisor of
     * the chosen fraction (4, 3, 2 or 1), and the price-change callbacks receive the value
     * reported by the child edit view.
     */
    public interface OnClickActionListener {
        void onTakeProfitNumClick();
        void onStopLossNumClick();
        void onStopTriggerClick();
        void onStopLossPriceChange(double price);
        void onTakeProfitPriceChange(double price);
        void onStopTriggerPriceChange(double price);
        void onStopLossFocusChange(boolean isFocus);
        void onQtyNumChange(double text);
        void onPositionClick(int ratio);
        void onValidityShow();
        void onValidityTip();
    }
    private OnClickActionListener mListener;

    private PriceEditView mTakeProfitPriceEdit;
    private PriceEditView mStopLossPriceEdit;
    private PriceEditView mTriggerPriceEdit;
    private QtyEditView mQtyEdit;
    private TextView mOneQuarter;
    private TextView mOneThird;
    private TextView mHalf;
    private TextView mFull;
    private TextView mUnitSizeText;
    private TextView mQtyDescText;
    private TextView mOpenInterest;
    private TextView mHoldingCost;
    private RadioGroup mValidateRadioGroup;
    /**
     * Last radio id seen by the change listener, used to drop repeated notifications for the same
     * button; it starts at 0 because the initial check in initViews runs before the listener is
     * attached.
     */
    private int mLastRadioGroupCheckId;

    /**
     * Stored so onSaveInstanceState can persist it and onRestoreInstanceState can re-apply it
     * through setStockType.
     */
    private int mStockType;

    /**
     * Set true by setDefaultPriceNum when it writes computed prices; read and cleared only through
     * isDefault and setDefault.
     */
    private boolean isDefault = false;

    public TradePlaceStopLossView(Context context) {
        super(context);
        initViews(context);
    }

    public TradePlaceStopLossView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_trade_place_stop_loss, this);
        mTakeProfitPriceEdit = (PriceEditView) findViewById(R.id.take_profit_price);
        mStopLossPriceEdit = (PriceEditView) findViewById(R.id.stop_loss_price);
        mTriggerPriceEdit = (PriceEditView) findViewById(R.id.stop_loss_trigger_price);
        mQtyEdit = (QtyEditView) findViewById(R.id.text_trade_place_qty);

        mOneQuarter = (TextView) findViewById(R.id.button_trade_place_one_quarter);
        mOneThird = (TextView) findViewById(R.id.button_trade_place_one_third);

        mHalf = (TextView) findViewById(R.id.button_trade_place_half);
        mFull = (TextView) findViewById(R.id.button_trade_place_full);

        mUnitSizeText = (TextView) findViewById(R.id.text_trade_place_unit_size);
        mQtyDescText = (TextView) findViewById(R.id.text_trade_place_qty_desc);
        mOpenInterest = (TextView) findViewById(R.id.open_interest_text);
        mHoldingCost = (TextView) findViewById(R.id.holding_cost_text);

        mValidateRadioGroup = (RadioGroup) findViewById(R.id.group_condition_valid);
        // Checking before the listener is attached means the default day-order selection never
        // triggers onValidityShow.
        mValidateRadioGroup.check(R.id.today_valid);
        mValidateRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int resId) {
                // Duplicate notifications for the already recorded id are ignored, so
                // onValidityShow fires once per switch to the cancel-before option.
                if (mLastRadioGroupCheckId == resId) {
                    return;
                }
                mLastRadioGroupCheckId = resId;

                // Only switching to the cancel-before button notifies the owner; the day-order
                // branch just records the id.
                if (resId == R.id.today_valid) {
                    // nothing to show for day orders
                } else if (resId == R.id.cancel_before_valid) {
                    if (mListener != null) {
                        mListener.onValidityShow();
                    }
                }
            }
        });

        findViewById(R.id.valid_limit_tips).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onValidityTip();
                }
            }
        });

        mTakeProfitPriceEdit.setOnNumChangeListener(new PriceEditView.OnNumChangeListener() {
            @Override
            public void onNumChange(double num) {
                if (mListener != null) {
                    mListener.onTakeProfitPriceChange(num);
                }
            }
        });
        // Both stepper directions report the same onTakeProfitNumClick with no argument, so the
        // callback carries no direction or value; the owner reads the new price through
        // getTakeProfitPriceNum.
        mTakeProfitPriceEdit.setOnActionListener(new PriceEditView.OnActionListener() {
            @Override
            public void addNum() {
                if (mListener != null) {
                    mListener.onTakeProfitNumClick();
                }

            }

            @Override
            public void subNum() {
                if (mListener != null) {
                    mListener.onTakeProfitNumClick();
                }

            }
        });

        // Only the stop-loss input forwards focus changes; the take-profit and trigger inputs have
        // no focus listener.
        mStopLossPriceEdit.setOnEditFocusChangeListener(new PriceEditView.OnEditFocusChangeListener() {
            @Override
            public void onFocusChange(boolean isFocus) {
                if (mListener != null) {
                    mListener.onStopLossFocusChange(isFocus);
                }
            }
        });

        mStopLossPriceEdit.setOnActionListener(new PriceEditView.OnActionListener() {
            @Override
            public void addNum() {
                if (mListener != null) {
                    mListener.onStopLossNumClick();
                }
            }

            @Override
            public void subNum() {
                if (mListener != null) {
                    mListener.onStopLossNumClick();
                }
            }
        });

        mTriggerPriceEdit.setOnActionListener(new PriceEditView.OnActionListener() {
            @Override
            public void addNum() {
                if (mListener != null) {
                    mListener.onStopTriggerClick();
                }
            }

            @Override
            public void subNum() {
                if (mListener != null) {
                    mListener.onStopTriggerClick();
                }
            }
        });

        mStopLossPriceEdit.setOnNumChangeListener(new PriceEditView.OnNumChangeListener() {
            @Override
            public void onNumChange(double num) {
                if (mListener != null) {
                    mListener.onStopLossPriceChange(num);
                }
            }
        });

        mTriggerPriceEdit.setOnNumChangeListener(new PriceEditView.OnNumChangeListener() {
            @Override
            public void onNumChange(double num) {
                if (mListener != null) {
                    mListener.onStopTriggerPriceChange(num);
                }
            }
        });

        mQtyEdit.setOnNumChangeListener(new QtyEditView.OnNumChangeListener() {
            @Override
            public void onNumChange(double num) {
                if (mListener != null) {
                    mListener.onQtyNumChange(num);
                }
            }
        });

        // Each fraction button passes its divisor to the owner first, then marks itself selected;
        // for example the quarter button sends 4 and invalidateChargeBtn(4) leaves only
        // mOneQuarter selected.
        mOneQuarter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onPositionClick(4);
                }
                invalidateChargeBtn(4);
            }
        });
        mOneThird.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onPositionClick(3);
                }
                invalidateChargeBtn(3);
            }
        });
        mHalf.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onPositionClick(2);
                }
                invalidateChargeBtn(2);
            }
        });
        mFull.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onPositionClick(1);
                }
                invalidateChargeBtn(1);
            }
        });
    }

    /**
     * Wraps the superclass state in a Bundle under "super_data" next to the stock type, so
     * onRestoreInstanceState expects exactly this Bundle shape.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("super_data", super.onSaveInstanceState());

        bundle.putInt("stockType", mStockType);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state was produced by onSaveInstanceState above; a missing
        // stockType key restores as 0.
        Bundle bundle = (Bundle) state;
        Parcelable superData = bundle.getParcelable("super_data");

        int stockType = bundle.getInt("stockType", 0);

        // Superclass state is restored first, then setStockType re-applies the saved type to the
        // three price inputs.
        super.onRestoreInstanceState(superData);

        // initSet
        setStockType(stockType);
    }

    public void setQtyNum(double num) {
        mQtyEdit.setQtyNum(num);
    }

    /**
     * Returns the raw text of the quantity input, while getQtyNum below returns its numeric value.
     */
    public String getQtyNumText() {
        return mQtyEdit.getTextNum();
    }

    public double getQtyNum() {
        return mQtyEdit.getQtyNum();
    }

    public void showTakeProfitPopTip(String errorTips, boolean isError) {
        mTakeProfitPriceEdit.showPopupWindowTips(errorTips, isError);
    }

    public void showStopLossPopTip(String errorTips, boolean isError) {
        mStopLossPriceEdit.showPopupWindowTips(errorTips, isError);
    }

    public void showTriggerPopTip(String errorTips, boolean isError) {
        mTriggerPriceEdit.showPopupWindowTips(errorTips, isError);
    }

    /**
     * Releases the popup windows of all three price inputs in one call.
     */
    public void releasePops() {
        mTakeProfitPriceEdit.releasePopWindow();
        mStopLossPriceEdit.releasePopWindow();
        mTriggerPriceEdit.releasePopWindow();
    }

    /**
     * Each price is available in two forms, the text from getPriceNumText and the number from
     * getPriceNum; the matching setter writes a double back through setTextNum.
     */
    public String getTakeProfitPrice() {
        return mTakeProfitPriceEdit.getPriceNumText();
    }

    public double getTakeProfitPriceNum() {
        return mTakeProfitPriceEdit.getPriceNum();
    }

    public void setTakeProfitPrice(double num) {
        mTakeProfitPriceEdit.setTextNum(num);
    }

    public String getStopLossPrice() {
        return mStopLossPriceEdit.getPriceNumText();
    }

    public double getStopLossPriceNum() {
        return mStopLossPriceEdit.getPriceNum();
    }

    public void setStopLossPrice(double num) {
        mStopLossPriceEdit.setTextNum(num);
    }

    public String getTriggerPriceString() {
        return mTriggerPriceEdit.getPriceNumText();
    }

    public double getTriggerPriceNum() {
        return mTriggerPriceEdit.getPriceNum();
    }

    public void setTriggerPriceNum(double num) {
        mTriggerPriceEdit.setTextNum(num);
    }

    public void clearProfitPrice() {
        mTakeProfitPriceEdit.reset();
    }

    public void clearStopLossPrice() {
        mStopLossPriceEdit.reset();
    }

    public void clearTriggerPrice() {
        mTriggerPriceEdit.reset();
    }

    public void clearQty() {
        mQtyEdit.reset();
    }

    /**
     * Resets the three price inputs and the quantity input; the position selection, validity
     * choice and isDefault flag keep their values.
     */
    public void clearAllEdit() {
        clearProfitPrice();
        clearStopLossPrice();
        clearTriggerPrice();
        clearQty();
    }

    public double getQtyEditMinUnit() {
        return mQtyEdit.getMinUnit();
    }

    public double getTakeProfitMinUnit() {
        return mTakeProfitPriceEdit.getMinUnit();
    }

    public double getStopLossMinUnit() {
        return mStopLossPriceEdit.getMinUnit();
    }

    public double getTriggerPriceMinUnit() {
        return mTriggerPriceEdit.getMinUnit();
    }

    public void setQtyEditEnable(boolean enable) {
        mQtyEdit.setEnable(enable);
    }

    public void setPriceEditEnable(boolean enable) {
        mStopLossPriceEdit.setEnable(enable);
        mTakeProfitPriceEdit.setEnable(enable);
        mTriggerPriceEdit.setEnable(enable);
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    /**
     * Fills all three price inputs with offsets from stock.getLastPrice chosen by stock type and
     * direction, then sets isDefault. With type 3, bOutLongPostUp true and a last price of 100,
     * the results are take-profit 96, stop-loss 103 and trigger 102.8; with false they are 104, 97
     * and 97.2. In every branch the trigger lies between the last price and the stop-loss.
     */
    public void setDefaultPriceNum(boolean bOutLongPostUp,Stock stock) {
        double t = 0;
        double s = 0;
        double p = 0;
        int iType = stock.getType();
        if(iType ==5 || iType==6 )
        {
            if (bOutLongPostUp) {
                t = stock.getLastPrice()-120;
                s = stock.getLastPrice()+100;
                p = stock.getLastPrice()+95;
            } else {
                t = stock.getLastPrice()+120;
                s = stock.getLastPrice()-100;
                p = stock.getLastPrice()-95;
            }
        }
        else if(iType ==3)
        {
            if (bOutLongPostUp) {
                t = stock.getLastPrice()-4;
                s = stock.getLastPrice()+3;
                p = stock.getLastPrice()+2.8;
            } else {
                t = stock.getLastPrice()+4;
                s = stock.getLastPrice()-3;
                p = stock.getLastPrice()-2.8;
            }
        }
        else if(iType ==4)
        {
            if (bOutLongPostUp) {
                t = stock.getLastPrice()-0.3;
                s = stock.getLastPrice()+0.2;
                p = stock.getLastPrice()+0.18;
            } else {
                t = stock.getLastPrice()+0.3;
                s = stock.getLastPrice()-0.2;
                p = stock.getLastPrice()-0.18;
            }
        }
        // A type other than 3, 4, 5 or 6 leaves all three values at 0, yet isDefault is still set
        // and the zeros are written into the inputs.
        isDefault = true;
        setTakeProfitPrice(t);
        setStopLossPrice(s);
        setTriggerPriceNum(p);
    }

    /**
     * The same type goes to initSet on each price input; mStockType keeps it so a restore can
     * re-apply it.
     */
    public void setStockType(int stockType) {
        mStockType = stockType;
        mTakeProfitPriceEdit.initSet(stockType);
        mStopLossPriceEdit.initSet(stockType);
        mTriggerPriceEdit.initSet(stockType);
    }

    /**
     * The quantity input is configured apart from the stock type: minUnit and digit go straight to
     * its initSet.
     */
    public void setQtyEditInitSet(double minUnit, int digit) {
        mQtyEdit.initSet(minUnit, digit);
    }

    public void setOpenInterestText(String text) {
        mOpenInterest.setText(text);
    }

    public void setHoldingCost(String text) {
        mHoldingCost.setText(text);
    }

    public void setUnitSizeText(Spanned text) {
        mUnitSizeText.setText(text);
    }

    /**
     * Unlike setUnitSizeText this also makes the description visible, and nothing in this view
     * hides it again.
     */
    public void setQtyDescText(Spanned text) {
        mQtyDescText.setText(text);
        mQtyDescText.setVisibility(View.VISIBLE);
    }

    /**
     * Divisor of the selected fraction button, 0 until one is chosen, which getPositionFormat maps
     * to "-".
     */
    private int mPositionChecked;
    /**
     * Selects at most one button: 4 quarter, 3 third, 2 half, 1 full; any other value, such as 0,
     * deselects all four. It does not notify the listener.
     */
    public void invalidateChargeBtn(int position) {
        mPositionChecked = position;
        mOneQuarter.setSelected(position == 4);
        mOneThird.setSelected(position == 3);
        mHalf.setSelected(position == 2);
        mFull.setSelected(position == 1);
    }

    /**
     * This overload enables or disables all four fraction buttons without changing which one is
     * selected.
     */
    public void invalidateChargeBtn(boolean enable) {
        mOneQuarter.setEnabled(enable);
        mOneThird.setEnabled(enable);
        mHalf.setEnabled(enable);
        mFull.setEnabled(enable);
    }

    public void setOnClickActionListener(OnClickActionListener listener) {
        mListener = listener;
    }

    /**
     * Checking cancel_before_valid here goes through the change listener, so it fires
     * onValidityShow unless that id was the last one recorded.
     */
    public void validateCheck(int id) {
        mValidateRadioGroup.check(id);
    }

    /**
     * Returns the localized label for the checked validity button, or an empty string when neither
     * button is checked.
     */
    public String getValidDateLimit() {
        int checkedId = mValidateRadioGroup.getCheckedRadioButtonId();
        String limit = "";
        if (checkedId == R.id.today_valid) {
            limit = getContext().getString(R.string.trade_place_today);
        } else if (checkedId == R.id.cancel_before_valid) {
            limit = getContext().getString(R.string.trade_place_before_cancel);
        }

        return limit;
    }

    /**
     * Same lookup as getValidDateLimit, but yields VALID_TODAY or VALID_BEFORE, or an empty string
     * when neither is checked.
     */
    public String getValidDateLimitCode() {
        int checkedId = mValidateRadioGroup.getCheckedRadioButtonId();
        String limitCode = "";
        if (checkedId == R.id.today_valid) {
            limitCode = VALID_TODAY;
        } else if (checkedId == R.id.cancel_before_valid) {
            limitCode = VALID_BEFORE;
        }

        return limitCode;
    }

    /**
     * Maps mPositionChecked to a localized fraction label; "-" covers 0 and any value outside 1 to
     * 4.
     */
    public String getPositionFormat() {
        String format = "-";
        if (mPositionChecked == 4) {
            format = getContext().getString(R.string.trade_place_one_quarter);
        } else if (mPositionChecked == 3) {
            format = getContext().getString(R.string.trade_place_one_third);
        } else if (mPositionChecked == 2) {
            format = getContext().getString(R.string.trade_place_half);
        } else if (mPositionChecked == 1) {
            format = getContext().getString(R.string.trade_place_full);
        }
        return format;
    }
}
