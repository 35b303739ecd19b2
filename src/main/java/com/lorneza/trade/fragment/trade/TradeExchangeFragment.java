/*
 * Runs a currency exchange screen: it loads the account's cash list and the supported source
 * currencies with their target options, lets the user pick a source and a target on wheel pickers,
 * fetches the rate for that pair, and submits the amount typed after a confirmation dialog. The
 * startup order is onActivityCreated, then findViews, then initViews, then initData, which starts
 * loadExchangeInfo. That load fills four parallel lists, which must be filled before
 * loadExchangeRate and updateSelectedText can index them. The shared state is fromIndex, which
 * selects a source in those lists, toIndex, which selects a target inside that source's options,
 * and the last rate string. updateExchangeState reads this state to decide whether the exchange
 * button is enabled.
 */
package com.lorneza.trade.fragment.trade;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevio.logutil.Logger;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.view.WheelView;
import com.lorneza.trade.R;
import com.lorneza.trade.TradeNavigation;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.callback.AccountCallback;
import com.lorneza.trade.core.api.ApiService;
import com.lorneza.trade.core.api.rx.OnDataLoader;
import com.lorneza.trade.core.api.rx.RxApiRequest;
import com.lorneza.trade.fragment.BaseTradeContentFragment;
import com.lorneza.trade.fragment.adapter.ExchangeAdapter;
import com.lorneza.trade.model.ib.IBExchangeInfo;
import com.lorneza.trade.model.ib.IBExchangeRate;
import com.lorneza.trade.util.NumberUtils;
import com.lorneza.trade.util.ToastUtils2;
import com.lorneza.trade.util.WebUrls;
import com.lorneza.trade.view.CommonBigAlertDialog;
import com.lorneza.trade.view.CommonLoadingDialog;
import com.lorneza.trade.view.PromptView;
import com.lorneza.trade.view.pickerview.PickFactory;
import com.lorneza.trade.view.pickerview.PickerListener;
import com.lorneza.trade.view.pickerview.PickerViewManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.skin.SkinManager;

import java.util.ArrayList;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.FragmentInfo;

public class TradeExchangeFragment extends BaseTradeContentFragment {
    private TradeAccountManager accountManager;
    private RxApiRequest apiRequest;
    private RecyclerView recyclerView;
    private TextView exchangeRateText;
    private TextView fromText;
    private TextView toText;
    private EditText moneyEdit;
    private TextView typeText;
    private Button exchangeButton;
    private PromptView promptView;
    private TextView tipsText;

    private ExchangeAdapter adapter;
    private String rate;

    /**
     * Index into sections, sectionNames and the outer level of options and optionNames; toIndex
     * indexes the inner list of that same entry, so toIndex is only meaningful together with the
     * current fromIndex.
     */
    private int fromIndex = 0; //币种from所在position
    private int toIndex = 0; //币种to所在position

    /**
     * These four lists are parallel and are rebuilt together by parseSections: sectionNames.get(i)
     * is sections.get(i).getName(), and optionNames.get(i).get(j) is
     * options.get(i).get(j).getCcyName(). The name lists feed the pickers and labels, and the
     * object lists supply the currency codes for requests.
     */
    private ArrayList<ExchangeSection> sections = new ArrayList<>();
    private ArrayList<ArrayList<ExchangeOption>> options = new ArrayList<>();
    private ArrayList<String> sectionNames = new ArrayList<>();
    private ArrayList<ArrayList<String>> optionNames = new ArrayList<>();

    /**
     * Set by the onStart callbacks of the info and submit requests, so dismissLoading can close
     * whichever dialog is open.
     */
    private CommonLoadingDialog loadingDialog = null;
    /**
     * Kept so onSupportNavigateUp can dismiss a picker that is still showing; each picker is
     * replaced every time showPicker opens it.
     */
    private PickerViewManager fromPicker;
    private PickerViewManager toPicker;

    /**
     * Source currency entry built from one server section: a currency code used in requests and a
     * display name used in labels and the rate text.
     */
    public static class ExchangeSection {
        private String currency;
        private String name;

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Target currency entry offered under one source section: ccy is sent in requests and ccyName
     * is shown.
     */
    public static class ExchangeOption {
        private String ccy;
        private String ccyName;

        public String getCcy() {
            return ccy;
        }

        public void setCcy(String ccy) {
            this.ccy = ccy;
        }

