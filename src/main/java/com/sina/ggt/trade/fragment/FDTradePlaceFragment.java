package com.sina.ggt.trade.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lorneza.QuoteDisplayUtils;
import com.lorneza.StockTextFormat;
import com.lorneza.data.Broker;
import com.lorneza.data.Mmp;
import com.lorneza.data.Stock;
import com.lorneza.socketprovider.QuoteProvider;
import com.lorneza.socketprovider.QuoteSubscription;
import com.lorneza.socketprovider.QuoteTask;
import com.sina.arouter.ArouterConstants;
import com.sina.arouter.NavHelper;
import com.sina.fdzq.resource.view.PromptView;
import com.sina.fdzq.resource.view.theme.ThemeFactory;
import com.sina.ggt.trade.CommonTabActivity;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.TradeHelper;
import com.sina.ggt.trade.account.AccountVerify;
import com.lorneza.trade.fragment.adapter.ActionAdapter;
import com.lorneza.trade.view.listview.BaseAdapter;
import com.sina.ggt.trade.adapter.BrokerAdapter;
import com.lorneza.trade.fragment.adapter.LevelAdapter;
import com.sina.ggt.trade.adapter.MmpAdapter;
import com.sina.ggt.trade.adapter.TradePositionAdapter;
import com.sina.ggt.trade.analytics.sensorsdata.EventConstants;
import com.sina.ggt.trade.callback.AuthTradeCallBack;
import com.sina.ggt.trade.core.api.ApiService;
import com.sina.ggt.trade.core.api.rx.OnDataLoader;
import com.sina.ggt.trade.core.api.rx.RxApiRequest;
import com.sina.ggt.trade.dialog.CommonBigAlertDialog;
import com.lorneza.trade.event.TradeBrokerEvent;
import com.lorneza.trade.event.TradeMmpEvent;
import com.lorneza.trade.event.SearchEvent;
import com.lorneza.trade.event.TradeSession;
import com.lorneza.trade.model.Action;
import com.sina.ggt.trade.model.AvailFund;
import com.sina.ggt.httpprovider.data.OrderResult;
import com.sina.ggt.trade.model.Portfolio;
import com.sina.ggt.trade.model.Product;
import com.sina.ggt.trade.model.StockRisk;
import com.sina.ggt.httpprovider.data.TradeAuth;
import com.sina.ggt.trade.quote.QuoteUtils;
import com.sina.ggt.trade.utils.Constants;
import com.sina.ggt.trade.utils.NavigatorHelper;
import com.sina.ggt.trade.utils.ToastUtils;
import com.sina.ggt.trade.view.AddAndSubView;
import com.lorneza.trade.view.CommonPopupWindow;
import com.sina.utils.SPUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.brisatia.mobile.base.FragmentInfo;
import mobi.brisatia.mobile.logging.Log;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reached through this route path. onCreate reads the arguments "stock", "bsflag" and
 * "TradeEnterType" from the bundle passed along it.
 */
@Route(path = "/trade/order/buy")
public class FDTradePlaceFragment extends BaseFragment {

    /**
     * onFragmentResult acts only on results that carry this request code together with a
     * successful result code and a "stock" extra.
     */
    private static final int STOCK_SEARCH_REQUEST_CODE = 100;
    private static final int MMP_DEFAULT = 10;
    /**
     * Initial broker depth. It is set on both broker adapters, stored as the switch view's tag and
     * used as its drawable level. The depth popup later reads that level back to preselect the
     * current entry.
     */
    private static final int BROKER_DEFAULT = 10;
    /**
     * String resource ids used twice: as row labels in updateOrderView and as keys into
     * mValueTexts, so updateStockIndex can address a value cell by its label id. Buy shows these
     * three cells and sell the two below. An id that is not in the active array has no TextView,
     * so updates sent to it are dropped.
     */
    private static final int[] mBuyItems = new int[]{R.string.trade_place_total, R.string.trade_place_purchasing, R.string.trade_place_avail};
    private static final int[] mSellItems = new int[]{R.string.trade_place_total, R.string.trade_place_max_sell_quantity};
    /**
     * Filled by updateOrderView and emptied whenever it rebuilds the table. checkAccount and
     * showConfirmDialog parse the displayed text of these cells, so the figure on screen is the
     * figure the fund checks use.
     */
    private SparseArray<TextView> mValueTexts = new SparseArray<>();
    /**
     * Each of these handles is unsubscribed before a new subscription replaces it. All of them are
     * released in onPause and onDestroyView.
     */
    private QuoteSubscription brokerSub;
    private QuoteSubscription mmpSub;
    /**
     * 组合行情数据
     */
    private QuoteTask combineSub;
    /**
     * Latest mmp and broker payloads that arrived while the screen was not resumed. onResume
     * pushes them into the adapters and nulls them, so only the newest update survives a pause.
     */
    private Mmp cacheMmp;
    private Broker cacheBroker;

    private Button mSubmitBtn;
    private GridView mBuyBrokerGridView;
    private GridView mSellBrokerGridView;
    private ListView mBuyBrokerListView;
    private ListView mSellBrokerListView;
    private ImageView mSwicthBrokerView;
    private ListView mBuyMmpListView;
    private TextView mBuyMmpTextView;
    private TextView mSellMmpTextView;
    private ListView mSellMmpListView;
    private TextView mBuyBrokerTextView;
    private TextView mSellBrokerTextView;
    private MmpAdapter mBuyMmpAdapter;
    private MmpAdapter mSellMmpAdapter;
    private BrokerAdapter mBuyBrokerAdapter;
    private BrokerAdapter mSellBrokerAdapter;


    private TableLayout mTradeItemTable;
    private TextView mNameText;
    private TextView mPriceText;
    private TextView mChangeText;
    private TextView mRateText;

    private TextView mSymbolText;
    private ImageButton mClearSymbolBtn;
    private TextView mOrderTypeText;
    private TextView mQtyFormatText;
    private AddAndSubView mQtyEdit;
    private AddAndSubView mPriceEdit;
    private TextView mTipsText;

    private ImageView mSwithcMmpView;

    /**
     * Order type code, set from the type popup or from the per-market default in updateViews, and
     * null when no stock is chosen. "M" and "A" hide the price row, skip the price check and blank
     * the total cell.
     */
    private String mOrderType;
    /**
     * Every check compares against "B". Any other value follows the sell path, including null when
     * the fragment had no arguments.
     */
    private String mBsFlag;

    /**
     * Current symbol; null means the empty form. Every non-null value assigned here first passes
     * through TradeHelper.getStock.
     */
    private Stock mStock;
    /**
     * Funds for the current symbol, set when the fund request succeeds. getTradeQty,
     * updateQtyByCharge and updateSellQty leave the quantity unchanged while it is still null.
     */
    private AvailFund mAvailFund;
    private TradePositionAdapter mDataAdapter;
    private ListView mPositionListView;
    private PromptView mPositionPromptView;
    private CommonBigAlertDialog mTradeLoginDialog;
    private RxApiRequest mApiRequest;
    private AccountVerify mAccountVerify;

    /**
     * Tab that was checked before the stock changed. updateViews tries to restore it when it is
     * positive.
     */
    private int mLastCheckId;
    private RadioGroup mRadioTab;
    private RadioButton mMmpRadioBtn;
    private RadioButton mMinRadioBtn;
    private RadioButton mPosiRadioBtn;
    private LinearLayout mMinFloatView;
    private TextView mMinTimeText;
    private TextView mMinPriceText;
    private TextView mMinChangeText;
    private TextView mMinRateText;
    private TextView mMinVolumeText;
    private TextView mMinAvgText;
    /**
     * Colour-scheme preference, read on each resume and passed to the theme when tinting price,
     * change and rate.
     */
    private boolean mColorModel;
    //持仓股票的基本行情和动态行情订阅
    private HashMap<String, QuoteSubscription> statisticSubMap = new HashMap<>();
    /**
     * Both maps are keyed by the lowercased market code. They hold one statistics and one dynamic
     * subscription per held stock other than the current one, and unSubProduct releases all of
     * them.
     */
    private HashMap<String, QuoteSubscription> dynaSubMap = new HashMap<>();
    /**
     * Latest portfolio products. updateViews(List) replaces the whole list rather than editing it.
     * refreshBottomView shows the empty prompt when the list is null or empty.
     */
    private CopyOnWriteArrayList<Product> mProductList;
    private boolean isStockEvent;

    private EventConstants.TradeEnterType mTradeEnterType = EventConstants.TradeEnterType.Trade;
    private CommonBigAlertDialog mDialogStockRisk;
    /**
     * Portfolio row whose market code matches mStock. subscriberData resets it and finds it again
     * on each run.
     */
    private Product currentProduct = null;

    /**
     * Views are looked up and wired here, once the layout from onCreateView exists. initViews
     * relies on mStock and mBsFlag, which onCreate has already filled.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
    }

    @Override
    public boolean isSingleton() {
        return false;
    }

    @Override
    public boolean isCleanStack() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApiRequest = new RxApiRequest();
        mAccountVerify = AccountVerify.getInstance(getContext());
        // Without arguments both mStock and mBsFlag stay null, so the screen opens empty and
        // follows the sell path.
        if (null != getArguments()) {
            mStock = TradeHelper.getInstance().getStock((Stock) getArguments().getParcelable("stock"));
            // A missing "bsflag" defaults to "B".
            mBsFlag = getArguments().getString("bsflag", "B");
            mTradeEnterType = (EventConstants.TradeEnterType) getArguments().getSerializable("TradeEnterType");
            // Cleared here; updateViews sets the market default once a stock is shown.
            mOrderType = "";
        }
        mDataAdapter = new TradePositionAdapter(getContext());
    }

    /**
     * Only inflates the layout; the lookups happen later in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_trade_place, container, false);
    }

    @Override
    public void onDestroyView() {

        // Subscriptions are released through postRunnable, the same route that created them.
        // Pending API calls are cancelled directly before the view is torn down.
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {

                unBrokerSub();
                unCombineSub();
                unSubMmp();
                unSubProduct();
            }
        });

        mApiRequest.unAllSubscription();
        super.onDestroyView();
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    /**
     * Searches within the fragment's root view, so it only works while getView() is non-null.
     */
    public View findViewById(int id) {
        return getView().findViewById(id);
    }

