/*
 * Shows opinion analysis for one quotation as two parts fed into one adapter: a word cloud of
 * market terms and a stock emotion map. The quotation comes from the arguments set by build. Both
 * requests start once the view is created, and each is cancelled before it is re-requested and
 * when the view is destroyed. While resumed, the fragment listens on the default EventBus for
 * quotation updates with the same market code and passes the new name to the adapter on the UI
 * thread. Theme changes rebind the list.
 */
package com.sina.ggt.quote.detail.individual;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.Quotation;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.sina.ggt.NBBaseFragment;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.eventbus.QuotationEvent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.MarketCloud;
import com.sina.ggt.httpprovider.data.SinaResult;
import com.sina.ggt.quote.detail.adapter.OpinionAnalysisAdapter;
import com.sina.ggt.skin.SkinTheme;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class OpinionAnalysisFragment extends NBBaseFragment {

    /**
     * build writes this key and onViewCreated reads it back.
     */
    private static final String KEY_QUOTATION_DATA = "quotation_data";

    private Quotation quotation;

    private OpinionAnalysisAdapter adapter;

    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;

    private Subscription stockEmotionSubscrition;
    private Subscription marketCloudSubscrition;

    /**
     * Passing the quotation through arguments rather than a field lets it survive fragment
     * recreation, because the framework restores arguments.
     */
    public static OpinionAnalysisFragment build(Quotation quotation) {
        OpinionAnalysisFragment fragment = new OpinionAnalysisFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_QUOTATION_DATA, quotation);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_opinion_analysis, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before loadData, because both requests are keyed on this quotation's market
        // code.
        quotation = getArguments().getParcelable(KEY_QUOTATION_DATA);
        initRecyclerView();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (stockEmotionSubscrition != null) {
            stockEmotionSubscrition.unsubscribe();
        }
        if (marketCloudSubscrition != null) {
            marketCloudSubscrition.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause limits quotation events to the time
        // the fragment is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OpinionAnalysisAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        loadMarketCloudData();
        loadStockEmotion();
    }

    private void loadStockEmotion() {
        if (stockEmotionSubscrition != null) {
            stockEmotionSubscrition.unsubscribe();
        }

        // When the argument quotation has no name, the parent IndividualFragment's quotationModel
        // replaces this fragment's quotation. Later requests and event matching then use that
        // replacement.
        if (TextUtils.isEmpty(quotation.name)){
            Fragment parent = getParentFragment();
            if (parent != null && parent instanceof IndividualFragment){
                quotation = ((IndividualFragment) parent).quotationModel;
            }
        }

        adapter.setCurrentQuotationName(quotation.name);
        stockEmotionSubscrition = HttpApiFactory.getSinaTouZiApi()
                .getStockEmotion(quotation.getMarketCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<SinaResult<HashMap<String, Integer>>>() {
                    @Override
                    public void onNext(SinaResult<HashMap<String, Integer>> result) {
                        // A failed result leaves the adapter's emotion data unchanged.
                        if (result.isSuccess()) {
                            adapter.setStockEmotion(result.result.data);
                        }
                    }
                });
    }

    private void loadMarketCloudData() {
        if (marketCloudSubscrition != null) {
            marketCloudSubscrition.unsubscribe();
        }

        marketCloudSubscrition = HttpApiFactory.getSinaTouZiApi()
                .getMarketCloud(quotation.getMarketCode())
                .map(new Func1<SinaResult<MarketCloud>, SinaResult<MarketCloud>>() {
                    @Override
                    public SinaResult<MarketCloud> call(SinaResult<MarketCloud> result) {
                        if (result.isSuccess() &&
                                result.result.data != null &&
                                result.result.data.clouds != null &&
                                !result.result.data.clouds.isEmpty()) {

                            ArrayList<MarketCloud.Cloud> clouds = Lists.newArrayList(Collections2.filter(result.result.data.clouds, new Predicate<MarketCloud.Cloud>() {
                                @Override
                                public boolean apply(MarketCloud.Cloud input) {
                                    // Drops clouds whose word is null or only whitespace.
                                    return input.word != null && input.word.trim().length() > 0;
                                }
                            }));
                            Collections.sort(clouds, new Comparator<MarketCloud.Cloud>() {
                                @Override
                                public int compare(MarketCloud.Cloud o1, MarketCloud.Cloud o2) {
                                    // Sorts by hot in descending order, so hot values 5, 9, 2
                                    // become 9, 5, 2. Equal values compare as 0, and because
                                    // Collections.sort is stable they keep their original order.
                                    return o1.hot > o2.hot ? -1 : (o1.hot < o2.hot ? 1 : 0);
                                }
                            });
                            // Replaces the list on the response itself. If every word was blank,
                            // this leaves an empty list.
                            result.result.data.clouds = clouds;
                        }
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<SinaResult<MarketCloud>>() {
                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        // On a request error the adapter still receives a cloud, an empty
                        // MarketCloud, rather than nothing.
                        MarketCloud marketCloud = new MarketCloud();
                        showMarketCloud(marketCloud);
                    }

                    @Override
                    public void onNext(SinaResult<MarketCloud> result) {
                        if (result.isSuccess()) {
                            showMarketCloud(result.result.data);
                        } else {
                            // An unsuccessful result is handled the same way as an error, with an
                            // empty cloud.
                            MarketCloud marketCloud = new MarketCloud();
                            showMarketCloud(marketCloud);
                        }
                    }
                });
    }


    private void showMarketCloud(MarketCloud data) {
        adapter.setMarketCloud(data);
    }

    @Subscribe
    public void onQuotationEvent(final QuotationEvent event) {
        final Quotation quotation = event.quotation;
        // Ignores events that arrive after the fragment has left its activity, and events that
        // carry no quotation.
        if (getActivity() == null || quotation == null) return;

        // Only updates for this fragment's market code are applied. The getView check also guards
        // the post below.
        if (!quotation.getMarketCode().equals(this.quotation.getMarketCode()) || getView() == null) {
            return;
        }

        // EventBus delivers to a plain @Subscribe method on the posting thread, so post moves the
        // update onto the view's UI thread.
        getView().post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    // The stored quotation and the adapter's name change together, so any later
                    // request made from this fragment uses the updated quotation.
                    OpinionAnalysisFragment.this.quotation = quotation;
                    adapter.setCurrentQuotationName(quotation.name);
                }
            }
        });

    }

    @Override
    public void onThemeUpdate(SkinTheme theme) {
        super.onThemeUpdate(theme);
        // Rebinds every row so each item picks up the new theme.
        adapter.notifyDataSetChanged();
    }
}
