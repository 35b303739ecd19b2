/*
 * Shows a trading account's asset summary header: a total asset line, a cash value line, up to
 * seven value fields and a risk-level icon, placed in a container whose sub-layout inflate
 * replaces. inflateLayout must run before any update call, because it fetches the account manager
 * and binds the views the update methods write to. updateHeaderViews picks a branch by account
 * type (3 or any other), fills the header, then updateMktValues sums the portfolio's products into
 * totals. The type 3 path also writes its totals back into the Portfolio and the account manager,
 * and leaves long and short figures as a String[] tag on the title view for its click handler.
 * User actions go to the TradeMktInteractionListener.
 */
package com.lorneza.trade.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.logutil.Logger;
import com.lorneza.StockFormatter;
import com.lorneza.StockUtils2;
import com.lorneza.data.Stock;
import com.lorneza.trade.R;
import com.lorneza.trade.TradeManager;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.util.NumberUtils;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.httpprovider.data.Portfolio;
import com.sina.ggt.httpprovider.data.Product;
import com.sina.ggt.skin.SkinManager;

import java.util.HashMap;
import java.util.Map;

public class TradeMktView extends LinearLayout {

    /**
     * Receives every click and supplies eye status, dialog status and currency rates; the header
     * and market update methods call it without a null check, so setListener must run before them.
     */
    private TradeMktInteractionListener listener;
    private TextView mTextAssetLabel;
    private ImageView mImgExchange;
    private TextView mTextAsset;
    private TextView mTextAssetCNY;
    private ImageView mImgEye;

    /**
     * mTextValue1 to mTextValue5 are bound by every call to inflate, and what each one shows
     * depends on the account type branch that fills it.
     */
    private TextView mTextValue1;
    private TextView mTextValue2;
    private TextView mTextValue3;
    private TextView mTextValue4;
    private TextView mTextValue5;
    /**
     * Bound only by the finance, saxo and ib sub-layouts, so it stays null after a cash sub-layout
     * and every write to it is guarded.
     */
    private TextView mTextValue6;
    /**
     * Bound only by the finance sub-layout; every write to it is null-checked for that reason.
     */
    private TextView mTextValue7;
    /**
     * Also unbound after a cash sub-layout; updateImageLevel stores the level in its tag and the
     * description in its content description, and its click handlers read both back.
     */
    private ImageView mImgLevel;

    /**
     * Label view; updateSaxo declares a local double with the same name, so it reaches this field
     * as this.stockValue.
     */
    private TextView stockValue;
    private TextView useCash;
    private TextView useCashPro;
    private TextView stockIncrea;

    /**
     * Carries the String[4] of futures long, futures short, stock long and stock short totals
     * written by updateSaxo; for account type 3 its click handler passes them to onCFDClicked in
     * that order.
     */
    private View mClickedTitle;

    /**
     * Null until inflateLayout runs; inflate and the update methods read the account type and user
     * from it.
     */
    private TradeAccountManager mAccount;

    /**
     * Kept for the CashChangeDialog built inside the asset click handler.
     */
    Context context;
    

    public interface TradeMktInteractionListener {
        void onAssetClicked();

        void onDebtClicked();

        void onCashInEntrance(String amount);

        void onExchangeClicked();

        void onUpgradeBtnClicked();

        void onUpgradeTipsClicked();

        void onFrozenTipsClicked();

        /**
         * Takes the four totals in the order updateSaxo stores them on the title tag: futures
         * long, futures short, stock long, stock short.
         */
        void onCFDClicked(double futureLong, double futureShort, double stockLong, double stockShort);

        void onRiskLevelClicked(int level, String status);

        void saveEyesStatus();

        boolean getEyesStatus();

        void updateAllAssetStatus();

        void saveDialogAutoDisplayStatus(boolean status);

        boolean checkRiskDialogAutoDisplayed();

        /**
         * Index 1 multiplies the stored total asset cash into the CNY line; index 0 divides summed
         * values when a US account is shown.
         */
        double getCurrencyRate(int index);
    }

    public TradeMktView(Context context) {
        this(context, null);
    }

