/*
 * Header of a quote detail screen that shows one security's name and code, market tag, time,
 * price, volume and market status. It is filled from one of four inputs: a Quotation with its
 * QuotationInfo, a Stock, a HKIndex or a USIndex. Each setData overload stores its input and
 * pushes formatted strings through small setters, which skip null or empty values and views absent
 * from the current layout. The layout depends on the host Activity's requested orientation; when
 * that changes, onConfigurationChanged rebuilds the views and replays every stored input. Back and
 * search taps go to a QuoteTitleBarListener, while the help icon opens a guide page itself.
 */
package com.sina.ggt.quote.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.logutil.Logger;
import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.lorneza.StockTextFormat;
import com.lorneza.data.Stock;
import com.google.common.base.Strings;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.ktx.trade.AccountUtils;
import com.sina.ggt.navigation.NavUrlConfig;
import com.sina.ggt.navigation.NavUrlType;
import com.sina.ggt.navigation.NuggetNavigationUtil;
import com.sina.ggt.quote.detail.IndexDataUtils;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.support.fdzq.TradeHelper;
import com.sina.ggt.utils.StockColorUtils;
import com.sina.ggt.utils.Utils;

import java.text.DecimalFormat;

public class QuoteTitleBar extends TitleBar {
    private static final String TAG = "QuoteTitleBar";
    private TextView stockName;
    private TextView date;
    private TextView time;
    private TextView priceOrIndexDate;
    private TextView volume;
    private TextView stockNameId;
    private TextView marketStatus;
    private QuoteTitleBarListener quoteTitleBarListener;
    /**
     * Last input given to each setData overload, kept so onConfigurationChanged can refill rebuilt
     * views; nothing resets them, so every stored kind is replayed, not only the most recent one.
     */
    private Quotation quotation;
    private Stock stock;
    private HKIndex mHKIndex;
    private USIndex mUSIndex;
    private ImageView searchView;
    private ImageView ivHelp;
    private ImageView marketTag;
    private boolean isNightMode;
    /**
     * Orientation whose layout getTitleBarLayout last chose; onConfigurationChanged compares it
     * with the Activity's requested orientation to decide whether to rebuild.
     */
    private int currentOrientation = -1000;
    private QuotationInfo info;

    public QuoteTitleBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public QuoteTitleBar(Context context) {
        this(context, null);
    }


    /**
     * Picks the portrait layout when the requested orientation is SCREEN_ORIENTATION_PORTRAIT and
     * the landscape layout for any other value, but only when that value differs from
     * currentOrientation; otherwise it returns 0. It records the new orientation as a side effect,
     * so a second call with no rotation in between gets 0.
     */
    @Override
    protected int getTitleBarLayout() {
        // The cast requires the bar to be created with an Activity as its context; any other
        // Context throws ClassCastException here and in onConfigurationChanged.
        int requestOrientation = ((Activity) getContext()).getRequestedOrientation();
        int layoutId = 0;
        if (currentOrientation != requestOrientation) {
            currentOrientation = requestOrientation;
            layoutId = requestOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? R.layout.quote_title_bar : R.layout.quote_title_bar_land;
        }

        return layoutId;
    }