        public String getCcyName() {
            return ccyName;
        }

        public void setCcyName(String ccyName) {
            this.ccyName = ccyName;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created here, before any view exists; fillCashList attaches it to the
        // list only once data arrives.
        accountManager = TradeAccountManager.fromContext(getActivity());
        apiRequest = new RxApiRequest();
        adapter = new ExchangeAdapter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_exchange, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initViews uses the fields that findViews sets, and initData starts the
        // network load that later writes into those views.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews(View self) {
        this.recyclerView = (RecyclerView) self.findViewById(R.id.mRecyclerView);
        this.exchangeRateText = (TextView) self.findViewById(R.id.text_exchange_rate);
        this.fromText = (TextView) self.findViewById(R.id.text_exchange_from);
        this.toText = (TextView) self.findViewById(R.id.text_exchange_to);
        this.moneyEdit = (EditText) self.findViewById(R.id.edit_exchange_money);
        this.typeText = (TextView) self.findViewById(R.id.text_exchange_type);
        this.exchangeButton = (Button) self.findViewById(R.id.button_exchange);
        this.promptView = (PromptView) self.findViewById(R.id.promptView);
        this.tipsText = (TextView) self.findViewById(R.id.text_tips);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(R.string.exchange_title);
        // If the action bar title view is a TextView, its paint is set to fake bold.
        View view = getCustomActionBar().findViewById(R.id.actionbar_main_title);
        if (view instanceof TextView) {
            ((TextView) view).getPaint().setFakeBoldText(true);
        }
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        divider.setDrawable(SkinManager.getInstance().getDrawable(R.drawable.ggt_trade_common_list_divider_left));
        this.recyclerView.addItemDecoration(divider);

        this.fromText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Before parseSections has run the name list is empty, so tapping the source label
                // does nothing until data arrives.
                if (sectionNames.size() != 0) {
                    showPicker(sectionNames, "ExchangeFrom", fromIndex);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        this.toText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Ignores the tap while no target names exist for the current source.
                if (optionNames == null || optionNames.size() == 0 || optionNames.get(fromIndex).size() == 0) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (optionNames.size() > fromIndex) {
                    showPicker(optionNames.get(fromIndex), "ExchangeTo", toIndex);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        this.moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit of the amount re-evaluates the button state and the adapter's
                // computed values.
                updateExchangeState();
            }
        });

        this.exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With a usable trade session the confirmation opens directly. Otherwise the login
                // dialog is shown for the trade account first, and the confirmation opens from its
                // success callback only if the isEnable check still passes.
                if (accountManager.isTradeAvailable()) {
                    showConfirmDialog();
                } else {
                    loginThen(accountManager.getTradeAccount2(), new AccountCallback() {
                        @Override
                        public void onSuccess() {
                            if (isEnable()) {
                                showConfirmDialog();
                            }
                        }
                    });
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Placeholder times shown until showExchangeInfo rewrites the tips from the server's
        // summer-time flag.
        this.tipsText.setText(getContext().getString(R.string.exchange_tips_content, "5:00", "5:00"));
    }

    private void loginThen(String account, AccountCallback callback) {
        // Forwards with needSendAuth false; an empty account ends in a toast inside
        // showLoginDialogForAccount.
        showLoginDialogForAccount(account, false, callback);
    }