    public TradeMktView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here; only the header views of layout_trade_asset are bound,
     * and the value fields wait for inflateLayout.
     */
    public TradeMktView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate
        LayoutInflater.from(context).inflate(R.layout.layout_trade_asset, this, true);
        this.context = context;
        // other views
        mImgEye = (ImageView) findViewById(R.id.img_trade_asset_setting);
        mImgExchange = (ImageView) findViewById(R.id.text_trade_total_asset_exchange);
        mTextAsset = (TextView) findViewById(R.id.text_trade_total_asset);
        mTextAssetLabel = (TextView) findViewById(R.id.text_trade_total_asset_label);
        mTextAssetCNY = (TextView) findViewById(R.id.text_trade_total_asset_rmb);
    }

    public void setListener(TradeMktInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Always loads the saxo sub-layout, so the finance and cash branches of inflate never run from
     * here; the account manager must be set first because inflate reads the account type from it.
     */
    public void inflateLayout() {
        // init property views
        mAccount = TradeAccountManager.fromContext(getContext());
        inflate(R.layout.stub_trade_asset_saxo);
        mTextAssetLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handler sits between the instrumentation's enter and exit calls; exit is
                // placed after the listener check so it runs on every path.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener != null) {
                    listener.onAssetClicked();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mImgEye.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    // The status is read back after it is saved, so the icon and refresh follow
                    // the stored value rather than a local flag.
                    listener.saveEyesStatus();
                    if (listener.getEyesStatus()) {
                        mImgEye.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_asset_open));
                        // When the status reads open, the listener is asked to refresh every
                        // value; when it reads closed, closeEyes masks them in place.
                        listener.updateAllAssetStatus();
                    } else {
                        mImgEye.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_asset_close));
                        closeEyes();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mImgExchange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener != null) {
                    listener.onExchangeClicked();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * A null container is ignored, and removeAllViews is only called when there are children to
     * remove.
     */
    private void clearContainer(FrameLayout container) {
        if (container == null) {
            return;
        }
        if (container.getChildCount() != 0) {
            container.removeAllViews();
        }
    }

    /**
     * Swaps the container's child for the given sub-layout and rebinds the value fields. A field
     * that the new sub-layout lacks keeps its old reference unless the branch reassigns it.
     * Nothing happens if the container is missing.
     */
    private void inflate(@LayoutRes int layout) {
        FrameLayout container = (FrameLayout) findViewById(R.id.container);
        if (container == null) {
            return;
        }

        clearContainer(container);
        LayoutInflater.from(getContext()).inflate(layout, container);

        // Cash sub-layout: this branch binds only the upgrade button and the tips view, so
        // mImgLevel, mTextValue6 and mTextValue7 are not bound here.
        if (layout == R.layout.stub_trade_asset_cash) {
            final TextView textTips = (TextView) container.findViewById(R.id.text_tips);
            TextView textUpgrade = (TextView) container.findViewById(R.id.btn_upgrade);
            textUpgrade.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (listener != null) {
                        listener.onUpgradeBtnClicked();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // An upgrade status of "1" makes the tips view clickable. A status of "2" strips the
            // tips view's drawables and turns the button text into a checking notice. A null user
            // or any other status leaves both views as inflated.
            if (mAccount.getUser() != null && TextUtils.equals("1", mAccount.getUser().getUpgrade_status())) {
                textTips.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        if (listener != null) {
                            listener.onUpgradeTipsClicked();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else if (mAccount.getUser() != null && TextUtils.equals("2", mAccount.getUser().getUpgrade_status())){
                textTips.setCompoundDrawables(null, null, null, null);
                textUpgrade.setText(R.string.account_status_checking);
            }
        } else if (layout == R.layout.stub_trade_asset_finance) {
            // Finance sub-layout: the arrow icon toggles this expandable section and binds value
            // fields 6 and 7 together with the risk icon.
            final ExpandableLinearLayout mExpandableLl = (ExpandableLinearLayout) container
                    .findViewById(R.id.ll_container);
            mTextValue7 = (TextView) container.findViewById(R.id.text7);
            container.findViewById(R.id.iv_icon).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            // The arrow image is picked after the toggle from the isExpanded value
                            // read at that moment, not from the state before the click.
                            if (mExpandableLl.isExpanded()) {
                                mExpandableLl.collapse();
                            } else {
                                mExpandableLl.expand();
                            }
                            ((ImageView) view).setImageResource(
                                    mExpandableLl.isExpanded() ? R.mipmap.ic_down_gray : R.mipmap.ic_up_gray);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
            mImgLevel = (ImageView) container.findViewById(R.id.img_account_safety);
            mImgLevel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        // A missing tag falls back to level 0 and a missing content description to
                        // the safe text, so a tap before updateImageLevel has run still reports a
                        // safe level.
                        int level = 0;
                        if (v.getTag() != null) {
                            // The tag is unboxed as an Integer, which holds because
                            // updateImageLevel always stores an int.
                            level = (int) v.getTag();
                        }
                        String status = getResources().getString(R.string.trade_asset_risk_tips_safe);
                        if (v.getContentDescription() != null){
                            status = v.getContentDescription().toString();
                        }
                        Logger.debug("Image_Level_Click", "level: " + level + ", description: " + status);
                        listener.onRiskLevelClicked(level, status);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mTextValue6 = (TextView) container.findViewById(R.id.text6);
        } else if (layout == R.layout.stub_trade_asset_saxo || layout == R.layout.stub_trade_asset_ib) {
            mImgLevel = (ImageView) container.findViewById(R.id.img_account_safety);
            mImgLevel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        int level = 0;
                        if (v.getTag() != null) {
                            level = (int) v.getTag();
                        }
                        String status = getResources().getString(R.string.trade_asset_risk_tips_safe);
                        if (v.getContentDescription() != null){
                            status = v.getContentDescription().toString();
                        }
                        Logger.debug("Image_Level_Click", "level: " + level + ", description: " + status);
                        listener.onRiskLevelClicked(level, status);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mTextValue6 = (TextView) container.findViewById(R.id.text6);
        }
            // The steps from here on run for every sub-layout, so each one must contain the title
            // view and the text1 to text5 and label ids.
            mClickedTitle = container.findViewById(android.R.id.title);
            mClickedTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        // For account type 3 the handler needs the String[] from updateSaxo;
                        // before the first update the tag is null and zeros are sent. An array
                        // shorter than four sends nothing. Every other type opens the frozen tips
                        // instead.
                        if (mAccount.getAccountType() == 3) {
                            if (v.getTag() != null) {
                                String[] data = (String[]) v.getTag();
                                if (data.length >= 4) {
                                    listener.onCFDClicked(changNum(data[0]), changNum(data[1]), changNum(data[2]),
                                            changNum(data[3]));
                                }
                            } else {
                                listener.onCFDClicked(0, 0, 0, 0);
                            }
                        } else {
                            listener.onFrozenTipsClicked();
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mTextValue1 = (TextView) container.findViewById(R.id.text1);
            stockValue = (TextView) container.findViewById(R.id.stock_value);
            useCash = (TextView) container.findViewById(R.id.use_cash);
            useCashPro = (TextView) container.findViewById(R.id.use_cash_promise);
            stockIncrea = (TextView) container.findViewById(R.id.stock_increa);
            mTextValue2 = (TextView) container.findViewById(R.id.text2);
            mTextValue3 = (TextView) container.findViewById(R.id.text3);
            mTextValue4 = (TextView) container.findViewById(R.id.text4);
            mTextValue5 = (TextView) container.findViewById(R.id.text5);
            // INVISIBLE hides the exchange button for account types 2 and 3 but keeps its space in
            // the layout.
            if (mAccount.getAccountType() == 2 || mAccount.getAccountType() == 3) {
                mImgExchange.setVisibility(View.INVISIBLE);
            } else {
                mImgExchange.setVisibility(View.VISIBLE);
            }


    }

    /**
     * Parses a number that may contain comma separators by removing them. For example "1,234.56"
     * splits into "1" and "234.56", which join into 1234.56, while "12.5" has no comma and is
     * parsed as it is. Empty or non-numeric input throws NumberFormatException from
     * Double.parseDouble.
     */
    public double changNum(String src) {
        double dst;
        String[] numbers = src.split(",");
        if (numbers.length == 1) {
            dst = Double.parseDouble(src);
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < numbers.length; i++) {
                builder.append(numbers[i]);
            }
            dst = Double.parseDouble(builder.toString());
        }
        return dst;
    }

    /**
     * The header runs before updateMktValues, so the CNY line in the Ayers header reads the total
     * asset cash the portfolio already holds, not the one updateSaxo is about to store.
     */
    public void updateHeaderViews(@Nullable Portfolio account, boolean isUS) {
        switch (mAccount.getAccountType()) {
            case 3:
                updateSaxoHeaderViews(account);
                break;
            default:
                updateAyersHeaderViews(account, isUS);
                break;
        }
        updateMktValues(account, isUS);
    }

    /**
     * Sets the title's currency whether or not values are shown. When the eye is open it fills
     * cash, unrealized P/L, available margin and margin percentage, then derives a risk level from
     * the margin percentage.
     */
    private void updateSaxoHeaderViews(@Nullable Portfolio account) {
        String currency;
        // Base currency HKD gives the HKD label; USD and any other code fall back to the USD
        // label.
        switch (account.getBase_ccy()) {
            case "HKD":
                currency = getResources().getString(R.string.trade_fund_ccy_hsd);
                break;
            case "USD":
            default:
                currency = getResources().getString(R.string.trade_fund_ccy_usd);
                break;
        }
        mTextAssetLabel.setText(getResources().getString(R.string.trade_total_asset_label, currency));
        if (listener.getEyesStatus()) {
            mTextValue2.setText(NumberUtils.format(account.getTotal_avail_cash(), 2));
            mTextValue4.setText(NumberUtils.format(account.getUnrealized_margin_pl(), 2));
            mTextValue5.setText(NumberUtils.format(account.getTotal_avail_margin(), 2));
            if (mTextValue6 != null) {
                mTextValue6.setText(String.format("%s%%", NumberUtils.format(account.getMargin_pct(), 2)));
            }
            // 风险等级
            double margin_pct = NumberUtils.toDouble((Object) account.getMargin_pct());
            double first_threshold = NumberUtils.toDouble((Object) account.getFirst_threshold());
            double second_threshold = NumberUtils.toDouble((Object) account.getSecond_threshold());
            int level = 0;
            String description = getResources().getString(R.string.trade_asset_risk_tips_safe);
            // At or above the first threshold the account counts as dangerous: level 3 once the
            // second threshold is also reached, otherwise level 2. For example, with thresholds 80
            // and 100, a margin of 90 gives level 2, 120 gives level 3 and 50 gives level 0.
            if (margin_pct >= first_threshold) {
                level = margin_pct >= second_threshold ? 3 : 2;
                description = getResources().getString(R.string.risk_value_danger);
            } else {
                level = 0;
                description = getResources().getString(R.string.trade_asset_risk_tips_safe);
            }
            updateImageLevel(level, description);
            // The risk dialog opens by itself only for a nonzero level and only once, because the
            // shown flag is saved right after the dialog is requested.
            if (level != 0 && !listener.checkRiskDialogAutoDisplayed()) {
                listener.onRiskLevelClicked(level, description);
                listener.saveDialogAutoDisplayStatus(true);
            }
        }

    }

    /**
     * Formats the same total asset label with a US or HK currency name. When the eye is open it
     * fills the CNY line and the purchasing power, cash, used power and used margin fields from
     * either the USD or the HK fields of the portfolio.
     */
    private void updateAyersHeaderViews(@Nullable Portfolio account, boolean isUS) {
        String title;
        if (isUS) {
            title = String.format(getContext().getString(R.string.trade_total_asset_label),
                    getContext().getString(R.string.stock_currency_US));
        } else {
            title = String.format(getContext().getString(R.string.trade_total_asset_label),
                    getContext().getString(R.string.stock_currency_HK));
        }
        mTextAssetLabel.setText(title);
        if (listener.getEyesStatus()) {
            double currencyRate = listener.getCurrencyRate(1);
            // The CNY figure is the stored total asset cash times rate index 1, rounded to 2
            // decimals; for example 10000 at a rate of 0.9 gives 9000.00.
            String cny = NumberUtils.formatDouble(NumberUtils.parseDouble(account.getTotal_asset_cash()) * currencyRate, 2);
            if (isUS) {
                mTextAssetCNY.setText(getContext().getString(R.string.trade_total_asset_cny, cny));
                mTextValue2.setText(NumberUtils.format(account.getAvail_pp_usd(), 2));
                mTextValue4.setText(NumberUtils.format(account.getTotal_avail_cash_usd(), 2));
                mTextValue5.setText(NumberUtils.format(account.getUsed_pp_usd(), 2));
                if (mTextValue7 != null) {
                    mTextValue7.setText(NumberUtils.format(account.getUsed_margin_value_usd(), 2));
                }
            } else {
                mTextAssetCNY.setText(getContext().getString(R.string.trade_total_asset_cny, cny));
                mTextValue2.setText(NumberUtils.format(account.getAvail_pp(), 2));
                mTextValue4.setText(NumberUtils.format(account.getTotal_avail_cash(), 2));
                mTextValue5.setText(NumberUtils.format(account.getUsed_pp(), 2));
                if (mTextValue7 != null) {
                    mTextValue7.setText(NumberUtils.format(account.getUsed_margin_value(), 2));
                }
            }
        }
    }

    /**
     * Fills the fields for a layout that shows arrears and a graded risk only while the eye is
     * open. Base currency CNH gets the CNY label here, and mTextValue6 is used without a null
     * check, so it must be bound.
     */
    private void updateIBHeaderViews(@Nullable Portfolio account) {
        if (listener.getEyesStatus()) {
            String currency;
            switch (account.getBase_ccy()) {
                case "HKD":
                    currency = getResources().getString(R.string.trade_fund_ccy_hsd);
                    break;
                case "CNH":
                    currency = getResources().getString(R.string.trade_fund_ccy_cny);
                    break;
                case "USD":
                default:
                    currency = getResources().getString(R.string.trade_fund_ccy_usd);
                    break;
            }
            mTextAssetLabel.setText(getResources().getString(R.string.trade_total_asset_label, currency));
            mTextValue2.setText(NumberUtils.format(account.getTotal_avail_cash(), 2));
            mTextValue5.setText(NumberUtils.format(account.getAvail_pp(), 2));
            // Arrears "1" shows yes in the normal color; any other value shows no in the title
            // text color.
            mTextValue6.setText(TextUtils.equals("1", account.getArrears()) ? "是" : "否");
            mTextValue6.setTextColor(SkinManager.getInstance().getColor(TextUtils.equals("1", account.getArrears())
                    ? R.color.ggt_trade_common_color_normal
                    : R.color.ggt_trade_common_text_title));
            String grade = account.getSafe_grade();
            Logger.debug("UpdateIBHeadersViewError", "grade is: " + grade);
            // TextUtils.isEmpty covers null too, and switching on a null String throws
            // NullPointerException, so a missing grade becomes an empty string first.
            if (TextUtils.isEmpty(grade)) {
                grade = "";
            }
            String description = getResources().getString(R.string.trade_asset_risk_tips_safe);
            int level = 0;
            switch (grade) {
                // Grade "1" maps to level 2 and grade "2" to level 3, both with the day risk text.
                // Any other grade becomes level -1 with the night risk text only when night_wind
                // parses below zero; otherwise it stays level 0, safe.
                case "1":
                case "2":
                    if (TextUtils.equals("1", grade)) {
                        level = 2;
                    } else if (TextUtils.equals("2", grade)) {
                        level = 3;
                    }
                    description = getResources().getString(R.string.risk_level_day);
                    break;
                default:
                    if (NumberUtils.parseDouble(account.getNight_wind()) < 0) {
                        level = -1;
                        description = getResources().getString(R.string.risk_level_night);
                    }
            }
            updateImageLevel(level, description);
            if (level != 0 && !listener.checkRiskDialogAutoDisplayed()) {
                listener.onRiskLevelClicked(level, description);
                listener.saveDialogAutoDisplayStatus(true);
            }
        }
    }

    /**
     * Masks every bound value with the hidden placeholder and disables the total asset click so
     * the masked text is never opened in the cash dialog.
     */
    public void closeEyes() {
        mTextAsset.setClickable(false);
        mTextAsset.setText(R.string.trade_value_double_invisiable);
        mTextValue1.setText(R.string.trade_value_invisiable);
        mTextValue2.setText(R.string.trade_value_invisiable);
        mTextValue3.setText(R.string.trade_value_invisiable);
        mTextValue4.setText(R.string.trade_value_invisiable);
        mTextValue5.setText(R.string.trade_value_invisiable);
        if (mTextValue6 != null) {
            mTextValue6.setText(R.string.trade_value_invisiable);
        }
        if (mTextValue7 != null) {
            mTextValue7.setText(R.string.trade_value_invisiable);
        }
    }

    /**
     * Same shape as closeEyes but with the empty-price placeholders, for when there is no value to
     * show; the total asset click is also disabled.
     */
    public void updateWithNoneValues() {
        mTextAsset.setClickable(false);
        mTextAsset.setText(R.string.null_price_double);
        mTextValue1.setText(R.string.null_price);
        mTextValue2.setText(R.string.null_price);
        mTextValue3.setText(R.string.null_price);
        mTextValue4.setText(R.string.null_price);
        mTextValue5.setText(R.string.null_price);
        if (mTextValue6 != null) {
            mTextValue6.setText(R.string.null_price);
        }
        if (mTextValue7 != null) {
            mTextValue7.setText(R.string.null_price);
        }
    }

    /**
     * Does nothing for a null portfolio or while the eye is closed, so masked placeholders are not
     * overwritten with real figures.
     */
    public void updateMktValues(@Nullable Portfolio account, boolean isUS) {
        if (account == null) {
            return;
        }
        if (listener.getEyesStatus()) {
            switch (mAccount.getAccountType()) {
                case 3:
                    updateSaxo(account);
                    break;
                default:
                    updateAyers(account, isUS);
                    break;
            }
        }
    }

    /**
     * Sums each product in base-currency terms through its rate and splits it by asset type. CFDs
     * and futures go into long or short exposure by the sign of qty times price times contract
     * unit, and into P/L. Any other asset adds to plain P/L and market value. Products whose stock
     * TradeManager cannot supply are skipped.
     */
    private void updateSaxo(@NonNull Portfolio account) {
        // The local stockValue shadows the label field of the same name; the labels further down
        // are reached through this.stockValue.
        double futureValue = 0,stockValue = 0, stockWind = 0,  stockLog = 0,stockShort = 0,futureLog = 0,futureShort = 0,futureWind = 0;
        for (Product prod : account.getProducts()) {
            Stock stock = TradeManager.getInstance().getStock(prod.getStock());
            if (stock == null) {
                continue;
            }

            double rate = NumberUtils.toDouble((Object) prod.getRate());
            long qty = NumberUtils.parseLong(prod.getQty());
            // Price minus average cost, rounded to the stock's decimal digits before it is
            // multiplied out.
            double diffVal = NumberUtils.round(StockUtils2.getPrice(stock) - NumberUtils.toDouble((Object) prod.getAvg_cost()),
                    stock.getDecimalDigits());
            double stockUSD = qty * StockUtils2.getPrice(stock)
                    * NumberUtils.parseUnit(prod.getContract_unit());
            if(TextUtils.equals("CfdOnStock", prod.getAsset_type())) {
                if (stockUSD >= 0) {
                    stockLog += stockUSD * rate;
                } else {
                    stockShort += stockUSD * rate;
                }
                stockWind += qty * diffVal * rate;

            } else if(TextUtils.equals("ContractFutures", prod.getAsset_type())) {
                if (stockUSD >= 0) {
                    futureLog += stockUSD * rate;
                } else {
                    futureShort += stockUSD * rate;
                }
                futureWind += qty * diffVal * rate * NumberUtils.parseUnit(prod.getContract_unit());
            }else {
                // Worked example for a plain stock with qty 100, price 12.5, average cost 10, a
                // contract unit parsed as 1 and rate 7.8: diffVal is 2.5, stockUSD is 1250, so
                // 1950 is added to P/L and 9750 to market value.
                stockValue += qty * diffVal * rate;
                futureValue += stockUSD * rate;
            }
        }
        // The existing tag array is reused when there is one, so the title view always carries the
        // latest four totals, each formatted to 2 decimals for changNum to parse back later.
        Object tag = mClickedTitle.getTag();
        if (tag == null) {
            tag = new String[4];
        }
        String[] data = (String[]) tag;
        data[0] = NumberUtils.formatDouble(futureLog, 2);
        data[1] = NumberUtils.formatDouble(futureShort, 2);
        data[2] = NumberUtils.formatDouble(stockLog, 2);
        data[3] = NumberUtils.formatDouble(stockShort, 2);


        mClickedTitle.setTag(data);
        // Total asset is the plain market value plus the unrealized margin P/L plus the available
        // cash; for example 9750 + 200 + 5000 gives 14950.00.
        double asset = NumberUtils.toDouble(Double.valueOf(futureValue)) + NumberUtils.toDouble((Object) account.getUnrealized_margin_pl());
        asset += NumberUtils.toDouble((Object) account.getTotal_avail_cash());
        mTextAsset.setText(NumberUtils.formatDouble(asset, 2));
        mTextAsset.setClickable(true);
        String currency;
        String currencyCode;
        // currencyCode is assigned exactly once on each path, which makes it effectively final and
        // lets the click listener below capture it. CNH takes the CNY label but the "US" code.
        switch (account.getBase_ccy()) {
            case "HKD":
                currency = getResources().getString(R.string.trade_fund_ccy_hsd);
                currencyCode = "HK";
                break;
            case "CNH":
                currency = getResources().getString(R.string.trade_fund_ccy_cny);
                currencyCode = "US";
                break;
            case "USD":
            default:
                currency = getResources().getString(R.string.trade_fund_ccy_usd);
                currencyCode = "US";
                break;
        }
        // A new listener is set on each update and replaces the previous one.
        mTextAsset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                CashChangeDialog dialog = new CashChangeDialog(context, 1);
                String textAsset = mTextAsset.getText().toString();
                // Text containing "-" or "*" is neither parsed nor shown in the dialog, which also
                // skips a negative total.
                if (!textAsset.contains("-") && !textAsset.contains("*")) {
                    dialog.setCash(currencyCode, changNum(mTextAsset.getText().toString()));
                    dialog.setTitle(context.getString(R.string.diaglog_title_multi_currency));
                    dialog.show();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        findViewById(R.id.cash_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The cash button has no logic of its own; it replays the total asset click, so
                // the same text check applies.
                mTextAsset.performClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        this.stockValue.setText(getResources().getString(R.string.asset_value_stock_unit, currency));
        useCash.setText(getResources().getString(R.string.IPO_trade_available_puichasing_cash_unit, currency));
        useCashPro.setText(getResources().getString(R.string.asset_value_avail_pp_unit, currency));
        stockIncrea.setText(getResources().getString(R.string.asset_value_hold_unit, currency));

        mTextValue1.setText(NumberUtils.formatDouble(futureValue, 2));
        // The P/L field shows the sum of plain, CFD and futures P/L, colored by its sign, and its
        // tag keeps the unformatted double.
        mTextValue3.setTextColor(SkinManager.getInstance().getColor(
                StockFormatter.getColorForValue(getContext(), (float) (stockValue+stockWind+futureWind))));
        mTextValue3.setText(NumberUtils.formatProfit((stockValue+stockWind+futureWind), 2));
        mTextValue3.setTag(stockValue+stockWind+futureWind);

        // The computed figures are written back into the portfolio as strings; night_wind and
        // day_wind here hold plain and CFD P/L, and the ext map repeats the P/L and market value
        // figures by key.
        account.setTotal_asset_cash(String.valueOf(asset));
        account.setTotal_mkt_value(String.valueOf(stockLog));
        account.setTotal_mkt_value_s(String.valueOf(stockShort));
        account.setTotal_mkt_value_usd(String.valueOf(futureValue));
        account.setTotal_qh_mkt_value(String.valueOf(futureLog));
        account.setTotal_qh_mkt_value_s(String.valueOf(futureShort));
        account.setNight_wind(String.valueOf(stockValue));
        account.setDay_wind(String.valueOf(stockWind));

        Map<String,String> map =new HashMap<>();
        map.put("hold",String.valueOf(stockValue));
        map.put("holdCFD",String.valueOf(stockWind));
        map.put("totalValue",String.valueOf(futureValue));
        map.put("holdFutures",String.valueOf(futureWind));
        account.setExt(map);
        // The portfolio, now carrying these totals, is then handed to the TradeAccountManager
        // singleton.
        TradeAccountManager.getInstance().setPortfolio(account);

    }

    /**
     * Sums market value, debt and floating P/L over the products, converts them for US accounts by
     * dividing by rate index 0, then fills the totals and a risk level. Products whose stock
     * cannot be found are skipped.
     */
    private void updateAyers(@NonNull Portfolio account, boolean isUS) {
        double mktValue = 0;
        double debtValue = 0;
        double floatingPosition = 0;
        for (Product product : account.getProducts()) {
            Stock stock = TradeManager.getInstance().getStock(product.getStock());
            if (stock == null) {
                continue;
            }
            double value = NumberUtils.toDouble((Object) product.getQty()) * StockUtils2.getPrice(stock);
            double convertRate = NumberUtils.toDouble((Object) product.getRate());
            mktValue = mktValue + value * convertRate;
            // available position
            long qty = NumberUtils.parseLong(product.getQty());
            // Debt only counts products whose level is not "N": value times rate times the loan
            // percentage. For example qty 1000 at price 5 with rate 1 and 60 percent gives 3000.
            if (!TextUtils.equals(product.getLevel(), "N")) {
                // 负债值
                debtValue = debtValue + value * convertRate
                        * (NumberUtils.toDouble((Object) product.getLoan_percent()) / 100);
            }
            // 浮盈值
            double diffVal = NumberUtils.round(StockUtils2.getPrice(stock)
                    - NumberUtils.toDouble((Object) product.getAvg_cost()), stock.getDecimalDigits());
            floatingPosition = floatingPosition + qty * diffVal * convertRate;
        }
        double currencyRate = listener.getCurrencyRate(1);
        // The CNY line uses the total asset cash stored on the portfolio, not the totalAsset
        // computed below.
        String cny = NumberUtils.formatDouble(NumberUtils.parseDouble(account.getTotal_asset_cash()) * currencyRate, 2);
        double totalAsset;
        double usedMoney;
        if (isUS) {
            // Total asset is available cash plus market value plus used purchasing power, taken
            // from the USD fields for US accounts and the HK fields otherwise.
            totalAsset = NumberUtils.toDouble((Object) account.getTotal_avail_cash_usd()) + mktValue
                    / listener.getCurrencyRate(0);
            totalAsset += NumberUtils.toDouble((Object) account.getUsed_pp_usd());
            mktValue = mktValue / listener.getCurrencyRate(0);
            floatingPosition = floatingPosition / listener.getCurrencyRate(0);
            usedMoney = NumberUtils.toDouble((Object) account.getUsed_margin_value_usd());
        } else {
            totalAsset = NumberUtils.toDouble((Object) account.getTotal_avail_cash()) + mktValue;
            totalAsset += NumberUtils.toDouble((Object) account.getUsed_pp());
            usedMoney = NumberUtils.toDouble((Object) account.getUsed_margin_value());
        }
        // 浮盈
        mTextValue3.setTextColor(SkinManager.getInstance().getColor(
                StockFormatter.getColorForValue(getContext(), (float) floatingPosition)));
        mTextValue3.setText(NumberUtils.formatProfit(floatingPosition, 2));
        // 风险系数
        if (usedMoney > 0) {
            double riskValue;
            if (isUS) {
                riskValue = debtValue / listener.getCurrencyRate(0) / usedMoney;
            } else {
                riskValue = debtValue / usedMoney;
            }
            if (mImgLevel != null) {

                double first_threshold = NumberUtils.toDouble((Object) account.getFirst_threshold());
                double second_threshold = NumberUtils.toDouble((Object) account.getSecond_threshold());
                double third_threshold = NumberUtils.toDouble((Object) account.getThird_threshold());
                int level = 0;
                String description = getResources().getString(R.string.trade_asset_risk_tips_safe);
                // The thresholds are checked from first to third and a lower ratio is riskier:
                // above the first is safe, above the second is level 1, above the third is level
                // 2, otherwise level 3. For example, with thresholds 3, 2 and 1.5, debt 3600 over
                // margin 2000 gives 1.8, which is level 2. Unlike the Saxo header, this path never
                // opens the risk dialog by itself.
                if (riskValue > first_threshold) {
                    level = 0;
                    description = getResources().getString(R.string.trade_asset_risk_tips_safe);
                } else {
                    if (riskValue > second_threshold) {
                        level = 1;
                        description = getResources().getString(R.string.trade_asset_risk_tips_1);
                    } else if (riskValue > third_threshold) {
                        level = 2;
                        description = getResources().getString(R.string.trade_asset_risk_tips_2);
                    } else {
                        level = 3;
                        description = getResources().getString(R.string.trade_asset_risk_tips_3);
                    }
                }
                updateImageLevel(level, description);
            }
        }
        mTextAssetCNY.setText(getContext().getString(R.string.trade_total_asset_cny, cny));// 现金价值（CNY）
        mTextAsset.setText(NumberUtils.formatDouble(totalAsset, 2));// 总资产
        mTextAsset.setClickable(true);
        mTextValue1.setText(NumberUtils.formatDouble(mktValue, 2));// 股票价值
        // The debt shown is converted with rate index 0 for US accounts, matching the other US
        // figures.
        if (mTextValue6 != null) {
            mTextValue6.setText(NumberUtils.formatDouble(isUS ? debtValue / listener.getCurrencyRate(0)
                    : debtValue, 2));
        }
    }

    /**
     * Level -1, 1 and 3 load their drawables through ContextCompat, while level 2 and every other
     * value, including 0, come from the SkinManager. The default sits in the middle, but Java
     * matches cases by value, so its position changes nothing.
     */
    private void updateImageLevel(int level, String description) {
        switch (level) {
            case -1:
                mImgLevel.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ggt_trade_ic_asset_risk_companion));
                break;
            default:
                mImgLevel.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_asset_safe));
                break;
            case 1:
                mImgLevel.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ggt_trade_ic_asset_low_risk));
                break;
            case 2:
                mImgLevel.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_asset_dangerous));
                break;
            case 3:
                mImgLevel.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ggt_trade_ic_asset_dangerous_extreme));
                break;
        }
        // The tag and content description are what the risk icon's click handlers read back to
        // report the level and text.
        mImgLevel.setTag(level);
        mImgLevel.setContentDescription(description);
    }
}
