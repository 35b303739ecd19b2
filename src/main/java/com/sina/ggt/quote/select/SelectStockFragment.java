/*
 * Drives the stock-selection screen: it shows a live return figure for one block and a yearly
 * figure for another, sets the ad image's visibility, and opens detail screens when blocks are
 * tapped. When the fragment becomes visible it registers on EventBus, fetches a ProfitStock from
 * the cache repository and subscribes to quotes for its market codes. Quote events then update
 * quotationMap and schedule a throttled recompute of dayRate and allRate. Becoming invisible
 * reverses this: it unregisters, cancels the Rx and socket subscriptions and drops any pending
 * recompute.
 */
package com.sina.ggt.quote.select;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.QuotationSubscriptions;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.sina.ggt.NBApplication;
import com.sina.ggt.NBException;
import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.eventbus.QuotationEvent;
import com.sina.ggt.httpprovider.data.ProfitStock;
import com.sina.ggt.quote.select.hotnugget.HotNuggetDetailActivity;
import com.sina.ggt.quote.select.multiaspectselect.MultiaspectHotStocksDetailActivity;
import com.sina.ggt.quote.select.quantificat.QuantificatActivity;
import com.sina.ggt.quote.select.quantificat.QuantificatDataManager;
import com.sina.ggt.quote.select.quantificat.QuantificateEvent;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.support.repository.CacheManager;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.utils.OnlineConfigUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectStockFragment extends NBLazyFragment {

    private static final String TAG = "SelectStockFragment";

    @BindView(R.id.img_ad)
    ImageView adImage;

    @BindView(R.id.tv_data_hot_stock)
    TextView hotStockText;

    @BindView(R.id.tv_data_quantificat)
    TextView quantificatText;

    private Unbinder bind;

    /**
     * dayRate comes from the summed quote changes, and allRate is the figure shown in
     * hotStockText; allProfit and stockPosition are copied from the last ProfitStock.
     */
    private double dayRate;
    private double allRate;
    private double allProfit;
    private int stockPosition;
    /**
     * Yearly figure from the latest QuantificateEvent, shown in quantificatText.
     */
    private double year_p;

    private Subscription adsSubscribe, hotStockSubscribe;
    private com.nortevio.ngt.quotation.socket.Subscription hotStockSubscription;

    /**
     * Keys are the market codes of the current ProfitStock; onQuotationEvent ignores quotes for
     * any other code.
     */
    private Map<String, Quotation> quotationMap = new HashMap<>();
    private Handler handler = new Handler();
    /**
     * Runs at most once per delay window: it recomputes dayRate before calculateAllRate, which
     * reads it, then redraws. Finally it clears isPosting so the next event can schedule another
     * run.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            dayRate = calculateDayRate();
            calculateAllRate();
            updateHotStockText();
            isPosting = false;
        }
    };
    private boolean isPosting;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_select_stock;
    }

    @Override
    protected boolean isCustomStatusBar() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bind = ButterKnife.bind(this, view);
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Paired with the unregister in onUserInvisible; EventBus rejects registering the same
        // subscriber twice, so these two calls must alternate.
        EventBus.getDefault().register(this);
        QuantificatDataManager.startLoadData();
        initHotGoldWashingTitle();
        boolean showSelectAd = OnlineConfigUtils.getAdParams(getContext()).showSelectAd;
        showSelectAd = false;
        adImage.setVisibility(showSelectAd ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        // Drops a pending recompute so it cannot redraw after the fragment is hidden.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        unSubscribeAll();
        unSubscribeHotQuoteData();
    }

    private void unSubscribeAll() {
        unSubscribe(adsSubscribe);
        unSubscribe(hotStockSubscribe);
    }

    private void initHotGoldWashingTitle() {
        // Cancels a fetch still in flight from an earlier visible period before starting a new
        // one.
        unSubscribe(hotStockSubscribe);
        hotStockSubscribe = CacheManager.getInstance().getHotNuggetProfitRepository().getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<ProfitStock>() {
                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ProfitStock profitStock) {
                        if (profitStock == null) {
                            return;
                        }
                        // Seeding every code with an empty Quotation makes it a key that
                        // onQuotationEvent will accept. Clearing first drops the codes of the
                        // previous result.
                        quotationMap.clear();
                        if (profitStock.marketCodes != null && profitStock.marketCodes.size() > 0) {
                            for (String marketCode : profitStock.marketCodes) {
                                quotationMap.put(marketCode, new Quotation());
                            }
                        } else {
                            // With no codes, the refresh still runs. The day rate is 0, and
                            // allRate becomes (allProfit - 1) * 100 using the allProfit just
                            // received.
                            allProfit = profitStock.allProfit;
                            stockPosition = profitStock.position;
                            delayNotifyChanged();
                            return;
                        }
                        subscribeQuotation(profitStock);
                    }
                });
    }

    @Subscribe
    public void onQuantificateEvent(QuantificateEvent event) {
        year_p = event.year_p;
        updateQuantificatText();
    }

    @Subscribe
    public void onQuotationEvent(QuotationEvent event) {
        // Only codes seeded in onNext are stored, and each accepted quote asks for a delayed
        // refresh rather than redrawing at once.
        if (event.quotation != null && quotationMap.containsKey(event.quotation.getMarketCode())) {
            quotationMap.put(event.quotation.getMarketCode(), event.quotation);
            delayNotifyChanged();
        }
    }

    private void unSubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void updateHotStockText() {
        // Any plus sign is removed after formatting, so positive values show bare while negative
        // ones keep their minus. The colour comes from the value itself, and the null check covers
        // the time after the binding has cleared the view.
        String rate = QuotationFormatter.formatWithSign(allRate, false, 2);
        int color = QuotationFormatter.colorOfValue(NBApplication.from(), (float) allRate);
        if (hotStockText != null) {
            hotStockText.setText(rate.replace("+", ""));
            hotStockText.setTextColor(color);
        }
    }

    private void updateQuantificatText() {
        String rate = QuotationFormatter.formatWithSign(year_p, false, 2);
        int color = QuotationFormatter.colorOfValue(NBApplication.from(), (float) year_p);
        if (quantificatText != null) {
            quantificatText.setText(rate.replace("+", ""));
            quantificatText.setTextColor(color);
        }
    }

    /**
     * Sums upDownPercent over all tracked codes, counting an entry equal to -100 as 0. For codes
     * at 3 and 1: position 0 halves the sum to 2, any position other than 0 and -1 gives 4, and -1
     * gives 0.
     */
    private double calculateDayRate() {
        double rate = 0D;
        double allChange = 0D;
        for (String key : quotationMap.keySet()) {
            allChange += quotationMap.get(key).upDownPercent != -100 ? quotationMap.get(key).upDownPercent : 0;
        }
        if (stockPosition != -1) {
            if (stockPosition == 0) {
                rate = allChange / 2;
            } else {
                rate = allChange;
            }
        }
        return rate;
    }

    /**
     * With allProfit 1.2, dayRate 2 and two codes, 1.2 * (1 + 2 / 200) = 1.212, so allRate is
     * 21.2; with no codes and allProfit 1.1 it is 10. When allProfit is 0 the previous allRate is
     * kept.
     */
    private void calculateAllRate() {
        if (allProfit != 0) {
            if (quotationMap.size() != 0) {
                allRate = (allProfit * (1 + dayRate / (quotationMap.size() * 100)) - 1) * 100;
            } else {
                allRate = (allProfit - 1) * 100;
            }
        }
    }

    private void unSubscribeHotQuoteData() {
        if (hotStockSubscription != null) {
            hotStockSubscription.unsubscribe();
        }
        // Clearing the flag lets the next quote schedule a fresh run once a new subscription
        // starts.
        isPosting = false;
    }

    /**
     * Coalesces bursts of calls: the first posts runnable with a one-second delay, and later calls
     * return at once until runnable resets isPosting.
     */
    public void delayNotifyChanged() {
        if (isPosting) {
            return;
        }
        isPosting = true;
        handler.postDelayed(runnable, 1000);
    }

    private void subscribeQuotation(ProfitStock profitStock) {
        // Closes the previous socket subscription so quotes for old codes stop. onNext calls this
        // only with a non-empty code list.
        unSubscribeHotQuoteData();

        allProfit = profitStock.allProfit;
        stockPosition = profitStock.position;
        List<String> codes = profitStock.marketCodes;
        hotStockSubscription = QuotationSubscriptions.plainSubscription(codes.toArray(new String[codes.size()]));
    }

    @OnClick(R.id.block_hot_stock)
    public void onRgtjClick(View view) {
        getActivity().startActivity(HotNuggetDetailActivity.buildIntent(getActivity()));
        // Each block tap opens its screen and records a NativeAppClick event with the screen title
        // and that block's label.
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle("选股")
                .withElementContent("热股淘金")
                .track();
    }

    @OnClick(R.id.block_concept_stock)
    public void onGlxgClick(View view) {
        getActivity().startActivity(WebViewActivityUtil.buildGlxgIntent(getActivity()));
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle("选股")
                .withElementContent("概念选股")
                .track();
    }

    @OnClick(R.id.block_multi_stock)
    public void onDkxgClick(View view) {
        startActivity(MultiaspectHotStocksDetailActivity.buildIntent(getContext()));
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle("选股")
                .withElementContent("多空选股点击")
                .track();
    }

    @OnClick(R.id.block_quantificat)
    public void onLhwyClick(View view) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle("选股")
                .withElementContent("量化选股")
                .track();
        // Unlike the other blocks, this one tracks the event before starting the screen.
        getActivity().startActivity(new Intent(getActivity(), QuantificatActivity.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // bind comes from onViewCreated; unbinding nulls the view fields, which is why the text
        // updates check for null.
        bind.unbind();
    }

    @Override
    protected SensorsDataHelper.SensorsDataBuilder buildTrackViewScreen() {
        // Tags screen-view tracking with the same title the click events use.
        return super.buildTrackViewScreen().withTitle("选股");
    }
}
