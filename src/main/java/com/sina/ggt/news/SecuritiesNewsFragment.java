/*
 * Shows a lazily loaded list of securities news in one screen part, backed by
 * SecuritiesNewsAdapter and wrapped in a ProgressContent for progress, empty and error states.
 * Each time the part becomes visible to the user, loadData cancels any earlier request and shows
 * progress. It then fetches the stock news list and passes the result to refreshData or showError
 * on the main thread. Tapping a news item with a URL opens it in a web view and logs a click
 * event. Tapping the error state retries the load. The request subscription and view bindings are
 * both released in onDestroyView.
 */
package com.sina.ggt.news;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.common.base.Strings;
import com.sina.ggt.NBException;
import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.NewsStock;
import com.sina.ggt.httpprovider.data.SinaResult;
import com.sina.ggt.navigation.NuggetNavigationUtil;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.utils.OnlineConfigUtils;
import com.sina.ggt.widget.ProgressContent;

import java.util.List;

import rx.Subscription;

public class SecuritiesNewsFragment extends NBLazyFragment {

    /**
     * Created in initRecyclerView, so it is non-null only after onViewCreated.
     */
    private SecuritiesNewsAdapter adapter;
    private Subscription newListSub;
    private Unbinder unbinder;

    @BindView(R.id.rv_securities_news)
    RecyclerView recyclerView;

    @BindView(R.id.progress_content) ProgressContent progressContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_list, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        initRecyclerView();
        progressContent.setProgressItemClickListener(new ProgressContent.OnProgressItemClickListener() {
            @Override
            public void onErrorClick() {
                loadData();
            }
        });
    }

    private void initRecyclerView() {
        adapter = new SecuritiesNewsAdapter();

        boolean isShowAd = OnlineConfigUtils.getAdParams(getContext()).showSecuritiesNewsAd;
        String jump = "";
        String link = "";
        // The ad row is turned off here, so setNewsStocks never inserts an ad marker for this
        // list.
        adapter.setSecuritiesNewsAd(false, jump, link);

        recyclerView.setAdapter(adapter);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter.setOnSecuritiesNewsClickListener(new SecuritiesNewsAdapter.OnSecuritiesNewsClickListener() {
            @Override
            public void onSecuritiesNewsItemClick(NewsStock newsStock) {
                // Items without a URL are ignored, so no page opens and no event is logged.
                if (!Strings.isNullOrEmpty(newsStock.url)) {
                    startActivity(WebViewActivityUtil.buildIntent(getActivity(), newsStock));
                    sensorTrackForZJYW(newsStock);
                }
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onAdClick(String jump) {
                NuggetNavigationUtil.navigate(getContext(), jump);
            }
        });
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Reloads every time the part becomes visible. loadData cancels any request still in
        // flight first.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling before unbind keeps a late response from reaching views that are about to be
        // set to null.
        if (newListSub != null) {
            newListSub.unsubscribe();
        }
        unbinder.unbind();
    }

    /**
     * Attaches an empty arguments Bundle. Nothing reads it here.
     */
    public static SecuritiesNewsFragment buildFragment() {
        SecuritiesNewsFragment fragment = new SecuritiesNewsFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void showProgress() {
        progressContent.showProgress();
    }

    /**
     * The adapter is updated before the state view changes, so an empty or null list shows the
     * empty state.
     */
    public void refreshData(List<NewsStock> list) {
        adapter.setNewsStocks(list);
        if (list == null || list.isEmpty()) {
            progressContent.showEmpty();
        } else {
            progressContent.showContent();
        }
    }

    public void showError() {
        // Guarded because the bound view is null once onDestroyView has run.
        if (progressContent != null) {
            progressContent.showError();
        }
    }

    private void sensorTrackForZJYW(NewsStock newsStock) {
        // The click event is only recorded when the host activity is a NewsActivity.
        if (getActivity() != null && getActivity() instanceof NewsActivity) {
            new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withTitle("证券要闻列表页")
                    .withElementContent("证券要闻列表页-新闻标题")
                    .withParam("newsTitle", newsStock.title)
                    .track();
        }
    }

    public void loadData() {
        if (newListSub != null) {
            newListSub.unsubscribe();
        }

        showProgress();

        // The previous subscription was cancelled above, so only the newest request can update the
        // list. Results are moved to the main thread because they touch views.
        newListSub = HttpApiFactory.getSinaTouZiApi().getStockNewsLists()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<SinaResult<List<NewsStock>>>() {
                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        showError();
                    }

                    @Override
                    public void onNext(SinaResult<List<NewsStock>> result) {
                        // A response that is not a success shows the error state, just as a thrown
                        // error does.
                        if (result.isSuccess()) {
                            refreshData(result.result.data);
                        } else {
                            showError();
                        }
                    }
                });
    }

    @Override
    protected SensorsDataHelper.SensorsDataBuilder buildTrackViewScreen() {
        // Adds the page title to the base screen-view tracking event.
        return super.buildTrackViewScreen()
                .withTitle("证券要闻列表页");
    }

}
