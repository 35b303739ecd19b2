/*
 * Shows a paid quantitative stock pick as a grid of stock cells with live prices, and reports an
 * average weekly profit over EventBus. Each time the fragment becomes visible it registers on
 * EventBus, fetches the pick over HTTP if the user may see it, puts each stock code into a grid
 * cell and subscribes to live quotes for those market codes. Each QuotationEvent whose market code
 * is in positionDataMap updates the matching cell and earningMap, then posts a
 * QuantificateWeekEvent. currentShowIsPic picks between a fixed value and the computed average.
 * Hiding the fragment unregisters it and cancels the quote subscription.
 */
package com.sina.ggt.quote.select.quantificat;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayout;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.QuotationSubscriptions;
import com.nortevio.ngt.quotation.socket.Subscription;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.sina.ggt.NBApplication;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.NBException;
import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.eventbus.QuotationEvent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Quantificate;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.quote.detail.QotationDetailActivity;
import com.sina.ggt.support.repository.AdWeChatRepository;
import com.sina.ggt.utils.OnlineConfigUtils;
import com.sina.ggt.utils.SpannableUtils;
import com.sina.ggt.widget.ProgressContent;
import com.sina.ggt.widget.QuantificatRectangleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QuantificatFragment extends NBLazyFragment {

    /**
     * The bound view fields are set by QuantificatFragment_ViewBinding in onCreateView and set
     * back to null when it unbinds.
     */
    @BindView(R.id.sc)
    NestedScrollView nestedScrollView;

    @BindView(R.id.container_permission)
    ConstraintLayout permissionContainer;

    @BindView(R.id.tv_hot_stock_yield)
    TextView hotStockYield;

    @BindView(R.id.tv_hs_yield)
    TextView hsYield;

    @BindView(R.id.gl_container)
    GridLayout gridLayout;

    @BindView(R.id.progress_content)
    ProgressContent progressContent;

    @BindView(R.id.ll_charge_container)
    LinearLayout chargeContainer;

    @BindView(R.id.ll_vip_no_data_container)
    LinearLayout vipNoDataContainer;

    @BindView(R.id.tv_update_time)
    TextView formUpdateTime;

    private View inflate;
    private EventBus eventBus = EventBus.getDefault();
    /**
     * Live quote subscription, replaced in subscribeMarketCodes and cancelled in unSubscribe.
     */
    private Subscription sinaSubscription;
    /**
     * Maps market code to DataBean.open and is rebuilt on each successful response; its key set
     * decides which quotation events are handled.
     */
    private Map<String, Double> positionDataMap = new HashMap<>();
    /**
     * Maps market code to percent earnings; each entry starts at 0 so stocks not yet quoted count
     * as zero in the average.
     */
    private Map<String, Double> earningMap = new HashMap<>();
    /**
     * When true, sendWeekProfitEvent posts the fixed value instead of averaging earningMap.
     */
    private boolean currentShowIsPic = true;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_quantificat, container, false);
        // Binding must happen here, before onViewCreated uses progressContent.
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initProgressContent();
        refreshVsItem();
    }

    private void initProgressContent(){
        progressContent.setProgressItemClickListener(new ProgressContent.OnProgressItemClickListener() {
            @Override
            public void onErrorClick() {
                // Retry shows the spinner again and reruns both loads that onUserVisible starts.
                progressContent.showProgress();
                loadData();
                QuantificatDataManager.startLoadData();
            }
        });
    }

    @OnClick({R.id.tv_jump_wc})
    public void onPermissionImgClick() {
        AdWeChatRepository.doWeChatCopyAction((NBBaseActivity) getActivity(), "量化选股",
                getActivity().getResources().getString(R.string.copy_wechat_title_lhxg));
    }

    private void refreshVsItem() {
        // Values are read from QuantificatDataManager; if both are exactly 0 the labels keep their
        // current text.
        double year_p = QuantificatDataManager.year_p;
        double totalProfits300 = QuantificatDataManager.totalProfits300;
        if (year_p != 0 || totalProfits300 != 0) {

            if (hotStockYield != null) {
                // Only the last character is resized, and only when the formatted text ends in
                // '%': 12dp is converted to pixels for the current screen density.
                String year_p_yield = QuotationFormatter.formatWithSign(year_p, false, 2);
                if (year_p_yield.endsWith("%")) {
                    SpannableString spannableString = new SpannableString(year_p_yield);
                    SpannableUtils.setTextSize(spannableString, spannableString.length() - 1, spannableString.length(), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
                    hotStockYield.setText(spannableString);
                } else {
                    hotStockYield.setText(year_p_yield);
                }
                // The color comes from the sign of the value through colorOfValue.
                hotStockYield.setTextColor(QuotationFormatter.colorOfValue(NBApplication.from(), (float) year_p));
            }
            if (hsYield != null) {
                String totalProfits300_yield = QuotationFormatter.formatWithSign(totalProfits300, false, 2);
                if (totalProfits300_yield.endsWith("%")) {
                    SpannableString spannableString = new SpannableString(totalProfits300_yield);
                    SpannableUtils.setTextSize(spannableString, spannableString.length() - 1, spannableString.length(), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
                    hsYield.setText(spannableString);
                } else {
                    hsYield.setText(totalProfits300_yield);
                }
                hsYield.setTextColor(QuotationFormatter.colorOfValue(NBApplication.from(), (float) totalProfits300));
            }
        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();

        // Each time the page becomes visible it starts at the top.
        nestedScrollView.scrollTo(0, 0);

        // onUserVisible can run many times, so the check keeps the fragment from being registered
        // twice.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        loadData();
        QuantificatDataManager.startLoadData();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        // Live quotes stop while the page is hidden; onUserVisible loads again and subscribes
        // anew.
        unSubscribe();
    }

    @Override
    public void onDestroyView() {
        // Cancelled before super, while the view still exists.
        unSubscribe();
        super.onDestroyView();
    }

    private void loadData() {

        // A request is made only with guest permission from online config, or for a logged-in paid
        // user; otherwise content is shown with the grid left as laid out.
        if (OnlineConfigUtils.isGuestHasPermission(getContext())
                || (UserHelper.getInstance().isLogin() && UserHelper.getInstance().isUserPaid())) {
            loadChargeInterfaceData();
        } else {
            progressContent.showContent();
        }
    }

    /**
     * 加载付费形态收益
     */
    private void loadChargeInterfaceData() {
        // Results are handled on the main thread, so onNext and onError can update views directly.
        HttpApiFactory.getXltgStockApi().getQuantificateDatas().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<Quantificate>>() {
                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        // The view may already be unbound when the error arrives.
                        if (progressContent != null) {
                            progressContent.showError();
                        }
                    }

                    @Override
                    public void onNext(Result<Quantificate> result) {

                        // An unsuccessful result or null data changes nothing, so the progress
                        // view stays as it was.
                        if (result.isSuccess() && result.data != null) {
                            int postition = result.data.position;
                            formUpdateTime.setText(result.data.dt);
                            List<Quantificate.DataBean> dataBeanList = result.data.data;
                            // Both maps are cleared first, so codes from an earlier response no
                            // longer match incoming quotes.
                            positionDataMap.clear();
                            earningMap.clear();
                            if (dataBeanList != null) {
                                for (Quantificate.DataBean data : dataBeanList) {
                                    positionDataMap.put(data.marketCode, data.open);
                                    earningMap.put(data.marketCode, 0D);
                                }
                            }

                            //仓位计算异常，展示周收益，显示固定图片，不显示成分股变化
                            if (postition == -1 || dataBeanList == null || dataBeanList.size() == 0) {
                                showChargedPic();
                                EventBus.getDefault().post(new QuantificateWeekEvent(0.0479));
                            } else {//正常逻辑显示属于成分股，展示周收益
                                showChargedForm();
                                // Stock codes are written into the cells before subscribing,
                                // because updateGridView finds a cell by its stockCode.
                                showFormData(dataBeanList);
                                subscribeMarketCodes(dataBeanList);
                            }

                            progressContent.showContent();
                        }
                    }
                });
    }

    /**
     * 显示用图片替代表格的内容
     */
    private void showChargedPic() {
        currentShowIsPic = true;
        vipNoDataContainer.setVisibility(View.VISIBLE);
        gridLayout.setVisibility(View.GONE);
        checkPermission();
    }

    private void showChargedForm() {
        currentShowIsPic = false;
        vipNoDataContainer.setVisibility(View.GONE);
        gridLayout.setVisibility(View.VISIBLE);
        checkPermission();
    }

    private void checkPermission() {
        // Shows or hides the permission overlay on top of whichever content showChargedPic or
        // showChargedForm chose.
        if (UserHelper.getInstance().hasPermission(4)) {
            permissionContainer.setVisibility(View.GONE);
        } else {
            permissionContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showFormData(List<Quantificate.DataBean> positionDataList) {
        // Element i goes into grid child i, so the list must not be longer than the grid's child
        // count. The first two characters are dropped, e.g. "sh600000" becomes "600000", which is
        // later compared with quotation.code.
        for (int i = 0; i < positionDataList.size(); i++) {
            QuantificatRectangleLayout formView = (QuantificatRectangleLayout) gridLayout.getChildAt(i);
            formView.setStockCode(positionDataList.get(i).marketCode.substring(2, positionDataList.get(i).marketCode.length()));
        }
    }

    private void subscribeMarketCodes(List<Quantificate.DataBean> positionDataList) {
        String[] marketCodes = new String[positionDataList.size()];
        for (int i = 0; i < positionDataList.size(); i++) {
            marketCodes[i] = positionDataList.get(i).marketCode;
        }
        // Any earlier subscription is cancelled before the field is overwritten.
        unSubscribe();
        sinaSubscription = QuotationSubscriptions.plainSubscription(marketCodes);
    }

    private void unSubscribe() {
        if (sinaSubscription != null) {
            sinaSubscription.unsubscribe();
        }
    }

    @Subscribe
    public void onQuantificateEvent(QuantificateEvent event) {
        // Posted when QuantificatDataManager has new values.
        refreshVsItem();
    }

    @Subscribe
    public void onQuotationEvent(QuotationEvent event) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // The handler runs on the thread that posted the event, so the lookup and the grid update
        // are moved to the UI thread.
        activity.runOnUiThread(() -> {
            // The lookup runs on the UI thread alongside the grid update, and quotes for stocks
            // not in the current pick are ignored.
            if (positionDataMap.containsKey(event.quotation.getMarketCode())) {
                updateGridView(event);
            }
        });
    }

    private void updateGridView(QuotationEvent event) {
        Quotation quotation = event.quotation;
        // Every cell whose stockCode equals the quote's code is updated.
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            QuantificatRectangleLayout rectangleLayout = (QuantificatRectangleLayout) gridLayout.getChildAt(i);
            if (rectangleLayout.stockCode.equals(quotation.code)) {
                // The click listener is replaced on each quote, so it opens the detail page with
                // the latest quotation.
                showRecommandStockDetail(rectangleLayout, quotation);
                updateGridView(rectangleLayout, quotation, positionDataMap.get(quotation.getMarketCode()));
                updateEarningMap(quotation, positionDataMap.get(quotation.getMarketCode()));
            }
        }
    }


    private void showRecommandStockDetail(QuantificatRectangleLayout formView, Quotation quotation) {
        formView.setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.startActivity(QotationDetailActivity.buildIntent(getActivity(), quotation));
            }
        });
    }

    private void updateGridView(QuantificatRectangleLayout quantificatReuford, Quotation quotation, Double openPrice) {
        quantificatReuford.setName(quotation.name);
        quantificatReuford.setStockCode(quotation.code);
        quantificatReuford.setPrice(quotation.now, quotation.close);
        quantificatReuford.setPercent(quotation);

        // The price falls back from now to close to open, e.g. now 0 and close 10.5 give 10.5. If
        // both are 0 it uses open, giving zero earnings.
        double currentPrice = quotation.now != 0 ? quotation.now :
                quotation.close != 0 ? quotation.close : openPrice;

        quantificatReuford.setEarnings(currentPrice, openPrice);
    }

    private void updateEarningMap(Quotation quotation, Double openPrice) {
        if (earningMap.containsKey(quotation.getMarketCode())) {
            double currentPrice = quotation.now != 0 ? quotation.now :
                    quotation.close != 0 ? quotation.close : openPrice;
            // Percent change from open, e.g. open 10 and current 10.5 give (10.5 - 10) / 10 * 100
            // = 5.0.
            earningMap.put(quotation.getMarketCode(), (currentPrice - openPrice) / openPrice * 100);
        }
        // Posted after every handled quote, even if the code was not in earningMap.
        sendWeekProfitEvent();
    }

    private void sendWeekProfitEvent() {
        if (currentShowIsPic) {
            EventBus.getDefault().post(new QuantificateWeekEvent(0.0479));
        } else {
            // All values in earningMap are summed and divided by 3, e.g. 5.0, -1.0 and 2.0 give
            // 6.0 / 3 = 2.0.
            Double averageProfit = 0.0;
            //三只成分股平均收益
            for (String marketCode : earningMap.keySet()) {
                averageProfit += earningMap.get(marketCode);
            }
            EventBus.getDefault().post(new QuantificateWeekEvent(averageProfit / 3));
        }
    }
}