    private void updateExchangeState() {
        // Returns before the parallel lists are filled, so the index lookups below cannot run
        // against empty lists.
        if (sections.size() == 0 || options.size() == 0) {
            return;
        }
        ExchangeSection section = sections.get(fromIndex);
        ExchangeOption option = options.get(fromIndex).get(toIndex);
        // The button is enabled only when the amount is non-empty and parses to a non-zero value
        // and a rate string is held; in every other case the adapter gets 0 and 0. For example,
        // amount "100" with rate "7.8" passes 100.0 and 7.8 to setExchangeState, and the
        // confirmation dialog later reads the adapter's amounts.
        if (TextUtils.isEmpty(moneyEdit.getText())
                || NumberUtils.toDoubleSafe(moneyEdit.getText()) == 0) {
            exchangeButton.setEnabled(false);
            adapter.setExchangeState(section, option, 0, 0);
        } else if (TextUtils.isEmpty(rate)) {
            exchangeButton.setEnabled(false);
            adapter.setExchangeState(section, option, 0, 0);
        } else {
            exchangeButton.setEnabled(true);
            double value = NumberUtils.toDoubleSafe(moneyEdit.getText());
            double currency = NumberUtils.toDoubleSafe((Object) rate);
            adapter.setExchangeState(section, option, value, currency);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only the info is loaded here; the rate request is chained from showExchangeInfo once the
        // currency lists exist.
        loadExchangeInfo();
    }

    private void loadExchangeInfo() {
        if (!isEnable()) {
            return;
        }
        // onStart shows a loading dialog, and success or failure both dismiss it before rendering
        // the data or toasting the message.
        apiRequest.subscriber(apiRequest
                .api(WebUrls.getTradeBaseUrl(2), ApiService.class)
                .getExchangeInfo(accountManager.getFdToken2()), true, new OnDataLoader<IBExchangeInfo>() {
            @Override
            public void onSuccess(IBExchangeInfo o) {
                onExchangeInfo(o);
            }

            @Override
            public void onStart() {
                Logger.debug("getExchangeInfo onStart");
                if (isEnable()) {
                    loadingDialog = CommonLoadingDialog.show(getActivity(), getResources().getString(R.string.common_loading));
                }
            }

            // Helper on the anonymous loader, not an override; onSuccess delegates to it so the UI
            // work runs only while isEnable returns true.
            public void onExchangeInfo(IBExchangeInfo data) {
                if (isEnable()) {
                    dismissLoading();
                    showExchangeInfo(data);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Logger.debug(TAG, "getExchangeInfo onFailure code:" + code + "," + message);
                if (isEnable()) {
                    dismissLoading();
                    showToast(message);
                }
            }
        });
    }

    private void showExchangeInfo(IBExchangeInfo data) {
        // A summer-time flag of 1 puts "5:00" into both placeholders; any other value puts "6:00"
        // into both.
        tipsText.setText(getString(R.string.exchange_tips_content, data.getIs_summer_time() == 1 ? "5:00" : "6:00", data.getIs_summer_time() == 1 ? "5:00" : "6:00"));
        // The cash list is shown even when parsing fails. If there are no sections, parseSections
        // has already toasted and popped the screen, and the return keeps the rate load and label
        // update from indexing empty lists.
        fillCashList(data);
        parseSections(data);
        if (sections.isEmpty()) {
            return;
        }
        // The rate request runs asynchronously, so the labels below update at once without waiting
        // for it.
        loadExchangeRate();
        //更新币种选择器选中的内容
        updateSelectedText();
    }

    private void fillCashList(IBExchangeInfo data) {
        // Clearing first makes a reload replace the cash list instead of appending to it.
        adapter.clear();
        adapter.addAll(data.getCash());
        adapter.setBaseCcy(data.getBase_ccy());
        recyclerView.setAdapter(adapter);
    }

    private void parseSections(IBExchangeInfo data) {
        // With no sections the screen cannot offer any pair, so it shows a failure toast and goes
        // back, leaving the four lists as they were.
        if (data.getSections().size() == 0) {
            //获取不到币种支持列表
            ToastUtils2.showFailureToast(getContext(), getResources().getString(R.string.exchange_error_toast));
            //退回上一页
            popBackStack();
            return;
        }
        // All four lists are cleared and rebuilt in server order so that the same indexes keep
        // pointing at the same currency in the name and object lists. For example, one section
        // with two options yields one entry in each outer list and two entries in each inner list.
        sectionNames.clear();
        sections.clear();
        optionNames.clear();
        options.clear();

        for (IBExchangeInfo.SectionsBean sectionsBean : data.getSections()) {
            sectionNames.add(sectionsBean.getName());
            ExchangeSection section = new ExchangeSection();
            section.setCurrency(sectionsBean.getCurrency());
            section.setName(sectionsBean.getName());
            sections.add(section);

            ArrayList<ExchangeOption> exchangeOptions = new ArrayList<>();
            ArrayList<String> optionCcyName = new ArrayList<>();
            for (IBExchangeInfo.SectionsBean.OptionsBean optionsBean : sectionsBean.getOptions()) {
                optionCcyName.add(optionsBean.getCcy_name());
                ExchangeOption option = new ExchangeOption();
                option.setCcy(optionsBean.getCcy());
                option.setCcyName(optionsBean.getCcy_name());
                exchangeOptions.add(option);
            }
            optionNames.add(optionCcyName);
            options.add(exchangeOptions);
        }
    }

    private void updateSelectedText() {
        // typeText repeats the target currency name shown in toText.
        fromText.setText(sectionNames.get(fromIndex));
        toText.setText(optionNames.get(fromIndex).get(toIndex));
        typeText.setText(optionNames.get(fromIndex).get(toIndex));
    }

    private void loadExchangeRate() {
        if (!isEnable()) {
            return;
        }
        // Sends the account token with the source currency code and the target code at the current
        // indexes; the callbacks later read the same indexes, so a pick made while the request is
        // in flight changes which names are shown.
        apiRequest.subscriber(apiRequest
                        .api(WebUrls.getTradeBaseUrl(2), ApiService.class)
                        .getExchangeRate(accountManager.getFdToken2(), sections.get(fromIndex).getCurrency(), options.get(fromIndex).get(toIndex).getCcy())
                , true, new OnDataLoader<IBExchangeRate>() {
                    @Override
                    public void onSuccess(IBExchangeRate o) {
                        onRateLoaded(o);
                    }

                    @Override
                    public void onStart() {
                        // Hides the old rate and disables the button until the new rate arrives,
                        // so the stale rate cannot be confirmed.
                        if (isEnable()) {
                            Logger.debug("getExchangeRate onStart");
                            promptView.showLoading();
                            exchangeRateText.setVisibility(View.GONE);
                            exchangeButton.setEnabled(false);
                        }
                    }

                    public void onRateLoaded(IBExchangeRate data) {
                        if (isEnable()) {
                            promptView.showContent();
                            // The rate must be stored before updateExchangeState runs, because
                            // that method reads the field to decide whether to enable the button.
                            updateRateText(data.getRate());
                            updateExchangeState();
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Logger.debug(TAG, "getExchangeRate onFailure code:" + code + "," + message);
                        if (isEnable()) {
                            showToast(message);
                            promptView.showContent();
                            // Clearing the rate on failure keeps the button disabled and hides the
                            // rate line.
                            rate = "";
                            updateRateText(rate);
                            updateExchangeState();
                        }
                    }
                }
        );
    }

    /**
     * The parameter shadows the field. The field ends up holding the parameter, or "" when it is
     * empty.
     */
    private void updateRateText(String rate) {
        if (!TextUtils.isEmpty(rate)) {
            exchangeRateText.setVisibility(View.VISIBLE);
            this.rate = rate;
        } else {
            exchangeRateText.setVisibility(View.GONE);
            this.rate = "";
        }
        String currencyName = this.sections.get(fromIndex).getName();
        // The rate and the target name are joined without a space, and the result is formatted
        // with the source name into the exchange_rate string. For example, rate "7.8" with a
        // target named HKD gives "7.8HKD". The text is still set when the rate is empty, but the
        // view is then hidden.
        String exchange = this.rate + options.get(fromIndex).get(toIndex).getCcyName();

        exchangeRateText.setText(String.format(getContext().getString(R.string.exchange_rate), currencyName, exchange));
    }

    /**
     * pickType chooses the branch and defaultIndex preselects the current choice. A new picker
     * manager is built on every call. Inside this method, options is the name-list parameter and
     * shadows the field.
     */
    private void showPicker(final ArrayList<String> options, String pickType, int defaultIndex) {
        switch (pickType) {
            case "ExchangeFrom":
                fromPicker = new PickFactory().getPickViewManager();
                fromPicker.setCurrentPosition(defaultIndex);
                fromPicker.fillData(getContext(), options, new PickerListener.OnPickerListener() {
                    @Override
                    public void OnSelectPickerView(int index, int index2, int index3) {
                        // Re-picking the same source is ignored. A new source resets toIndex to 0
                        // because each source has its own target list, and an old toIndex could
                        // point past the end of that list.
                        if (index == fromIndex) {
                            return;
                        }
                        fromIndex = index;
                        toIndex = 0;
                        updateSelectedText();
                        loadExchangeRate();
                    }
                });
                stylePicker(fromPicker);
                break;
            case "ExchangeTo":
                toPicker = new PickFactory().getPickViewManager();
                toPicker.setCurrentPosition(defaultIndex);
                toPicker.fillData(getContext(), options, new PickerListener.OnPickerListener() {
                    @Override
                    public void OnSelectPickerView(int index, int index2, int index3) {
                        // Re-picking the same target is ignored, and an index outside the shown
                        // list is dropped before any state changes.
                        if (index == toIndex) {
                            return;
                        }
                        if (index < options.size()) {
                            toText.setText(options.get(index));
                            toIndex = index;
                        } else {
                            return;
                        }
                        updateSelectedText();
                        loadExchangeRate();
                    }
                });
                stylePicker(toPicker);
                break;
        }
    }

    /**
     * Recolors the picker's header, buttons, body and wheel from the current theme. Each lookup
     * checks the view's type, so a view that is missing or of another type is simply left
     * unstyled.
     */
    private void stylePicker(PickerViewManager pickerViewManager) {
        if (pickerViewManager == null || pickerViewManager.getPickView() == null) {
            return;
        }
        OptionsPickerView pickerView = pickerViewManager.getPickView();
        View topBar = pickerView.findViewById(R.id.rv_topbar);

        if (topBar instanceof RelativeLayout) {
            topBar.setBackgroundColor(getThemeColor(R.color.ggt_trade_common_layout_header_bg));
        }

        View btnCancel = pickerView.findViewById(R.id.btnCancel);
        if (btnCancel instanceof Button) {
            ((Button) btnCancel).setTextColor(getThemeColor(R.color.ggt_trade_currency_exchange_select));
        }

        View btnSubmit = pickerView.findViewById(R.id.btnSubmit);
        if (btnSubmit instanceof Button) {
            ((Button) btnSubmit).setTextColor(getThemeColor(R.color.ggt_trade_currency_exchange_select));
        }

        View optionsPicker = pickerView.findViewById(R.id.optionspicker);
        if (optionsPicker instanceof LinearLayout) {
            optionsPicker.setBackgroundColor(getThemeColor(R.color.ggt_trade_common_layout_bg));
        }

        View itemWheelView = pickerView.findViewById(R.id.options1);
        if (itemWheelView instanceof WheelView) {
            ((WheelView) itemWheelView).setDividerColor(getThemeColor(R.color.ggt_trade_common_layout_line));
            ((WheelView) itemWheelView).setTextColorCenter(getThemeColor(R.color.ggt_trade_account_risk_safety_color));
            ((WheelView) itemWheelView).setTextColorOut(getThemeColor(R.color.ggt_trade_account_risk_tip));
        }
    }

    /**
     * Builds the confirmation from the values the adapter computed in the last updateExchangeState
     * call, so it reflects the amount and rate in effect when the button was pressed.
     */
    private void showConfirmDialog() {
        final CommonBigAlertDialog confirmDialog = CommonBigAlertDialog.creatDialog(getActivity());
        confirmDialog.setContentView(R.layout.layout_exchange_dialog);
        //转换金额
        TextView moneyTo = (TextView) confirmDialog.findViewById(R.id.text_money_to);
        //支持的币种金额-可兑换
        TextView moneyFrom = (TextView) confirmDialog.findViewById(R.id.text_money_from);
        TextView currentRate = (TextView) confirmDialog.findViewById(R.id.text_rate);
        //文字提示
        TextView errorTips = (TextView) confirmDialog.findViewById(R.id.text_error_tips);

        // The adapter's amount is labelled with the target name and its converted value with the
        // source name, each grouped with two decimals.
        moneyTo.setText(NumberUtils.formatGrouped(adapter.getAmount(), 2) + " " + optionNames.get(fromIndex).get(toIndex));
        moneyFrom.setText(NumberUtils.formatGrouped(adapter.getConvertedValue(), 2) + " " + sectionNames.get(fromIndex));

        StringBuilder rateBuilder = new StringBuilder();
        // Produces text of the form "1USD=7.8 HKD": the source name, the held rate, then a space
        // and the target name.
        rateBuilder.append("1")
                .append(sections.get(fromIndex).getName())
                .append("=")
                .append(rate)
                .append(" ")
                .append(options.get(fromIndex).get(toIndex).getCcyName());
        currentRate.setText(rateBuilder.toString());

        // A negative difference selects the shortfall message, which includes the base value in
        // the source currency and the base currency name. Otherwise the normal tip shows the base
        // currency name twice.
        if (adapter.getDifference() < 0) {
            //累计金额不足,无法兑换
            String baseString = NumberUtils.formatGrouped(adapter.getBaseValue(), 2) + " " + sectionNames.get(fromIndex);
            String baseCcyName = adapter.getBaseCcyName();
            errorTips.setText(getString(R.string.exchange_dialog_comfirm_tips2, baseString, baseCcyName, baseCcyName));
        } else {
            errorTips.setText(getString(R.string.exchange_dialog_comfirm_tips1, adapter.getBaseCcyName(), adapter.getBaseCcyName()));
        }

        // The cancel button only records the click for instrumentation; only the confirm button
        // starts the exchange.
        confirmDialog.setLeftButtonInfo(getString(R.string.common_dialog_cancel), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        confirmDialog.setRightButtonInfo(getString(R.string.exchange_dialog_button_confirm), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                submitExchange();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Sends both the account token and the trade token, the current source and target codes, and
     * the amount parsed again from the field at submit time.
     */
    private void submitExchange() {
        if (!isEnable()) {
            return;
        }
        apiRequest.subscriber(apiRequest
                .api(WebUrls.getTradeBaseUrl(2), ApiService.class).IBExchange(accountManager.getFdToken2(), accountManager.getTradeToken(), sections.get(fromIndex).getCurrency(), options.get(fromIndex).get(toIndex).getCcy(), NumberUtils.toDoubleSafe(moneyEdit.getText()))
                , true, new OnDataLoader<IBExchangeRate>() {
                    @Override
                    public void onSuccess(IBExchangeRate o) {
                        onSubmitResult(o);
                    }

                    @Override
                    public void onStart() {
                        if (isEnable()) {
                            Logger.debug("submitExchange onStart");
                            loadingDialog = CommonLoadingDialog.show(getActivity(), getResources().getString(R.string.common_submitting));
                        }
                    }

                    public void onSubmitResult(IBExchangeRate data) {
                        if (isEnable()) {
                            dismissLoading();
                            // The success toast text comes from getParserResult() rather than from
                            // the returned data. The screen then goes back, so no follow-up
                            // request is needed here.
                            ToastUtils2.showSuccessToast(getContext(), getParserResult().getMessage());
                            popBackStack();
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Logger.debug(TAG, "submitExchange onFailure code:" + code + "," + message);
                        if (isEnable()) {
                            dismissLoading();
                            showToast(message);
                        }
                    }
                }
        );
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu menu) {
        // Adds the exchange record entry with id 1; onMenuActionSelected matches on that id.
        menu.addMenu(1, R.string.exchange_record, -1, 1);

        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem item) {
        switch (item.getId()) {
            case 1:
                // When not logged in, the login activity opens only while the fragment is still
                // attached; otherwise the record screen replaces this one. Every selection then
                // goes on to the superclass.
                if (!accountManager.isLoggedIn()) {
                    if (getActivity() != null) {
                        TradeNavigation.openLoginActivity((Context) getActivity());
                    }
                } else {
                    replaceFragment(ExchangeRecordFragment.class, "ExchangeRecordFragment", null);
                }

                break;
        }
        return super.onMenuActionSelected(item);
    }

    private void dismissLoading() {
        // Setting the field to null makes repeated calls no-ops, since the info, submit and
        // destroy paths can all call this.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        // Dropping all subscriptions first keeps pending callbacks from touching views after
        // destruction; then the action bar tabs are cleared and any loading dialog is closed.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        getCustomActionBar().clearActionTabs();
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // A picker still showing is dismissed before navigating up, and its reference is cleared.
        if (fromPicker != null && fromPicker.getPickView() != null && fromPicker.getPickView().isShowing()) {
            fromPicker.getPickView().dismiss();
            fromPicker = null;
        }
        if (toPicker != null && toPicker.getPickView() != null && toPicker.getPickView().isShowing()) {
            toPicker.getPickView().dismiss();
            toPicker = null;
        }
        return super.onSupportNavigateUp();
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        // Returns null for the navigate-up target fragment instead of naming one.
        return null;
    }

    @Override
    public void showLoginDialogForAccount(String account, boolean needSendAuth, AccountCallback callback) {
        // An empty account shows a toast instead of a login dialog; otherwise the dialog opens
        // with its second argument set to false.
        if (!TextUtils.isEmpty(account)) {
            showLoginDialog(account, false, needSendAuth, callback);
        } else {
            showToast(R.string.trade_login_account_empty);
        }
    }

}