    /**
     * Binds the child views by id. It must run again after each rebuild, because removeAllViews
     * discards the views these fields point to. Ids missing from the chosen layout leave fields
     * null, which the setters below check.
     */
    private void initView() {
        stockName = (TextView) findViewById(R.id.tv_stock_name);
        date = (TextView) findViewById(R.id.tv_data);
        time = (TextView) findViewById(R.id.tv_time);
        priceOrIndexDate = (TextView) findViewById(R.id.tv_price);
        volume = (TextView) findViewById(R.id.tv_chengjiaoliang);
        stockNameId = (TextView) findViewById(R.id.tv_stock_name_id);
        marketStatus = (TextView) findViewById(R.id.tv_market_status);
        searchView = (ImageView) findViewById(R.id.iv_search);
        marketTag = (ImageView) findViewById(R.id.iv_market_tag);
        ivHelp = (ImageView) findViewById(R.id.iv_helper);

        isNightMode = SkinManager.getInstance().isExternalSkin();
        initClickEvent();

        // The back arrow only notifies the listener; with no listener set, a tap does nothing.
        setLeftIconAction(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quoteTitleBarListener != null) {
                    quoteTitleBarListener.onBackClick();
                }
            }
        });


    }

    private void initClickEvent() {
        if (searchView != null) {
            searchView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (quoteTitleBarListener != null) {
                        quoteTitleBarListener.onSearchIconClick();
                    }
                }
            });
        }
        if (ivHelp != null) {
            ivHelp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The help icon needs no listener: it opens the basic field guide URL itself.
                    NuggetNavigationUtil.navigate(getContext(), NavUrlConfig.getUrl(NavUrlType.BASIC_FIELD_GUIDE));
                }
            });
        }
    }

    /**
     * Writes name(id): name ABC and id 600000 give ABC(600000). If either part is empty, the old
     * text stays.
     */
    public void setPortraitStockNameId(String name, String id) {
        if (Strings.isNullOrEmpty(name)
                || Strings.isNullOrEmpty(id)
                || stockNameId == null) return;

        stockNameId.setText(name + "(" + id + ")");
    }

    /**
     * Like setPortraitStockNameId with a market suffix: name ABC, code HSI and market HK give
     * ABC(HSI.HK).
     */
    public void setPortraitStockNameIdHKORUS(String name, String id, String market) {
        if (Strings.isNullOrEmpty(name)
                || Strings.isNullOrEmpty(id)
                || stockNameId == null) return;

        stockNameId.setText(name + "(" + id + "." + market + ")");
    }

    public void setStockName(String name) {
        if (Strings.isNullOrEmpty(name)
                || stockName == null) return;

        stockName.setText(name);
    }

    public void setData(String data) {
        if (Strings.isNullOrEmpty(data)
                || date == null) return;

        date.setText(data);
    }

    public void setTime(String time) {
        if (Strings.isNullOrEmpty(time)
                || this.time == null) return;

        this.time.setText(time);
    }

    /**
     * resId goes straight to setTextColor, so callers pass a resolved color from
     * SkinManager.getColor, not a resource id. An empty price leaves both the text and the color
     * unchanged.
     */
    public void setCurrentPrice(String currentPrice, int resId) {
        if (TextUtils.isEmpty(currentPrice)
                || priceOrIndexDate == null) return;

        priceOrIndexDate.setText(currentPrice);
        priceOrIndexDate.setTextColor(resId);
    }

    /**
     * Unlike the other setters, this one rejects only null, so an empty string does clear the
     * volume.
     */
    public void setVolume(String volume) {
        if (volume == null
                || this.volume == null) return;

        this.volume.setText(volume);
    }

    public void setSecuritiesMarginTradingShow(int show) {
    }

    public void setStockConnectShow(int show) {
    }


    /**
     * Empty statuses are ignored, which is why the index overloads clear marketStatus directly.
     */
    public void setMarketStatus(String status) {
        if (Strings.isNullOrEmpty(status)
                || marketStatus == null) return;
        marketStatus.setText(status);
    }

    public void setQuoteTitleBarListener(QuoteTitleBarListener quoteTitleBarListener) {
        this.quoteTitleBarListener = quoteTitleBarListener;
    }

    /**
     * A null quotation does nothing, which also makes the replay in onConfigurationChanged
     * harmless when no quotation was ever set. info may be null; here it is only stored and passed
     * to Utils.getMarketStatusDesc.
     */
    public void setData(Quotation quotation, QuotationInfo info) {

        if (quotation == null) return;

        this.quotation = quotation;
        this.info = info;

        //设置市场标志
        Drawable marketIconDrawable = null;
        // Only the sh and sz markets get a tag; any other market leaves the drawable null, which
        // hides the tag.
        if (quotation.market.equals("sh")) {
            marketIconDrawable = getResources().getDrawable(R.mipmap.ggt_item_label_sh);
        } else if (quotation.market.equals("sz")) {
            marketIconDrawable = getResources().getDrawable(R.mipmap.ggt_item_label_sz);
        }
        setPortraitStockMarketTag(marketIconDrawable);
        setPortraitStockNameId(quotation.name, quotation.code);
        setStockName(quotation.name);
        setData(quotation.date);
        setTime(quotation.time);
        int id = QuotationFormatter.priceColorId(NBApplication.from(), quotation);
        // A price of zero or below becomes an empty string, which setCurrentPrice ignores, so the
        // earlier price and color stay on screen.
        setCurrentPrice(quotation.now <= 0 ? "" : String.valueOf(quotation.now), SkinManager.getInstance().getColor(id));
        setVolume(
                QuotationFormatter.formatHandCount(
                        quotation.volumn,
                        2,
                        quotation.market,
                        QuotationFormatter.marketType(quotation.getMarketCode())
                )
        );
        setMarketStatus(Utils.getMarketStatusDesc(quotation, info));
    }

    private void setPortraitStockMarketTag(Drawable drawable) {
        if (marketTag == null) return;
        if (drawable != null) {
            marketTag.setVisibility(VISIBLE);
            marketTag.setImageDrawable(drawable);
        } else {
            marketTag.setVisibility(GONE);
        }
    }

    public void setData(Stock stock) {
        if (stock == null) return;
        this.stock = stock;

        setPortraitStockMarketTag(
                SkinManager.getInstance().getMipmap(
                        StockColorUtils.getStockIcon(stock))
        );
        setPortraitStockNameId(stock.name, stock.symbol);
        setStockName(stock.name);
        // US-listed stocks get a 美东时间 (US Eastern time) suffix after the MM-dd HH:mm:ss timestamp;
        // other stocks show the timestamp alone.
        if (stock.isUsExchange()) {
            setTime(StockTextFormat.formatTime(stock, "MM-dd HH:mm:ss") + " " + "美东时间");
        } else {
            setTime(StockTextFormat.formatTime(stock, "MM-dd HH:mm:ss"));
        }
        setCurrentPrice(StockTextFormat.formatPrice(stock), SkinManager.getInstance().getColor(StockTextFormat.getColorResId(NBApplication.from(), stock)));
        setVolume(StockTextFormat.formatVolume(stock));
        setMarketStatus(StockTextFormat.getMarketStatus(stock));

        boolean isOpenSaxo = AccountUtils.isSaxoOpenMarket(TradeHelper.getInstance().getCurrentAccount());

        if (isOpenSaxo) {
            refreshCfdView(stock);
            refreshMortgage(stock);
        } else {
            refreshRzView(stock);
            refreshDoShortView(stock);
        }

    }

    private void refreshMortgage(Stock stock) {

    }

    private void refreshCfdView(Stock stock) {

    }

    private void refreshDoShortView(Stock stock) {

    }

    private boolean isShowDoShort(Stock stock) {
        return stock.stockDetail != null && stock.stockDetail.shortDetail != null
                && stock.stockDetail.shortDetail.isIBTrader() && stock.stockDetail.shortDetail.canShort();
    }

    private boolean isShowCfd(Stock stock) {
        return stock.stockDetail != null && stock.stockDetail.cfdInfo != null
                && TextUtils.equals(stock.stockDetail.tradeAsCfd, "1");

    }

    private boolean isShowMortgage(Stock stock) {
        return stock.stockDetail != null && stock.stockDetail.mortgage != null
                && TextUtils.equals(stock.stockDetail.mortgage.is_mortgage, "1");

    }

    private void refreshRzView(Stock stock) {
    }

    public void setData(USIndex USIndex) {
        if (USIndex == null) return;

        this.mUSIndex = USIndex;

        Drawable marketIconDrawable = SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_us);

        setStockName(USIndex.name);
        setPortraitStockMarketTag(marketIconDrawable);
        // The code is upper-cased and tagged with the fixed market US, so code abc shows as
        // NAME(ABC.US).
        setPortraitStockNameIdHKORUS(USIndex.name, USIndex.code.toUpperCase(), "US");
        if (USIndex.date != null) {
            setTime(formatTime(USIndex, "MM-dd HH:mm:ss") + " " + "美东时间");
        }
        // setMarketStatus would skip an empty string, so the status is cleared directly; this
        // drops text left by an earlier stock or quotation.
        if (marketStatus != null) {
            marketStatus.setText("");
        }
        // The pattern always prints two decimals and no grouping: 1234.5 becomes 1234.50 and 0.456
        // becomes 0.46.
        String usData = new DecimalFormat("######0.00").format(USIndex.price);

        setCurrentPrice(usData, SkinManager.getInstance().getColor(IndexDataUtils.getUSColorResId(USIndex)));
        // IndexDataUtils scales the volume and adds a unit, then 股 (shares) is appended.
        setVolume(IndexDataUtils.formatNumWithUnitSpecial(USIndex.volume) + "股");
    }

    /**
     * Mirrors the USIndex overload with the HK tag and suffix, but the time has no timezone label
     * and is formatted straight from the date.
     */
    public void setData(HKIndex HKIndex) {

        if (HKIndex == null)
            return;

        this.mHKIndex = HKIndex;

        Drawable marketIconDrawable = SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_hk);

        setStockName(HKIndex.name);
        setPortraitStockMarketTag(marketIconDrawable);
        setPortraitStockNameIdHKORUS(HKIndex.name, HKIndex.code.toUpperCase(), "HK");
        if (HKIndex.date != null) {
            setTime(HKIndex.date.toString("MM-dd HH:mm:ss"));
        }
        if (marketStatus != null) {
            marketStatus.setText("");
        }
        String hkkData = new DecimalFormat("######0.00").format(HKIndex.price);

        setCurrentPrice(hkkData, SkinManager.getInstance().getColor(IndexDataUtils.getHKColorResId(HKIndex)));
        setVolume(IndexDataUtils.formatNumWithUnitSpecial(HKIndex.volume) + "股");
    }

    /**
     * Returns -- when the index or its date is missing, otherwise the date rendered with the given
     * pattern.
     */
    public static String formatTime(USIndex usIndex, String format) {
        return (usIndex != null && usIndex.date != null
                ? usIndex.date.toString(format)
                : "--");
    }

    /**
     * Rebuilds only when the requested orientation differs from the one the current layout was
     * chosen for. removeAllViews drops the old children, then init and initView build the views
     * again and rebind the fields.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int requestedOrientation = ((Activity) getContext()).getRequestedOrientation();
        Logger.debug(TAG, "----onConfigurationChanged: " + requestedOrientation);

        if (currentOrientation != requestedOrientation) {
            removeAllViews();
            init(getContext());
            initView();
            // The stored inputs are replayed in the order quotation, stock, HK index, US index.
            // Each overload skips null, and where several are stored, the later one overwrites the
            // shared views.
            setData(quotation, info);
            setData(stock);
            setData(mHKIndex);
            setData(mUSIndex);
        }
    }

    /**
     * Takes a boxed Boolean, so a null flag throws on unboxing; nothing happens when the layout
     * has no status view.
     */
    public void setMarketStatusVisible(Boolean flag) {
        if (marketStatus != null) {
            if(flag){
                marketStatus.setVisibility(VISIBLE);
            }else {
                marketStatus.setVisibility(GONE);
            }
        }
    }

    /**
     * Only back and search must be implemented. The other four clicks default to the static bodies
     * in QuoteTitleBarListenerDefaults, so implementers may leave them out.
     */
    public interface QuoteTitleBarListener {
        default void onFinancingClick() {
            QuoteTitleBarListenerDefaults.onFinancingClick(this);
        }

        default void onDoShortClick() {
            QuoteTitleBarListenerDefaults.onDoShortClick(this);
        }

        default void onCfdClick() {
            QuoteTitleBarListenerDefaults.onCfdClick(this);
        }

        default void onMortgageClick() {
            QuoteTitleBarListenerDefaults.onMortgageClick(this);
        }

        void onBackClick();

        void onSearchIconClick();

    }

}