    @Override
    protected void findViews(View view) {
        mNameText = (TextView) view.findViewById(R.id.text_trade_place_stock_name);
        mPriceText = (TextView) view.findViewById(R.id.text_trade_place_stock_price);
        mChangeText = (TextView) view.findViewById(R.id.text_trade_place_stock_change);
        mRateText = (TextView) view.findViewById(R.id.text_trade_place_stock_rate);

        mBuyMmpTextView = (TextView) view.findViewById(R.id.text_mmp_buy);
        mSellMmpTextView = (TextView) view.findViewById(R.id.text_mmp_sell);
        mSwithcMmpView = (ImageView) view.findViewById(R.id.image_mmp_switch);
        mBuyMmpListView = (ListView) view.findViewById(R.id.list_mmp_buy);
        mSellMmpListView = (ListView) view.findViewById(R.id.list_mmp_sell);

        mSymbolText = (TextView) view.findViewById(R.id.text_trade_place_stock_symbol);
        mClearSymbolBtn = (ImageButton) view.findViewById(R.id.text_trade_place_clear_stock_symbol);
        mOrderTypeText = (TextView) view.findViewById(R.id.text_trade_place_type);
        mQtyEdit = (AddAndSubView) view.findViewById(R.id.text_trade_place_qty);
        mPriceEdit = (AddAndSubView) view.findViewById(R.id.text_trade_place_price);
        mQtyFormatText = (TextView) view.findViewById(R.id.text_trade_place_qty_format);
        mTradeItemTable = (TableLayout) view.findViewById(R.id.layout_trade_items);
        mTipsText = (TextView) view.findViewById(R.id.text_trade_place_tips);

        mBuyMmpTextView = (TextView) view.findViewById(R.id.text_mmp_buy);
        mSellMmpTextView = (TextView) view.findViewById(R.id.text_mmp_sell);

        mBuyMmpListView = (ListView) view.findViewById(R.id.list_mmp_buy);
        mSellMmpListView = (ListView) view.findViewById(R.id.list_mmp_sell);

        mSwicthBrokerView = (ImageView) view.findViewById(R.id.image_broker_switch);
        mBuyBrokerTextView = (TextView) view.findViewById(R.id.text_broker_buy);
        mSellBrokerTextView = (TextView) view.findViewById(R.id.text_broker_sell);
        mBuyBrokerListView = (ListView) view.findViewById(R.id.list_broker_buy);
        mSellBrokerListView = (ListView) view.findViewById(R.id.list_broker_sell);
        mBuyBrokerGridView = (GridView) view.findViewById(R.id.grid_broker_buy);
        mSellBrokerGridView = (GridView) view.findViewById(R.id.grid_broker_sell);

        mSubmitBtn = (Button) view.findViewById(R.id.button_trade_place_submit);

        mRadioTab = (RadioGroup) view.findViewById(R.id.trade_place_stock_tabs);
        mMmpRadioBtn = (RadioButton) view.findViewById(R.id.trade_place_tab_mmp);
        mMinRadioBtn = (RadioButton) view.findViewById(R.id.trade_place_tab_min);
        mPosiRadioBtn = (RadioButton) view.findViewById(R.id.trade_place_tab_position);

        mMinFloatView = (LinearLayout) view.findViewById(R.id.layout_stock_min_float);
        mMinTimeText = (TextView) view.findViewById(R.id.text_stock_min_float_time);
        mMinPriceText = (TextView) view.findViewById(R.id.text_stock_min_float_price);
        mMinChangeText = (TextView) view.findViewById(R.id.text_stock_min_float_change);
        mMinRateText = (TextView) view.findViewById(R.id.text_stock_min_float_rate);
        mMinVolumeText = (TextView) view.findViewById(R.id.text_stock_min_float_volume);
        mMinAvgText = (TextView) view.findViewById(R.id.text_stock_min_float_avg);

        // Switching tabs only changes which bottom panel is visible; refreshBottomView does the
        // switching.
        mRadioTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group,
                                         int checkedId) {
                refreshBottomView();
            }

        });

        // Uses this class's findViewById, which searches getView(). That is the same root passed
        // in from onActivityCreated.
        mPositionListView = (ListView) findViewById(R.id.listview_trade_place_position);
        mPositionPromptView = (PromptView) view.findViewById(R.id.position_promptView);
    }

    /**
     * Called from onActivityCreated, and again by the position row's buy and sell actions after
     * mBsFlag changes. It rebuilds the order table for the current direction and installs every
     * listener and adapter afresh, replacing whatever an earlier call created.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {

        // The title depends on whether the signed-in user is an HK account; without a user the
        // other title is used.
        if (mAccountVerify.getUser() != null && mAccountVerify.getUser().isHKAccount()) {
            setTitle(R.string.trade_account_hk);
        } else {
            setTitle(R.string.trade_account_global);
        }

        // Button text and background follow the direction flag.
        if ("B".equals(mBsFlag)) {
            mSubmitBtn.setText(R.string.trade_title_buy);
            mSubmitBtn.setBackgroundResource(R.drawable.btn_buy);
        } else {
            mSubmitBtn.setText(R.string.trade_title_sell);
            mSubmitBtn.setBackgroundResource(R.drawable.btn_sell);
        }
        // 0.更新各种模式下的报价面板显示
        updateOrderView();

        // 1.清除股票代码按钮
        mClearSymbolBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembers the current tab so that updateViews can restore it for the next
                // symbol.
                mLastCheckId = mRadioTab.getCheckedRadioButtonId();
                mStock = null;
                // Clearing mStock and redrawing empties every panel. subscriberData then
                // subscribes all held positions and opens no quote, mmp or broker subscription for
                // a current stock.
                updateViews(mStock);
                subscriberData(mProductList);
                // 点击清除标的 需要重置成搜索页面
                doSearch();
            }
        });

        mSymbolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLastCheckId = mRadioTab.getCheckedRadioButtonId();
                doSearch();
            }
        });

        // 2.下单类型按钮
        mOrderTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup needs a stock because the types it offers depend on the stock's market
                // (see getOrderTypeAdapter).
                if (mStock != null) {
                    BaseAdapter adapter = getOrderTypeAdapter(mStock);
                    CommonPopupWindow.buildUpTrianglePopupWindow(getContext(), mOrderTypeText.getWidth(), adapter, new CommonPopupWindow.OnActionListener() {
                        @Override
                        public void onClick(int position) {
                            Action action = (Action) adapter.getItem(position);
                            // Picking a type stores its code. updateTipsView then shows or hides
                            // the price row and the tips and recomputes the total.
                            mOrderType = action.getType();
                            mOrderTypeText.setText(action.getName());
                            updateTipsView(mOrderType);
                            track(action.getName());
                        }
                    }).showAsDropDown(mOrderTypeText);
                }
            }
        });

        // 3.下单价格
        mPriceEdit.getEditText().setHint(R.string.trade_place_price_hint);
        // Each price change re-runs the validator without messages to enable or disable submit. It
        // also recomputes the total as quantity × price to two decimals, for example 200 × 12.5
        // shows 2500.00. For "M" and "A" orders the total cell is disabled, so updateStockIndex
        // shows the placeholder instead.
        mPriceEdit.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
            @Override
            public void onNumChange(double oldNum) {
                track(EventConstants.TradeClickType.InputPrice.getName());
                mSubmitBtn.setEnabled(validator(false) && mStock != null);
                updateStockIndex(R.string.trade_place_total,
                        QuoteUtils.formatDecimalString(
                                QuoteUtils.parseDouble(mQtyEdit.getTextNum())
                                        * QuoteUtils.parseDouble(mPriceEdit.getTextNum()), 2));
            }
        });

        // 埋点
        mPriceEdit.setOnActionListener(new AddAndSubView.OnActionListener() {
            @Override
            public void addNum() {
                track(EventConstants.TradeClickType.IncressPrice.getName());
            }

            @Override
            public void subNum() {
                track(EventConstants.TradeClickType.DecressPrice.getName());
            }
        });

        // 4.产品数量
        mQtyEdit.getEditText().setHint(R.string.trade_place_qty_hint);
        // Same submit and total refresh as the price listener.
        mQtyEdit.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
            @Override
            public void onNumChange(double oldNum) {
                track(EventConstants.TradeClickType.InputQty.getName());
                mSubmitBtn.setEnabled(validator(false) && mStock != null);
                updateStockIndex(R.string.trade_place_total,
                        QuoteUtils.formatDecimalString(
                                QuoteUtils.parseDouble(mQtyEdit.getTextNum())
                                        * QuoteUtils.parseDouble(mPriceEdit.getTextNum()), 2));
                // Deselects all four percentage buttons, because a quantity the user typed no
                // longer matches a chosen fraction.
                invalidateChargeBtn(0);
                if (mAvailFund != null) {
                    double weihao = QuoteUtils.parseDouble(mAvailFund.getAvail_pp())
                            / QuoteUtils.parseDouble(mPriceEdit.getTextNum());
                    double price = QuoteUtils.parseDouble(mPriceEdit.getTextNum());
                    double t = (int) weihao * price;
                }
            }
        });
        // 埋点
        mQtyEdit.setOnActionListener(new AddAndSubView.OnActionListener() {
            @Override
            public void addNum() {
                track(EventConstants.TradeClickType.IncressQty.getName());
            }

            @Override
            public void subNum() {
                track(EventConstants.TradeClickType.DecressQty.getName());
            }
        });

        // 5.下单确认按钮
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a stock the tap does nothing.
                if (mStock == null) {
                    // do nothing
                } else {
                    // checkAccount may stop here and show the funds warning. When it passes,
                    // validatorAndConfirm validates with messages and opens either the login
                    // dialog or the confirm dialog.
                    if (!checkAccount()) {
                        return;
                    }
                    // hasCash is false, so the confirm dialog has no financing section on this
                    // path. The funds warning's continue button passes true instead.
                    validatorAndConfirm(true, false);
                }

            }
        });

        // 6.买卖盘下单价
        mPriceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the header's last price into the price field when the text parses to a
                // positive number. Without a stock the header is disabled, so no tap arrives.
                double price = QuoteUtils.parseDouble(mPriceText.getText());
                if (price > 0) {
                    mPriceEdit.setTextNum(price);
                }

            }
        });

        // 7. mmp买入
        mBuyMmpAdapter = new MmpAdapter(getActivity(), true);
        // Both mmp lists use the same adapter class, told apart by setBuy.
        mBuyMmpAdapter.setBuy(true);
        mBuyMmpListView.setAdapter(mBuyMmpAdapter);

        // 8. mmp卖出
        mSellMmpAdapter = new MmpAdapter(getActivity(), true);
        mSellMmpAdapter.setBuy(false);
        // Depth shown per market: 1 for US, 5 for HS and 10 for everything else. Without a stock
        // the adapters keep whatever level they start with.
        if (mStock != null) {
            int mQuoteType;
            if (mStock.isUsExchange()) {
                mQuoteType = 1;
            } else {
                mQuoteType = mStock.isHsExchange() ? 5 : 10;
            }
            mBuyMmpAdapter.setMmpLevel(mQuoteType);
            mSellMmpAdapter.setMmpLevel(mQuoteType);
        }
        mSellMmpListView.setAdapter(mSellMmpAdapter);

        // 9. 添加买入listview监听器
        mBuyMmpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a depth row copies that level's price into the price field. Rows without
                // a positive price are ignored.
                Mmp.Data data = (Mmp.Data) parent.getAdapter().getItem(position);
                if (data != null) {
                    if (data.price > 0) {
                        mPriceEdit.setTextNum(data.price);
                    }
                }

            }
        });

        // 10. 添加卖出listview监听器
        mSellMmpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Mmp.Data data = (Mmp.Data) parent.getAdapter().getItem(position);
                if (data != null) {
                    if (data.price > 0) {
                        mPriceEdit.setTextNum(data.price);
                    }
                }
            }
        });

        // 11. 切换mmp
        if (mStock != null) {
            // Visible only for non-US stocks when the account has level2.
            mSwithcMmpView.setVisibility(!mStock.isUsExchange() && mAccountVerify.isLevel2() ? View.VISIBLE : View.INVISIBLE);
            // The tag holds the current mmp depth for the switch button: 10 for HK, 5 for HS, 1
            // otherwise, and 10 when there is no stock.
            mSwithcMmpView.setTag(mStock.isHkExchange() ? 10 : mStock.isHsExchange() ? 5 : 1);
        } else {
            mSwithcMmpView.setTag(10);
        }

        mSwithcMmpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles the depth 1 → 5 → 10 → 1: a tag of 10 becomes 1, 5 becomes 10, and any
                // other value becomes 5. The headers follow the new depth, both adapters get it,
                // and mmp is resubscribed for mStock.
                int level = (int) mSwithcMmpView.getTag();
                if (level == 10) {
                    level = 1;
                    mBuyMmpTextView.setText(R.string.trade_place_buy_mmp_1);
                    mSellMmpTextView.setText(R.string.trade_place_sell_mmp_1);
                } else if (level == 5) {
                    level = 10;
                    mBuyMmpTextView.setText(R.string.trade_place_buy_mmp_10);
                    mSellMmpTextView.setText(R.string.trade_place_sell_mmp_10);
                } else {
                    level = 5;
                    mBuyMmpTextView.setText(R.string.trade_place_buy_mmp_5);
                    mSellMmpTextView.setText(R.string.trade_place_sell_mmp_5);
                }
                mSwithcMmpView.setTag(level);
                mBuyMmpAdapter.setMmpLevel(level);
                mSellMmpAdapter.setMmpLevel(level);
                subscriberMmp(mStock);
            }
        });

        // 12. 买入经纪商
        mBuyBrokerAdapter = new BrokerAdapter(getActivity());
        mBuyBrokerAdapter.setBuy(true);
        mBuyBrokerAdapter.setBrokerLevel(BROKER_DEFAULT);
        mBuyBrokerListView.setAdapter(mBuyBrokerAdapter);

        // 13. 卖出经纪商
        mSellBrokerAdapter = new BrokerAdapter(getActivity());
        mSellBrokerAdapter.setBuy(false);
        mSellBrokerAdapter.setBrokerLevel(BROKER_DEFAULT);
        mSellBrokerListView.setAdapter(mSellBrokerAdapter);

        // 14. 切换经纪商
        mSwicthBrokerView.setTag(BROKER_DEFAULT);
        // The drawable level doubles as the stored broker depth, and the popup reads it back to
        // preselect the current entry.
        mSwicthBrokerView.getDrawable().setLevel(BROKER_DEFAULT);
        mSwicthBrokerView.setSelected(true);
        mSwicthBrokerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers the depths 5, 10, 40 and 41 from getLevelAdapter(false).
                final LevelAdapter adapter = getLevelAdapter(false);
                adapter.singleSelected(mSwicthBrokerView.getDrawable().getLevel());
                CommonPopupWindow.buildUpTrianglePopupWindow(getContext(), mSwicthBrokerView.getWidth(), adapter, new CommonPopupWindow.OnActionListener() {
                    @Override
                    public void onClick(int position) {
                        Action action = adapter.getItem(position);
                        //档位不超过40时显示列表，否则显示网格
                        mBuyBrokerAdapter.setBrokerLevel(Integer.parseInt(action.getType()));
                        mSellBrokerAdapter.setBrokerLevel(Integer.parseInt(action.getType()));
                        // Depths up to 40 use the list views and larger ones the grid views.
                        // Choosing 41, for example, detaches the adapters from the lists, attaches
                        // them to the grids and switches them to grid mode. Each adapter is
                        // attached to only one view at a time, and the broker subscription is
                        // renewed for mStock in both branches.
                        if (Integer.parseInt(action.getType()) <= 40) {
                            mSwicthBrokerView.setTag(Integer.parseInt(action.getType()));
                            mSwicthBrokerView.getDrawable().setLevel(Integer.parseInt(action.getType()));
                            mBuyBrokerListView.setVisibility(View.VISIBLE);
                            mSellBrokerListView.setVisibility(View.VISIBLE);
                            mBuyBrokerGridView.setVisibility(View.GONE);
                            mSellBrokerGridView.setVisibility(View.GONE);
                            mBuyBrokerListView.setAdapter(mBuyBrokerAdapter);
                            mSellBrokerListView.setAdapter(mSellBrokerAdapter);
                            mBuyBrokerGridView.setAdapter(null);
                            mSellBrokerGridView.setAdapter(null);
                            mBuyBrokerAdapter.setGrid(false);
                            mSellBrokerAdapter.setGrid(false);

                            subscribeBroker(mStock);
                        } else {
                            mSwicthBrokerView.setTag(Integer.parseInt(action.getType()));
                            mSwicthBrokerView.getDrawable().setLevel(Integer.parseInt(action.getType()));
                            mBuyBrokerListView.setVisibility(View.GONE);
                            mSellBrokerListView.setVisibility(View.GONE);
                            mBuyBrokerGridView.setVisibility(View.VISIBLE);
                            mSellBrokerGridView.setVisibility(View.VISIBLE);
                            mBuyBrokerListView.setAdapter(null);
                            mSellBrokerListView.setAdapter(null);
                            mBuyBrokerGridView.setAdapter(mBuyBrokerAdapter);
                            mSellBrokerGridView.setAdapter(mSellBrokerAdapter);
                            mBuyBrokerAdapter.setGrid(true);
                            mSellBrokerAdapter.setGrid(true);
                            subscribeBroker(mStock);
                        }
                    }
                }).showAsDropDown(mSwicthBrokerView, -12, 12);
            }
        });

        // 15. 仓位百分比按钮
        findViewById(R.id.button_trade_place_one_quarter).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On a buy, "M" and "A" orders take the price from the last quote, because
                        // their price row is hidden; other types read the price field. A
                        // non-positive price leaves the quantity unchanged. On a sell, a quarter
                        // of the sellable quantity is used.
                        track(getString(R.string.trade_place_one_quarter));
                        if ("B".equals(mBsFlag)) {
                            double price;
                            if ("M".equals(mOrderType) || "A".equals(mOrderType)) {
                                price = QuoteDisplayUtils.getLastPrice(mStock);
                            } else {
                                price = QuoteUtils.parseDouble(mPriceEdit.getTextNum());
                            }
                            if (price <= 0) {
                                return;
                            }
                            // 4 is the divisor: a quarter of the purchasing power after the
                            // estimated fees, rounded down to whole trading units.
                            updateQtyByCharge(4, (int) mQtyEdit.getMinUnit(), price);
                        } else {
                            updateSellQty(4);
                        }
                        // The highlight is applied last, after the quantity has been written and
                        // any reset by the quantity listener has run.
                        invalidateChargeBtn(4);
                    }
                });
        // Same flow as the quarter button, with divisor 3.
        findViewById(R.id.button_trade_place_one_third).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        track(getString(R.string.trade_place_one_third));

                        if ("B".equals(mBsFlag)) {
                            double price;
                            if ("M".equals(mOrderType) || "A".equals(mOrderType)) {
                                price = QuoteDisplayUtils.getLastPrice(mStock);
                            } else {
                                price = QuoteUtils.parseDouble(mPriceEdit.getTextNum());
                            }
                            if (price <= 0) {
                                return;
                            }
                            updateQtyByCharge(3, (int) mQtyEdit.getMinUnit(), price);
                        } else {
                            updateSellQty(3);
                        }

                        invalidateChargeBtn(3);
                    }
                });
        // Same flow with divisor 2.
        findViewById(R.id.button_trade_place_half).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        track(getString(R.string.trade_place_half));
                        if ("B".equals(mBsFlag)) {
                            double price;
                            if ("M".equals(mOrderType) || "A".equals(mOrderType)) {
                                price = QuoteDisplayUtils.getLastPrice(mStock);
                            } else {
                                price = QuoteUtils.parseDouble(mPriceEdit.getTextNum());
                            }
                            if (price <= 0) {
                                return;
                            }
                            updateQtyByCharge(2, (int) mQtyEdit.getMinUnit(), price);

                        } else {
                            updateSellQty(2);
                        }
                        invalidateChargeBtn(2);
                    }
                });
        // Same flow with divisor 1, which uses the whole purchasing power or the whole sellable
        // quantity.
        findViewById(R.id.button_trade_place_full).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        track(getString(R.string.trade_place_full));
                        if ("B".equals(mBsFlag)) {

                            double price;
                            if ("M".equals(mOrderType) || "A".equals(mOrderType)) {
                                price = QuoteDisplayUtils.getLastPrice(mStock);
                            } else {
                                price = QuoteUtils.parseDouble(mPriceEdit.getTextNum());
                            }
                            if (price <= 0) {
                                return;
                            }
                            updateQtyByCharge(1, (int) mQtyEdit.getMinUnit(), price);

                        } else {
                            updateSellQty(1);
                        }
                        invalidateChargeBtn(1);
                    }
                });
        // 16. 持仓股票操作
        mDataAdapter.setOnActionClickListener(new TradePositionAdapter.OnActionClickListener() {
            @Override
            public void onBuy(int position) {
                mLastCheckId = mRadioTab.getCheckedRadioButtonId();
                Stock stock = mDataAdapter.getItem(position).getStock();
                // Turns a held stock into the order target and forces the direction to buy.
                mBsFlag = "B";
                mStock = TradeHelper.getInstance().getStock(stock);

                // initViews rebuilds the order table for the new direction and installs all
                // listeners again.
                initViews(null);
                // Clearing first empties the price field. The next updateViews therefore fills in
                // the new stock's last price instead of keeping the old price.
                updateViews((Stock) null);
                updateViews(mStock);
                // null drops every position-quote subscription and subscribes only the new current
                // stock. The portfolio response requested below resubscribes the positions through
                // updateViews(List).
                subscriberData(null);
                if (mStock != null && !TextUtils.isEmpty(mStock.symbol)) {
                    doGetSymbol(mStock);
                }

                getPortfolio();
            }

            @Override
            public void onSell(int position) {
                mLastCheckId = mRadioTab.getCheckedRadioButtonId();
                Stock stock = mDataAdapter.getItem(position).getStock();
                // Same sequence as onBuy with direction "S", so the table is rebuilt with the sell
                // cells.
                mBsFlag = "S";
                mStock = TradeHelper.getInstance().getStock(stock);

                initViews(null);
                updateViews((Stock) null);
                updateViews(mStock);
                subscriberData(null);
                if (mStock != null && !TextUtils.isEmpty(mStock.symbol)) {
                    doGetSymbol(mStock);
                }

                getPortfolio();
            }

            @Override
            public void onQuote(int position) {
                mLastCheckId = mRadioTab.getCheckedRadioButtonId();
                // Opens the stock detail page for the tapped row.
                Product product = mDataAdapter.getItem(position);
                Bundle bundle = new Bundle();
                Stock stock = product.getStock();
                bundle.putParcelable("stock", stock);
                NavigatorHelper.navStockDetailActivity(getActivity(), stock);
            }

            @Override
            public void onInfo(int position) {
                // Flips the selected state of that row in the adapter.
                mDataAdapter.invertSelected(position);
            }
        });

        mPositionListView.setAdapter(mDataAdapter);
    }

    /**
     * 查询资金
     *
     * @param stock
     */
    private void doGetSymbol(Stock stock) {
        // Requests available funds for the symbol with the user token. On success
        // updateViews(AvailFund) stores the funds and fills the fund cells; on failure the server
        // message is toasted. Both callbacks act only while isEnable() is true.
        mApiRequest.subscriber(mApiRequest.api(Constants.getTradeUrl(), ApiService.class)
                        .getTradeFund(mAccountVerify.getUserToken(), stock.symbol),
                true, new OnDataLoader<AvailFund>() {
                    @Override
                    public void onStart() {
                        Log.d("portfolio onStart");
                        if (isEnable()) {
                            // do nothing
                        }
                    }

                    @Override
                    public void onSuccess(AvailFund data) {
                        Log.d("portfolio onSuccess");
                        if (isEnable()) {
                            updateViews(data);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d("BaseFragment", "portfolio onFailure code:" + code + "," + msg);
                        if (isEnable()) {
                            showToast(msg);
                        }
                    }
                });
    }

    /**
     * 交易登录
     *
     * @param password
     * @param toTradeTab
     * @param callBack  -> 登录成功后的回调
     */
    private void doTradeLogin(String password, final boolean toTradeTab, final AuthTradeCallBack callBack) {
        try {
            // A fixed prefix is joined to the password. The UTF-8 bytes are Base64-encoded with
            // flag 0 and sent as the auth argument of the token request.
            String base64Result = "AUTH_PREFIX_PLACEHOLDER" + password;
            String auth = Base64.encodeToString(base64Result.getBytes("utf-8"), 0);
            mApiRequest.subscriber(mApiRequest.api(Constants.getTradeUrl(), ApiService.class)
                            .getTradeToken(mAccountVerify.getUserToken(), auth),
                    true, new OnDataLoader<TradeAuth>() {
                        @Override
                        public void onStart() {
                            Log.d("login onStart");
                        }

                        @Override
                        public void onSuccess(TradeAuth data) {
                            Log.d("login onSuccess " + data.getTradeToken());
                            if (isEnable()) {
                                // The trade token is stored in AccountVerify before the callback
                                // runs, so the callback already sees the logged-in state.
                                mAccountVerify.loginTrade(data.getTradeToken());
                                if (callBack != null) {
                                    callBack.succeed();
                                }
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            Log.d("BaseFragment", "login onFailure code:" + code + "," + msg);
                            if (isEnable()) {
                                // For any failure code other than the two listed here, the login
                                // dialog reopens with the wrong-password hint and the same
                                // callback. The server message is toasted in every case.
                                if (!"1107".equals(code) && !"1002".equals(code)) {
                                    showTradeLoginDialog(mAccountVerify.getTradeAccount(), true, toTradeTab, callBack);
                                }
                                showToast(msg);
                            }
                        }
                    });


        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so getBytes("utf-8") does not throw here in
            // practice.
            e.printStackTrace();
        }
    }

    /**
     * Redraws from mStock, resubscribes quotes, requests funds when a symbol is set and requests
     * positions. It runs on every resume and toolbar refresh. The portfolio response calls
     * subscriberData again with the fresh list, so subscriptions are rebuilt twice per refresh.
     */
    @Override
    protected void initData() {
        updateViews(mStock);

        subscriberData(mProductList);
        if (mStock != null) {
            if (!TextUtils.isEmpty(mStock.symbol)) {
                doGetSymbol(mStock);
            }
        }
        getPortfolio();
    }

    /**
     * Linear search by market code. The caller must pass the code already lowercased, because only
     * the product side is lowercased here. Returns null for a null or empty list or when nothing
     * matches.
     */
    private Product findProduct(String faceCode) {
        if (mProductList == null || mProductList.isEmpty()) return null;
        Iterator<Product> iterator = mProductList.iterator();
        while (iterator.hasNext()) {
            Product product = iterator.next();
            if (product.getStock().getMarketCode().toLowerCase().equals(faceCode)) {
                return product;
            }
        }
        return null;
    }

    /**
     * Posts a swap: the old mmp subscription is released and a new one is opened for the given
     * stock with the account's level2 flag. Nothing is posted while isEnable() is false.
     */
    private void subscriberMmp(final Stock stock) {
        if (isEnable()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    unSubMmp();
                    mmpSub = QuoteProvider.subscribeMmp(
                            stock, mAccountVerify.isLevel2(), null);
                }
            });
        }
    }

    /**
     * Same swap for the broker subscription.
     */
    private void subscribeBroker(final Stock stock) {
        if (isEnable()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    unBrokerSub();
                    brokerSub = QuoteProvider.subscribeBroker(
                            stock, mAccountVerify.isLevel2(), null);
                }
            });
        }
    }


    /**
     * 订阅持仓股票及当前标的的行情
     *
     * @param mProductList
     */
    private void subscriberData(final List<Product> mProductList) {
        // Runs as one posted task. It drops all position subscriptions, then opens statistics and
        // dynamic subscriptions for each product in the parameter (not the field). Passing null
        // subscribes no positions. Afterwards it renews the subscriptions for mStock itself.
        if (isEnable()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    currentProduct = null;

                    unSubProduct();
                    if (mProductList != null && !mProductList.isEmpty()) {
                        int size = mProductList.size();
                        for (int i = 0; i < size; i++) {
                            Product product = mProductList.get(i);
                            Stock stock = product.getStock();
                            // A product with the same symbol as mStock is skipped, because
                            // combineSub covers it. With mStock null, every product is subscribed.
                            if (mStock == null || !TextUtils.equals(mStock.symbol, stock.symbol)) {

                                QuoteSubscription quoteSubscription = QuoteProvider.subscribeStatistics(
                                        stock, false, false, null);
                                QuoteSubscription quoteSubscription1 = QuoteProvider.subscribeDynaQuotation(
                                        stock, mAccountVerify.isLevel2(), false, null);

                                // put replaces any earlier handle under the same key; unSubProduct
                                // at the start of this task has already unsubscribed it.
                                statisticSubMap.put(stock.getMarketCode().toLowerCase(), quoteSubscription);
                                dynaSubMap.put(stock.getMarketCode().toLowerCase(), quoteSubscription1);
                            }
                            // The current stock's row is matched by lowercased market code, not by
                            // symbol.
                            if (mStock != null && product.getStock().getMarketCode().toLowerCase()
                                    .equals(mStock.getMarketCode().toLowerCase())) {
                                currentProduct = product;
                            }
                        }

                    }

                    // The current stock's three subscriptions are released before renewal, so no
                    // duplicate is left open.
                    unCombineSub();
                    unSubMmp();
                    unBrokerSub();

                    if (mStock != null) {
                        combineSub = QuoteProvider.subscribeQuote(mStock);

                        // 美股、沪深或有level2权限时才订阅买卖盘
                        if (mStock.isUsExchange() || mStock.isHsExchange() || mAccountVerify.isLevel2()) {
                            subscriberMmp(mStock);

                            if (mStock.isHkExchange()) {
                                subscribeBroker(mStock);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Unsubscribes every stored handle in both maps. The entries stay in the maps until the next
     * subscriberData overwrites them.
     */
    private void unSubProduct() {
        Iterator subscriptionIterator = statisticSubMap.values().iterator();
        while (subscriptionIterator.hasNext()) {
            ((QuoteSubscription) subscriptionIterator.next()).unsubscribe();
        }
        Iterator sub = dynaSubMap.values().iterator();
        while (sub.hasNext()) {
            ((QuoteSubscription) sub.next()).unsubscribe();
        }
    }

    /**
     * Releases the handle if one was ever created; the field keeps the old reference afterwards.
     */
    private void unBrokerSub() {
        if (null != brokerSub) {
            brokerSub.unsubscribe();
        }
    }

    private void unSubMmp() {
        if (null != mmpSub) {
            mmpSub.unsubscribe();
        }
    }

    private void unCombineSub() {
        if (null != combineSub) {
            combineSub.unsubscribe();
        }
    }

    /**
     * Requests positions with both the user and trade tokens from the general server URL; funds
     * and orders use the trade URL. On success the list is shown and passed to updateViews(List),
     * which also resubscribes. On failure the message goes into the position prompt.
     */
    private void getPortfolio() {
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class)
                        .portfolio(mAccountVerify.getUserToken(), mAccountVerify.getTradeToken()),
                true, new OnDataLoader<Portfolio>() {
                    @Override
                    public void onStart() {
                        Log.d("portfolio onStart");
                    }

                    @Override
                    public void onSuccess(Portfolio data) {
                        Log.d("portfolio onSuccess");
                        if (isEnable()) {
                            mPositionPromptView.showContent();
                            updateViews(data.getProducts());
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d("BaseFragment", "portfolio onFailure code:" + code + "," + msg);
                        if (isEnable()) {
                            mPositionPromptView.showPrompt(msg);
                        }
                    }
                });
    }

    /**
     * Quote event, delivered on the main thread. It acts only while resumed and enabled; otherwise
     * it only sets isStockEvent. For the current stock the header is redrawn every time. Type 4
     * also reruns the full panel setup, and type 1 fills the price with the last price when the
     * field is empty or zero. Types 1 and 5 refresh the matching position row for any stock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeStockEvent(TradeSession event) {
        if (isResume() && isEnable()) {
            if (mStock != null && (event.stock.getMarketCode().toLowerCase()
                    .equals(mStock.getMarketCode().toLowerCase()))) {
                updateStockViews(event.stock);
                if (event.type == 4) {
                    updateViews(event.stock);
                }
                if (event.type == 1) {
                    if (event.stock != null && event.stock.dynaQuotation.lastPrice > 0) {
                        if (TextUtils.isEmpty(mPriceEdit.getTextNum())
                                || QuoteUtils.isZero(QuoteUtils.parseDouble(mPriceEdit.getTextNum()))) {
                            mPriceEdit.setTextNum(event.stock.dynaQuotation.lastPrice);
                        }
                    }
                }
            }
            if (event.type == 1 || event.type == 5) {
                // findProduct receives the lowercased code it expects; when the stock is not held,
                // it returns null and that null goes to refresh.
                mDataAdapter.refresh(mPositionListView, findProduct(event.stock.getMarketCode().toLowerCase()));
            }
        } else {
            isStockEvent = true;
        }
    }

    /**
     * Ignored unless the event belongs to mStock. When the screen is not resumed the payload is
     * cached and replayed by onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeMmpEvent(TradeMmpEvent event) {
        if (isEnable() && mStock != null && (event.stock.getMarketCode().toLowerCase()
                .equals(mStock.getMarketCode().toLowerCase()))) {
            if (isResume() && isEnable()) {
                mBuyMmpAdapter.clearAddAll(mStock, event.mmp.buyDatas);
                mSellMmpAdapter.clearAddAll(mStock, event.mmp.sellDatas);
            } else {
                cacheMmp = event.mmp;
            }
        }
    }

    /**
     * Same filtering and caching as the mmp event, for broker queues.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeBrokerEvent(TradeBrokerEvent event) {
        if (isEnable() && mStock != null && (event.stock.getMarketCode().toLowerCase()
                .equals(mStock.getMarketCode().toLowerCase()))) {
            if (isResume() && isEnable()) {
                mBuyBrokerAdapter.clearAddAll(event.broker.buyDatas);
                mSellBrokerAdapter.clearAddAll(event.broker.sellDatas);
            } else {
                cacheBroker = event.broker;
            }
        }
    }


    /**
     * Search result delivered by EventBus. Otherwise only mStock and the clear button change here;
     * the panels are rebuilt when onResume runs initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeSearchEvent(SearchEvent event) {
        if (isEnable()) {
            // Stocks carrying the flag tested here are ignored, and so is a repeat of the current
            // stock.
            if (event.stock.isFromSina) {
                return;
            }
            if (mStock != null) {
                if (event.stock.getMarketCode().toLowerCase()
                        .equals(mStock.getMarketCode().toLowerCase())) {
                    return;
                }
            }
            mStock = TradeHelper.getInstance().getStock(event.stock);
            manageClearButton();
        }
    }

    private void doSearch() {
        startStockSearch();
    }

    /**
     * The toolbar refresh reloads everything through initData.
     */
    @Override
    protected void onToolBarRefresh() {
        super.onToolBarRefresh();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume so that a colour preference changed elsewhere takes effect.
        mColorModel = SPUtil.getInstance().getBoolean("colorstate");
        // Replays the latest broker and mmp data that arrived while paused, then clears the
        // caches.
        if (cacheBroker != null) {
            mBuyBrokerAdapter.clearAddAll(cacheBroker.buyDatas);
            mSellBrokerAdapter.clearAddAll(cacheBroker.sellDatas);
            cacheBroker = null;
        }
        if (cacheMmp != null) {
            mBuyMmpAdapter.clearAddAll(mStock, cacheMmp.buyDatas);
            mSellMmpAdapter.clearAddAll(mStock, cacheMmp.sellDatas);
            cacheMmp = null;
        }

        // Re-creates the subscriptions that onPause released.
        initData();
    }

    /**
     * All quote subscriptions are released whenever the screen leaves the foreground; onResume
     * restores them.
     */
    @Override
    public void onPause() {
        super.onPause();
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                unSubProduct();
                unCombineSub();
                unSubMmp();
                unBrokerSub();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Only a successful result for the search request code that carries a "stock" extra is
     * handled. The panel is rebuilt, quotes are resubscribed and funds are requested for the new
     * symbol.
     */
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == STOCK_SEARCH_REQUEST_CODE) {
                // 获取搜索页数据后，进行整个面板的更新并重新订阅相应的数据
                if (null != data && data.containsKey("stock")) {
                    mStock = TradeHelper.getInstance().getStock((Stock) data.getParcelable("stock"));
                    updateViews(mStock);
                    if (mStock != null) {
                        track(getString(mStock.isUsExchange() ? R.string.trade_order_type_pl
                                : R.string.trade_order_type_e));
                    }
                    subscriberData(mProductList);
                    doGetSymbol(mStock);
                    manageClearButton();
                }
            }
        }
    }

    private void doPlaceOrder(String exchange, String orderType,
                              String tradeDirection, String symbol, String price, String qty) {
        // Refuses to send without a trade token and toasts a message asking the user to log in
        // again.
        if (TextUtils.isEmpty(mAccountVerify.getTradeToken())) {
            ToastUtils.showFailure(getContext(), "登录已过期，请重新登录");
            return;
        }
        // The order carries the user and trade tokens, the exchange, the direction from mBsFlag,
        // the symbol, the order type, and the price and quantity exactly as typed. On success a
        // toast is shown and the order detail page opens with the returned order number.
        mApiRequest.subscriber(mApiRequest.api(Constants.getTradeUrl(), ApiService.class)
                        .tradeAddOrder(mAccountVerify.getUserToken(),
                                mAccountVerify.getTradeToken(), exchange, mBsFlag, symbol,
                                orderType, price, qty),
                true, new OnDataLoader<OrderResult>() {
                    @Override
                    public void onStart() {
                        Log.d("login onStart");
                    }

                    @Override
                    public void onSuccess(OrderResult data) {
                        Log.d("login onSuccess " + data);
                        if (isEnable()) {
                            ToastUtils.showSuccess(getContext(), getString(R.string.trade_place_success));
                            toOrderDetails(data.getOrder_no());
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d("BaseFragment", "login onFailure code:" + code + "," + msg);
                        if (isEnable()) {
                            ToastUtils.showFailure(getContext(), msg);
                        }
                    }
                });
    }

    /**
     * Pre-submit fund check built on the displayed cells. It returns true at once for "M" orders
     * on account type "C".
     */
    private boolean checkAccount() {
        boolean result = false;
        if (TextUtils.equals("M", mOrderType)
                && TextUtils.equals("C", mAccountVerify.getUser().getAccount_type())) {
            return true;
        } else {
            TextView totalTxt = mValueTexts.get(R.string.trade_place_total);
            TextView availTxt = mValueTexts.get(R.string.trade_place_avail);
            // The sell table has no available-cash cell, so sells always pass here.
            if (totalTxt == null || availTxt == null) {
                return true;
            }
            String totalStr = totalTxt.getText().toString();
            String availStr = availTxt.getText().toString();

            double total = QuoteUtils.parseDecimalDouble(totalStr);
            double avail = QuoteUtils.parseDecimalDouble(availStr);

            // For example, a total of 12000.00 against 10000.00 available blocks the submit and
            // opens the warning dialog.
            if (total > avail) {
                // Upgrade status "0" gets the variant that allows continuing; any other status
                // gets the variant that offers the account upgrade.
                if (TextUtils.equals(mAccountVerify.getUser().getUpgrade_status(), "0")) {
                    showAccountWarningDialog(false);
                } else {
                    showAccountWarningDialog(true);
                }
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 可用资金不足时的提示框
     *
     * @param topupStatus 为true时提示开通，否则提示可继续下单
     */
    private void showAccountWarningDialog(boolean topupStatus) {
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        // true gives a failure title and a button that opens account upgrade. false gives a
        // warning title and a continue button that re-enters validatorAndConfirm with hasCash
        // true, which adds the shortfall section to the confirm dialog.
        if (topupStatus) {
            dialog.setTitle(R.string.trade_place_order_fail);
            dialog.setMessage(R.string.trade_place_warning_amount_1);
            dialog.setRightButtonInfo("开通", new CommonBigAlertDialog.OnButtonClickListener() {
                @Override
                public void onClick(View view) {
                    NavHelper.navAccountUpgradeActivity();
                }
            });
        } else {
            dialog.setTitle(R.string.trade_place_warning);
            dialog.setMessage(R.string.trade_place_warning_amount);
            dialog.setRightButtonInfo("继续", new CommonBigAlertDialog.OnButtonClickListener() {
                @Override
                public void onClick(View view) {
                    validatorAndConfirm(true, true);
                }
            });
        }
        dialog.setLeftButtonInfo(null, null);
        dialog.show();
    }

    /**
     * Builds the final confirmation. The title is the symbol plus the name, with a buy or sell
     * icon, and the body shows type, price, quantity, amount and a fixed validity text. Only the
     * confirm button places the order, and it passes mOrderType as it is at tap time.
     */
    private void showConfirmDialog(final String exchange, final String symbol, String name, String orderType,
                                   final String price, final String qty, final String amount, final boolean hasCash) {
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        // For exchange "HKEX", a four-character symbol gets a leading zero, e.g. "1234" becomes
        // "01234".
        dialog.setTitle(("HKEX".equals(exchange) && symbol.length() == 4 ? "0" + symbol : symbol)
                + " " + name, "B".equals(mBsFlag) ? R.mipmap.ic_dialog_buy
                : R.mipmap.ic_dialog_sell);
        dialog.setContentView(R.layout.layout_content_buy);
        TextView typeText = (TextView) dialog.findViewById(R.id.text_content_buy_type);
        TextView priceText = (TextView) dialog.findViewById(R.id.text_content_buy_price);
        TextView qtyText = (TextView) dialog.findViewById(R.id.text_content_buy_qty);
        TextView amountText = (TextView) dialog.findViewById(R.id.text_content_buy_amount);
        TextView indateText = (TextView) dialog.findViewById(R.id.text_content_buy_indate);
        // With hasCash, market orders get a text warning and other types get the financing-amount
        // row. The warning view is made visible in both cases.
        if (hasCash) {
            if (TextUtils.equals("M", mOrderType)) {
                TextView warningView = (TextView) dialog.findViewById(R.id.text_warning_content);
                warningView.setVisibility(View.VISIBLE);
                warningView.setText("提示：市价盘订单，可用现金不足部分将使用融资额度买入。");
            } else {
                dialog.findViewById(R.id.ll_finance_amount).setVisibility(View.VISIBLE);
            }
            dialog.findViewById(R.id.text_warning_content).setVisibility(View.VISIBLE);

            TextView cashText = (TextView) dialog.findViewById(R.id.text_content_finance_amount);
            TextView hasCahsText = mValueTexts.get(R.string.trade_place_avail);
            // Tapping the financing amount opens an explanatory popup.
            cashText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View contentView = ViewGroup.inflate(getContext(), R.layout.common_tips_pop, null);
                    TextView textView = (TextView) contentView.findViewById(R.id.text_pop_stock_currency);
                    textView.setText(R.string.trade_place_warning_amount_tips);
                    // The popup is 70% of the dialog's width. With a 1000-pixel dialog and a
                    // 300-pixel anchor, width is 700 and the x offset is 300 − 700 − 20 = −420, so
                    // the popup ends near the anchor's right edge; the y offset raises it above
                    // the anchor.
                    int width = (int) (dialog.getContentView().getWidth() * 0.7);
                    CommonPopupWindow.build(getContext(), width, contentView, 1.0f)
                            .showAsDropDown(view, view.getWidth() - width - 20, (int) (-view.getHeight() * 3.5 - 20.0));
                }
            });
            // The amount shown is the total minus available cash, e.g. 12000.00 − 10000.00 =
            // 2000.00. Without an available-cash cell, or with negative available cash, the whole
            // amount is shown.
            if (hasCahsText == null) {
                cashText.setText(amount);
            } else {
                double availCash = QuoteUtils.parseDecimalDouble(hasCahsText.getText().toString());
                if (availCash < 0) {
                    cashText.setText(amount);
                } else {
                    double needCash = QuoteUtils.parseDecimalDouble(amount) - availCash;
                    cashText.setText(QuoteUtils.formatDecimalString(needCash, 2));
                }
            }
        }


        typeText.setText(orderType);
        priceText.setText(price);
        qtyText.setText(qty);
        amountText.setText(amount);
        indateText.setText(R.string.trade_place_today);
        // Price and amount are hidden for "M" and "A" orders because those orders use no typed
        // price.
        dialog.findViewById(R.id.layout_content_buy_price).setVisibility(
                "M".equals(mOrderType) || "A".equals(mOrderType) ? View.GONE : View.VISIBLE);
        dialog.findViewById(R.id.layout_content_buy_amount).setVisibility(
                "M".equals(mOrderType) || "A".equals(mOrderType) ? View.GONE : View.VISIBLE);
        dialog.setLeftButtonInfo(
                getString(R.string.trade_cancel_dialog_cancel),
                new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        // do nothing
                    }
                });
        dialog.setRightButtonInfo(
                "B".equals(mBsFlag) ? getString(R.string.trade_buy_dialog_confirm)
                        : getString(R.string.trade_sell_dialog_confirm), getResources().getColor(
                        "B".equals(mBsFlag) ? R.color.btn_bg_buy
                                : R.color.btn_bg_sell),
                new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the keyboard before sending the order.
                        hideSoftInput(mPriceEdit.getEditText());
                        doPlaceOrder(exchange, mOrderType, mBsFlag, symbol, price, qty);
                    }
                });
        dialog.show();
    }

    /**
     * 交易登录弹窗
     *
     * @param account
     * @param isWrongPwd    -> 密码是否错误
     * @param toTradeTab
     * @param authTradeCallBack
     */
    private void showTradeLoginDialog(String account, boolean isWrongPwd, final boolean toTradeTab, final AuthTradeCallBack authTradeCallBack) {
        // The dialog is built once and reused. Each call refreshes the hint, the title and the
        // click handler, so the latest toTradeTab and callback are the ones used.
        if (mTradeLoginDialog == null) {
            mTradeLoginDialog = CommonBigAlertDialog.creatDialog(getActivity());
            mTradeLoginDialog
                    .setContentView(R.layout.layout_content_login);
            mTradeLoginDialog.showCloseButton(false);
            String login = getString(R.string.trade_login);

            mTradeLoginDialog.setRightButtonInfo(login, null);
        }
        TextView text = (TextView) mTradeLoginDialog.findViewById(R.id.text_trade_login);
        text.setText(isWrongPwd ? R.string.trade_login_wrong_password_hint :
                R.string.trade_login_password_hint);
        mTradeLoginDialog.setTitle(
                getString(R.string.trade_login_account, account));
        mTradeLoginDialog.findViewById(R.id.dialog_common_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText loginEdit = (EditText) mTradeLoginDialog
                        .findViewById(R.id.edit_content_login_password);
                // An empty password only toasts the hint.
                if (!TextUtils.isEmpty(loginEdit.getText())) {
                    String pwd = loginEdit.getText().toString();
                    // The field is cleared before the request, so the reused dialog does not show
                    // the old password the next time it opens; the dialog closes while the login
                    // runs.
                    loginEdit.setText("");

                    doTradeLogin(pwd, toTradeTab, authTradeCallBack);
                    mTradeLoginDialog.dismiss();
                } else {
                    showToast(R.string.trade_login_password_hint);
                }
            }
        });
        mTradeLoginDialog.show();

    }

    private void toOrderDetails(String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderId);
        // Marks the detail page as opened from trading.
        bundle.putBoolean("backToTrade", true);
        startOrderDetail(bundle);
    }

    /**
     * Launches CommonTabActivity with the route path stored inside the bundle, and the bundle
     * itself passed as a single extra.
     */
    private void startOrderDetail(Bundle bundle) {
        Intent intent = new Intent(getContext(), CommonTabActivity.class);
        bundle.putString(ArouterConstants.INTENT_PATH, "/trade/order/detail");
        intent.putExtra(ArouterConstants.INTENT_BUNDLE, bundle);
        startActivity(intent);
    }

    private void startStockSearch() {
        NavigatorHelper.navSearchActivity(getActivity(), true);
    }

    /**
     * 根据买卖方向生成交易信息表格
     */
    private void updateOrderView() {
        // Puts two cells in each TableRow. Buy's three items give one full row plus a row holding
        // only the available-cash cell, and sell's two items give one row. A row is added to the
        // table after its second cell or after the last item.
        int[] buyItems = "B".equals(mBsFlag) ? mBuyItems : mSellItems;
        mTradeItemTable.removeAllViews();
        // Old TextViews are forgotten, so no lookup reaches a view from the previous direction.
        mValueTexts.clear();
        TableRow tableRow = null;
        for (int i = 0; i < buyItems.length; i++) {
            if (i % 2 == 0) {
                tableRow = new TableRow(getContext());
            }
            ViewGroup tradeItem = (ViewGroup) LayoutInflater.from(getContext())
                    .inflate(R.layout.item_trade_info, tableRow, false);
            TextView titleText = (TextView) tradeItem.findViewWithTag("title");
            TextView valueText = (TextView) tradeItem.findViewWithTag("value");

            titleText.setText(getResources().getString(buyItems[i]) + ":");
            // The value view's id is set to its label's resource id, and the total cell's
            // container is tagged with that id as well.
            valueText.setId(buyItems[i]);
            if (buyItems[i] == R.string.trade_place_total) {
                tradeItem.setTag(R.string.trade_place_total);
            }
            mValueTexts.put(buyItems[i], valueText);
            // Every value starts as the placeholder until funds or a total arrive.
            valueText.setText(R.string.null_price);
            // Purchasing power and maximum sell quantity use the sell colour, and available cash
            // uses the buy colour.
            if (buyItems[i] == R.string.trade_place_max_sell_quantity
                    || buyItems[i] == R.string.trade_place_purchasing) {
                valueText.setTextColor(getResources().getColor(R.color.btn_bg_sell));
            }
            if (buyItems[i] == R.string.trade_place_avail) {
                valueText.setTextColor(getResources().getColor(R.color.btn_bg_buy));
            }

            tableRow.setWeightSum(2);
            tableRow.addView(tradeItem);
            if (i % 2 == 1 || i == buyItems.length - 1) {
                mTradeItemTable.addView(tableRow);
            }
        }
    }

    /**
     * 更新股票详情及行情数据
     *
     * @param stock
     */
    private void updateStockViews(Stock stock) {
        // Header only: name, price, change and percent, all tinted from the sign of the change and
        // the colour preference. A null stock leaves the header unchanged.
        if (null != stock) {
            mNameText.setText(stock.name);
            mPriceText.setText(StockTextFormat.formatPrice(stock));
            mChangeText.setText(StockTextFormat.formatChange(stock));
            mRateText.setText(StockTextFormat.formatChangePercent(stock));
            int quoteTextColor = ThemeFactory.instance(getActivity())
                    .getDefaultTheme().getQuoteTextColor(
                            QuoteDisplayUtils.getChange(stock), mColorModel);
            mPriceText.setTextColor(quoteTextColor);
            mChangeText.setTextColor(quoteTextColor);
            mRateText.setTextColor(quoteTextColor);

        }
    }

    /**
     * Each Action holds the depth as text in its type and a drawable id rendered as text. The
     * broker handler parses the type with Integer.parseInt.
     */
    private LevelAdapter getLevelAdapter(boolean isMmp) {
        LevelAdapter adapter = new LevelAdapter(getContext());
        List<Action> datas = new ArrayList<>();
        if (isMmp) {
            datas.add(new Action("1", R.drawable.ic_level_1 + ""));
            datas.add(new Action("5", R.drawable.ic_level_5 + ""));
            datas.add(new Action("10", R.drawable.ic_level_10 + ""));
        } else {
            datas.add(new Action("5", R.drawable.ic_level_5 + ""));
            datas.add(new Action("10", R.drawable.ic_level_10 + ""));
            datas.add(new Action("40", R.drawable.ic_level_40 + ""));
            datas.add(new Action("41", R.drawable.ic_level_41 + ""));
        }
        adapter.addAll(datas);
        return adapter;
    }

    private void getOrderCharge(String exchange, String symbol, String price, String qty) {
    }

    /**
     * Types offered by market: US gets "PL" and "M", HS only "L", and every other market "E", "L"
     * and "I".
     */
    private BaseAdapter getOrderTypeAdapter(Stock stock) {
        ActionAdapter adapter = new ActionAdapter(getContext());
        List<Action> datas = new ArrayList<>();
        if (stock.isUsExchange()) {
            datas.add(new Action("PL", getString(R.string.trade_order_type_pl)));
            datas.add(new Action("M", getString(R.string.trade_order_type_m)));
        } else if (stock.isHsExchange()) {
            datas.add(new Action("L", getString(R.string.trade_order_type_l)));
        } else {
            datas.add(new Action("E", getString(R.string.trade_order_type_e)));
            datas.add(new Action("L", getString(R.string.trade_order_type_l)));
            datas.add(new Action("I", getString(R.string.trade_order_type_i)));
        }
        adapter.addAll(datas);
        return adapter;
    }

    /**
     * 更新股票(指标)动态数据
     *
     * @param titleId
     */
    private void updateStockIndex(int titleId, String value) {
        // A key with no cell in the current table is a no-op. The value is shown only when it is
        // non-empty and the cell is enabled; otherwise the placeholder appears, which is how "M"
        // and "A" orders blank the total.
        TextView text = mValueTexts.get(titleId);
        if (text != null) {
            text.setText(!TextUtils.isEmpty(value) && text.isEnabled() ? value
                    : getString(R.string.null_price));
        }
    }

    /**
     * Quantity for a 1/charge share, rounded down to whole units. Buy: purchasing power 10000,
     * price 3.2, charge 1 and unit 100 give 3125 shares, 31 units, 3100. Sell: 1000 sellable,
     * charge 4 and unit 100 give 250 and then 200. It returns 0 without funds, with a zero unit,
     * with non-positive inputs or below one unit.
     */
    private int getTradeQty(int charge) {
        if (mAvailFund == null || mQtyEdit.getMinUnit() == 0) {
            return 0;
        }
        int lotSize = 0;
        if ("B".equals(mBsFlag)) {
            double avail = QuoteUtils.parseDouble(mAvailFund.getAvail_pp());
            double price = QuoteUtils.parseDouble(mPriceEdit.getTextNum());
            if (avail > 0 && price > 0 && mQtyEdit.getMinUnit() > 0) {
                int shares = (int) (avail / (price * charge));
                lotSize = shares / (int) (mQtyEdit.getMinUnit()) >= 1 ? (int) (shares / mQtyEdit.getMinUnit())
                        * (int) mQtyEdit.getMinUnit() : 0;
            }
        } else {
            double sellQty = QuoteUtils.parseDouble(mAvailFund.getAvail_sell_qty());
            if (!QuoteUtils.isError(sellQty) && !QuoteUtils.isZero(sellQty)) {
                int num = (int) (QuoteUtils.parseDouble(mAvailFund.getAvail_sell_qty()) / (charge));
                if (mQtyEdit.getMinUnit() > 0) {
                    lotSize = num / (int) mQtyEdit.getMinUnit() >= 1 ? (int) mQtyEdit.getMinUnit()
                            * (int) (num / mQtyEdit.getMinUnit()) : 0;
                }
            }
        }
        return lotSize;
    }

    /**
     * 按可用购买力的比例计算并设置买入数量（已扣除预估费用）
     *
     * @param charge  比例的分母
     * @param minUnit 最小交易单位
     * @param price   下单价格
     */
    private void updateQtyByCharge(int charge, int minUnit, double price) {
        // Buy only, and only with a unit of at least 1 and a positive price.
        if (!"B".equals(mBsFlag)) {
            return;
        }
        if (minUnit < 1) {
            return;
        }
        if (price <= 0) {
            return;
        }
        // getTradeQty(1) only gives a starting value. The field is written solely in the branch
        // below, when funds and a stock exist and purchasing power is positive; otherwise the
        // quantity stays as it was.
        int lotSize = getTradeQty(1);
        if (mAvailFund != null && mStock != null) {
            double avail = QuoteUtils.parseDouble(mAvailFund.getAvail_pp());
            if (avail > 0) {
                if (mStock.isUsExchange()) {
                    // US estimate: the larger of 20 and 0.2% of purchasing power, plus 5.95. With
                    // 10000 available this gives max(20, 20) + 5.95 = 25.95. At price 50 and
                    // charge 2, (10000 − 25.95) / 50 / 2 = 99.74, truncated to 99 and then rounded
                    // down to the unit.
                    double brokerage = Math.max(20, avail * 0.002d) + 5.95;
                    // Math.max keeps the quantity at 0 when the fee estimate exceeds the funds.
                    int childNumb = Math.max(0, (int) ((avail - brokerage) / price / charge));
                    lotSize = childNumb / minUnit;
                    lotSize = lotSize * minUnit;
                    mQtyEdit.setTextNum(lotSize);
                } else {
                    // Other markets add the larger of 100 and 0.25%, the 0.1% share truncated to
                    // an integer, 0.003% and 0.005%. With 100000 available this gives 250 + 100 +
                    // 3 + 5 = 358.
                    double brokerage = Math.max(100, avail * 0.0025) + (int) (avail * 0.001)
                            + avail * 0.00003 + avail * 0.00005;
                    // A further 0.005% part is clamped to the range 2 to 10. With 100000 the part
                    // is 5, inside the range, so the total is 363. At price 10, charge 4 and unit
                    // 100: (100000 − 363) / 10 / 4 = 2490.9, then 2490, 24 units, 2400.
                    if (avail * 0.00005 <= 2) {
                        brokerage += 2;
                    } else if (avail * 0.00005 > 2
                            && avail * 0.00005 < 10) {
                        brokerage += avail * 0.00005;
                    } else {
                        brokerage += 10;
                    }
                    int childNumb = Math.max(0,
                            (int) ((avail - brokerage) / price / charge));
                    lotSize = childNumb / minUnit;
                    lotSize = lotSize * minUnit;
                    mQtyEdit.setTextNum(lotSize);
                }
                return;
            }
        }

    }

    /**
     * 按可卖数量的比例设置卖出数量
     *
     * @param charge 比例的分母
     */
    private void updateSellQty(int charge) {
        // Does nothing without funds, with a unit below one after truncation, or with a
        // non-positive divisor.
        if (mAvailFund == null
                || (int) (mQtyEdit.getMinUnit()) <= 0 || charge <= 0) {
            return;
        }
        // Divides by the fraction, floors to whole units and scales back. For example, 1000
        // sellable, charge 3 and unit 100 give 333, then 3 units, then 300.
        int availableQty = (int) (QuoteUtils.parseInteger(mAvailFund.getAvail_sell_qty()) / charge / (int) (mQtyEdit.getMinUnit()) * mQtyEdit.getMinUnit());
        mQtyEdit.setTextNum(availableQty);
    }

    private void invalidateChargeBtn(int charge) {
        // Marks the button whose divisor equals charge; 0 clears all four.
        findViewById(R.id.button_trade_place_one_quarter).setSelected(charge == 4);
        findViewById(R.id.button_trade_place_one_third).setSelected(charge == 3);
        findViewById(R.id.button_trade_place_half).setSelected(charge == 2);
        findViewById(R.id.button_trade_place_full).setSelected(charge == 1);
    }

    /**
     * Enables or disables all four percentage buttons together. updateViews enables them when a
     * stock is shown and disables them otherwise.
     */
    private void invalidateChargeBtn(boolean enabled) {
        findViewById(R.id.button_trade_place_one_quarter).setEnabled(enabled);
        findViewById(R.id.button_trade_place_one_third).setEnabled(enabled);
        findViewById(R.id.button_trade_place_half).setEnabled(enabled);
        findViewById(R.id.button_trade_place_full).setEnabled(enabled);
    }

    private void updateTipsView(String orderType) {
        // The total cell is disabled for "M" and "A", so updateStockIndex shows the placeholder
        // there, and the total is then recomputed. For rows, "M" hides the price and shows both
        // tips, "I" shows the price and the first tip, and "A" hides the price and shows the first
        // tip. Any other value, including null, shows the price and no tips.
        if ("M".equals(orderType) || "A".equals(orderType)) {
            mValueTexts.get(R.string.trade_place_total).setEnabled(false);
        } else {
            mValueTexts.get(R.string.trade_place_total).setEnabled(true);
        }
        updateStockIndex(R.string.trade_place_total,
                QuoteUtils.formatDecimalString(
                        QuoteUtils.parseDouble(mQtyEdit.getTextNum())
                                * QuoteUtils.parseDouble(mPriceEdit.getTextNum()), 2));
        if ("M".equals(orderType)) {
            findViewById(R.id.layout_trade_place_price).setVisibility(View.GONE);
            findViewById(R.id.layout_trade_place_tips).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_trade_place_tips1).setVisibility(View.VISIBLE);
            mTipsText.setText(R.string.trade_place_us_m0);
        } else if ("I".equals(orderType)) {
            findViewById(R.id.layout_trade_place_price).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_trade_place_tips).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_trade_place_tips1).setVisibility(View.GONE);
            mTipsText.setText(R.string.trade_place_hk_i);
        } else if ("A".equals(orderType)) {
            findViewById(R.id.layout_trade_place_price).setVisibility(View.GONE);
            findViewById(R.id.layout_trade_place_tips).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_trade_place_tips1).setVisibility(View.GONE);
            mTipsText.setText(R.string.trade_place_hk_a);
        } else {
            findViewById(R.id.layout_trade_place_price).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_trade_place_tips).setVisibility(View.GONE);
            findViewById(R.id.layout_trade_place_tips1).setVisibility(View.GONE);
        }
    }

    private void manageClearButton() {
        // A symbol text equal to the placeholder string means no stock is chosen: the clear button
        // hides and the text takes the hint colour.
        boolean isDefaltSymbol = TextUtils.equals(getString(R.string.trade_place_symbol), mSymbolText.getText().toString());
        mClearSymbolBtn.setVisibility(isDefaltSymbol ? View.GONE : View.VISIBLE);
        mSymbolText.setTextColor(getResources().getColor(isDefaltSymbol ? R.color.common_text_hint : R.color.common_text_title));
    }

    // 更新各操作面板数据
    private void updateViews(Stock stock) {
        // Full panel rebuild, used for first display, for stock changes and for type-4 quote
        // events. With a stock it sets the symbol, the default order type and the price and
        // quantity steps, enables input, and picks the tabs and broker visibility. With null it
        // resets every field to the placeholder and disables input.
        if (stock != null) {
            // The suffix is the first two characters of the exchange, e.g. symbol "ABC" on
            // exchange "XYZW" shows "ABC.XY". A one-character exchange is appended whole.
            String extraName = !TextUtils.isEmpty(stock.exchange) && stock.exchange.length() > 1 ?
                    ("." + stock.exchange.substring(0, 2)) : ("." + stock.exchange);
            mSymbolText.setText(stock.symbol + extraName);
            manageClearButton();
            // The risk check runs for buys only, and not while the risk dialog is already showing.
            if ("B".equals(mBsFlag)) {
                if (mDialogStockRisk == null || !mDialogStockRisk.isShow()) {
                    checkRisk(stock);
                }
            }

            mNameText.setText(stock.name);
            // The order type is reset to the market default on every rebuild, so a type picked
            // earlier is replaced.
            if (stock.isUsExchange()) {
                mOrderType = "PL";
                mOrderTypeText.setText(R.string.trade_order_type_pl);
            } else if (stock.isHkExchange()) {
                mOrderType = "E";
                mOrderTypeText.setText(R.string.trade_order_type_e);
            } else {
                mOrderType = "L";
                mOrderTypeText.setText(R.string.trade_order_type_l);
            }

            mSellMmpAdapter.setBitNum(stock.getDecimalDigits());
            mBuyMmpAdapter.setBitNum(stock.getDecimalDigits());

            mBuyMmpTextView.setText(R.string.trade_place_buy_mmp_1);
            mSellMmpTextView.setText(R.string.trade_place_sell_mmp_1);

            // updateTipsView depends on mOrderType having been set just above.
            updateTipsView(mOrderType);
            mPriceEdit.setEnable(true);

            // Price step: 0.01 with 2 decimals for HS, the stock's minTradingUnit with 3 decimals
            // when it is positive, and 0.001 otherwise.
            if (stock != null && stock.isHsExchange()) {
                mPriceEdit.initSet(0.01, 2);
            } else if (stock != null && stock.astatic != null && stock.astatic.minTradingUnit > 0) {
                mPriceEdit.initSet(stock.astatic.minTradingUnit, 3);
            } else {
                mPriceEdit.initSet(0.001, 3);
            }
            // Only an empty price field is filled with the last price, so a typed price survives a
            // quote-driven rebuild. Callers that switch stock clear the field first.
            if (TextUtils.isEmpty(mPriceEdit.getTextNum())) {
                mPriceEdit.setTextNum(QuoteDisplayUtils.getLastPrice(stock));
            }

            mPriceText.setEnabled(true);

            mQtyEdit.setEditTextInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            mQtyEdit.setEnable(true);
            // The quantity steps in the stock's trading unit (1 when that is not positive) with no
            // decimals. The final input type limits the field to digits.
            mQtyEdit.initSet(stock.getTradingUnit() > 0 ? stock.getTradingUnit() : 1.0, 0);
            mQtyEdit.setEditTextInputType(InputType.TYPE_CLASS_NUMBER);
            mQtyFormatText.setText(Html.fromHtml(getString(R.string.trade_place_mix_qty_unit_format, String.valueOf(stock.getTradingUnit()))));

            // Submit needs a passing silent validation and a stock.
            mSubmitBtn.setEnabled(validator(false) && mStock != null);
            // Resets the depth tag by market, as initViews does: 10 for HK, 5 for HS, 1 otherwise.
            mSwithcMmpView.setTag(mStock.isHkExchange() ? 10 : mStock.isHsExchange() ? 5 : 1);
            mSwithcMmpView.setVisibility(View.INVISIBLE);

            invalidateChargeBtn(true);

            if (mStock.isUsExchange()) {
                mMmpRadioBtn.setText(R.string.trade_place_tab_level1);
            } else if (mStock.isHsExchange()) {
                mMmpRadioBtn.setText(R.string.trade_place_tab_level);
            } else {
                mMmpRadioBtn.setText(mAccountVerify.isLevel2() ? R.string.trade_place_tab_level2 : R.string.trade_place_tab_level1);
            }
            mMmpRadioBtn.setVisibility(stock.isUsExchange() || stock.isHsExchange() || mAccountVerify.isLevel2() ? View.VISIBLE : View.GONE);
            mMmpRadioBtn.setVisibility(View.GONE);
            mMinRadioBtn.setVisibility(View.GONE);
            mPosiRadioBtn.setVisibility(View.VISIBLE);

            // A remembered mmp tab is replaced by the min tab when mmp is unavailable for this
            // market and account. The position tab is checked right after, so it is the tab left
            // showing.
            if (mLastCheckId > 0) {
                if (mLastCheckId == R.id.trade_place_tab_mmp &&
                        !stock.isUsExchange() && !stock.isHsExchange() && !mAccountVerify.isLevel2()) {
                    mLastCheckId = R.id.trade_place_tab_min;
                }
                mRadioTab.check(mLastCheckId);
            } else {
                mRadioTab.check(stock.isUsExchange() || stock.isHsExchange() || mAccountVerify.isLevel2()
                        ? R.id.trade_place_tab_mmp : R.id.trade_place_tab_min);
            }

            mRadioTab.check(R.id.trade_place_tab_position);

            refreshBottomView();

            // The broker panel appears for HK stocks only. Its depth switch appears only for
            // non-US, non-HS stocks on level2 accounts.
            findViewById(R.id.layout_stock_broker).setVisibility(mStock.isHkExchange() ? View.VISIBLE : View.GONE);
            mSwicthBrokerView.setVisibility(
                    mStock.isUsExchange() || mStock.isHsExchange() || !mAccountVerify.isLevel2() ? View.INVISIBLE : View.VISIBLE);
        } else {
            // No stock: every input, header value and fund cell goes back to the placeholder or
            // empty.
            mSymbolText.setText(R.string.trade_place_symbol);
            manageClearButton();
            mNameText.setText("");
            mOrderType = null;
            updateTipsView(mOrderType);
            mPriceEdit.setEnable(false);

            if (stock != null && stock.isHsExchange()) {
                mPriceEdit.initSet(0.01, 2);
            } else {
                mPriceEdit.initSet(0.001, 3);
            }
            // Clearing the price text here is what lets the next updateViews(stock) fill in the
            // new last price.
            mPriceEdit.getEditText().setText("");

            mBuyMmpTextView.setText(R.string.trade_place_buy_mmp_1);
            mSellMmpTextView.setText(R.string.trade_place_sell_mmp_1);

            mPriceText.setEnabled(false);
            mPriceText.setText(R.string.null_price);
            mChangeText.setText(R.string.null_price);
            mRateText.setText(R.string.null_price);

            mOrderTypeText.setText(R.string.null_price);
            mQtyFormatText.setText(Html.fromHtml(getString(R.string.trade_place_mix_qty_unit_format, getString(R.string.null_price))));

            updateStockIndex(R.string.trade_place_max_buy_quantity,
                    getString(R.string.null_price));
            updateStockIndex(R.string.trade_place_max_sell_quantity,
                    getString(R.string.null_price));
            updateStockIndex(R.string.trade_place_total,
                    getString(R.string.null_price));

            mPriceText.setTextColor(getResources().getColor(R.color.common_text_content));
            mChangeText.setTextColor(getResources().getColor(R.color.common_text_content));
            mRateText.setTextColor(getResources().getColor(R.color.common_text_content));

            mQtyEdit.setEditTextInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            mQtyEdit.setEnable(false);
            mQtyEdit.initSet(1.0, 0);
            mQtyEdit.getEditText().setText("");
            mQtyEdit.setEditTextInputType(InputType.TYPE_CLASS_NUMBER);
            // stock is null in this branch, so submit ends up disabled.
            mSubmitBtn.setEnabled(
                    !validator(false) || stock == null ? false : true);

            // The depth lists are emptied so that no data from the previous stock remains.
            mBuyMmpAdapter.clear();
            mSellMmpAdapter.clear();
            mSwithcMmpView.setVisibility(View.INVISIBLE);

            invalidateChargeBtn(false);

            mMmpRadioBtn.setText(R.string.trade_place_tab_mmp);
            mMmpRadioBtn.setVisibility(View.GONE);
            mMinRadioBtn.setVisibility(View.GONE);

            mPosiRadioBtn.setVisibility(View.VISIBLE);
            mRadioTab.check(R.id.trade_place_tab_position);
            if (mLastCheckId <= 0) {
                mRadioTab.check(R.id.trade_place_tab_position);
            }

            refreshBottomView();
        }
    }

    private void updateViews(AvailFund availFund) {
        // Stores the funds for the percentage buttons. It shows available cash and purchasing
        // power to two decimals and the sellable quantity with none. Cells missing from the
        // current table ignore their update, such as purchasing power in the sell layout.
        this.mAvailFund = availFund;
        updateStockIndex(R.string.trade_place_avail,
                QuoteUtils.formatDecimalString(availFund.getTotal_avail_cash(), 2));
        updateStockIndex(R.string.trade_place_purchasing,
                QuoteUtils.formatDecimalString(availFund.getAvail_pp(), 2));
        updateStockIndex(R.string.trade_place_max_sell_quantity,
                QuoteUtils.formatDecimalString(availFund.getAvail_sell_qty(), 0));
        if ("B".equals(mBsFlag)) {
        }
        if (mStock != null && QuoteDisplayUtils.getLastPrice(mStock) > 0) {
            int maxQty = (int) (QuoteUtils.parseDouble(mAvailFund.getAvail_pp())
                    / QuoteUtils.parseDouble(mPriceEdit.getTextNum()));
        }
    }

    /**
     * Checks run in order and stop at the first failure, which is toasted only when showMessage is
     * true.
     */
    private boolean validator(boolean showMessage) {
        boolean result = false;
        double price = QuoteUtils.parseDouble(mPriceEdit.getTextNum());
        double qty = QuoteUtils.parseDouble(mQtyEdit.getTextNum());
        // A buy quantity must be a whole multiple of the unit: 150 with unit 100 leaves 50 and
        // fails. Because the remainder is computed on doubles, a zero unit gives NaN, so buys
        // never pass then. After that a symbol must be shown, the price must be positive except
        // for "M" and "A", and the quantity must be positive.
        if ("B".equals(mBsFlag) && qty % mQtyEdit.getMinUnit() != 0) {
            if (showMessage) {
                showToast(R.string.trade_place_validate_qty_notmatch);
            }
        } else if (TextUtils.equals(getString(R.string.trade_place_symbol), mSymbolText.getText().toString())) {
            if (showMessage) {
                showToast(R.string.trade_place_validate_symbol_notnull);
            }
        } else if (!"A".equals(mOrderType) && !"M".equals(mOrderType) && price <= 0) {

            if (showMessage) {
                showToast(R.string.trade_place_validate_price_notnull);
            }
        } else if (qty <= 0) {
            if (showMessage) {
                showToast(R.string.trade_place_validate_qty_notnull);
            }
        } else {
            result = true;
        }
        return result;
    }

    private void validatorAndConfirm(boolean showMessage, boolean hasCash) {
        // Without a trade token, the login dialog opens only when a trade account is known, and it
        // gets no callback, so the user taps submit again after logging in. With a token, the
        // confirm dialog gets the displayed type name and price × quantity to two decimals, e.g.
        // 10.5 × 400 = 4200.00.
        if (validator(showMessage)) {
            if (TextUtils.isEmpty(mAccountVerify.getTradeToken())) {
                if (!TextUtils.isEmpty(mAccountVerify.getTradeAccount())) {
                    showTradeLoginDialog(mAccountVerify.getTradeAccount(), false, false, null);
                }
            } else {
                String name = mStock.name;
                String exchange = mStock.exchange;
                String symbol = mStock.symbol;
                String price = mPriceEdit.getTextNum();
                String qty = mQtyEdit.getTextNum();
                showConfirmDialog(exchange, symbol, name, mOrderTypeText.getText().toString(), price,
                        qty, QuoteUtils.formatDecimalString(
                                QuoteUtils.parseDouble(price) * QuoteUtils.parseDouble(qty), 2),
                        hasCash);
            }
        }
    }

    private void updateViews(List<Product> products) {
        // The list is always replaced, and becomes empty when products is null.
        mProductList = new CopyOnWriteArrayList<>();
        if (products != null) {
            mProductList.addAll(products);
        }

        // The adapter is refilled only for a non-empty list. For an empty response it keeps its
        // old rows, while refreshBottomView switches the prompt to the empty message.
        if (products != null && !products.isEmpty()) {
            mDataAdapter.clear();
            mDataAdapter.addAll(products);
        }
        refreshBottomView();

        // Resubscribes position quotes for the new list.
        subscriberData(mProductList);
    }

    private void refreshBottomView() {
        // Shows only the panel for the checked tab. The prompt view shows content for the mmp and
        // min tabs, and for the position tab it shows the empty message when there are no
        // products.
        int mode = mRadioTab.getCheckedRadioButtonId();

        findViewById(R.id.trade_place_stock_mmp).setVisibility(
                mode == R.id.trade_place_tab_mmp ? View.VISIBLE : View.GONE);
        findViewById(R.id.trade_place_stock_min).setVisibility(
                mode == R.id.trade_place_tab_min ? View.VISIBLE : View.GONE);
        findViewById(R.id.trade_place_stock_position).setVisibility(
                mode == R.id.trade_place_tab_position ? View.VISIBLE
                        : View.GONE);

        if (mode == R.id.trade_place_tab_mmp) {
            mPositionPromptView.showContent();
        } else if (mode == R.id.trade_place_tab_min) {
            mPositionPromptView.showContent();
        } else if (mode == R.id.trade_place_tab_position) {
            if (mProductList == null || mProductList.isEmpty()) {
                mPositionPromptView.showPrompt(R.string.trade_position_empty);
            } else {
                mPositionPromptView.showContent();
            }
        }
    }

    private void track(String name) {
    }

    private void track(boolean hasCash) {
        if (mStock != null) {
            if (findViewById(R.id.button_trade_place_one_quarter).isSelected()) {
                track(getString(R.string.trade_place_one_quarter));
            } else if (findViewById(R.id.button_trade_place_one_third).isSelected()) {
                track(getString(R.string.trade_place_one_third));
            } else if (findViewById(R.id.button_trade_place_half).isSelected()) {
                track(getString(R.string.trade_place_half));
            } else if (findViewById(R.id.button_trade_place_full).isSelected()) {
                track(getString(R.string.trade_place_full));
            }
            String market = mStock.getMarket();
            String stockCode = mStock.symbol;
            String orderType = mOrderTypeText.getText().toString();
            String price = String.valueOf(mPriceEdit.getTextNum());
            String amount = String.valueOf(mQtyEdit.getTextNum());
        }
    }

    private void showStockRiskDialog(final StockRisk stockRisk) {
        // Does nothing when isEnable() is false or while the dialog is already showing.
        if (!isEnable() || (mDialogStockRisk != null && mDialogStockRisk.isShow())) {
            return;
        }
        // The dialog is created once. Each call rebinds the risk tags and the three click handlers
        // to the new StockRisk.
        if (mDialogStockRisk == null) {
            mDialogStockRisk = CommonBigAlertDialog.creatDialog(getActivity());
            // Outside taps do not close it; the user must choose accept or cancel.
            mDialogStockRisk.setCanceledOnTouchOutside(false);
            mDialogStockRisk.setTitle(getString(R.string.trade_place_stock_risk_dialog_titile));
            mDialogStockRisk.setContentView(R.layout.layout_dialog_trade_place_risk);
        }
        final TagFlowLayout mFlowLayout = (TagFlowLayout) mDialogStockRisk.findViewById(R.id.flowlayout);
        final ImageView mImageAgree = (ImageView) mDialogStockRisk.findViewById(R.id.image_agreen);
        final LayoutInflater mInflater = LayoutInflater.from(getActivity());
        TagAdapter<String> riskAdapter = new TagAdapter<String>(stockRisk.getRisk_info()) {
            @Override
            public View getView(FlowLayout parent, int position, String risk) {
                TextView tv = (TextView) mInflater.inflate(R.layout.flow_layout_item,
                        mFlowLayout, false);
                tv.setText(risk);
                return tv;
            }
        };
        mFlowLayout.setAdapter(riskAdapter);
        mDialogStockRisk.findViewById(R.id.layout_agreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agree row toggles the image's selected state, which accept reads.
                mImageAgree.setSelected(!mImageAgree.isSelected());
            }
        });

        mDialogStockRisk.findViewById(R.id.text_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept always closes the dialog; noLongerDisplay is called only when agreement
                // is ticked.
                if (mImageAgree.isSelected()) {
                    mDialogStockRisk.dismiss();
                    noLongerDisplay(stockRisk);
                } else {
                    mDialogStockRisk.dismiss();
                }
            }
        });
        mDialogStockRisk.findViewById(R.id.text_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogStockRisk.dismiss();
            }
        });
        mDialogStockRisk.show();

    }

    private void checkRisk(Stock stock) {
        if (TextUtils.isEmpty(stock.exchange) || TextUtils.isEmpty(stock.symbol)) {
            return;
        }
    }

    private void noLongerDisplay(final StockRisk stockRisk) {
        if (!isEnable()) {
            return;
        }
        if (TextUtils.isEmpty(stockRisk.getExchange()) || TextUtils.isEmpty(stockRisk.getSymbol())) {
            return;
        }
    }

}
