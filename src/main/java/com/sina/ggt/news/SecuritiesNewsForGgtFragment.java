/*
 * Shows a paged list of news from two fixed categories, with a progress widget that switches
 * between loading, content, empty and error states. refreshData() fetches the first 20 items, and
 * loadMoreData() fetches the next 20 by sending the publish time of the last kept item as a
 * cursor. The two share endPublishTime and recentNewsId: each successful page stores its last
 * publish time and replaces the remembered ids, which the next load-more uses to drop repeats.
 * Each request cancels its own earlier subscription, and both are cancelled when the view is
 * destroyed, before the bound views are released.
 */
package com.sina.ggt.news;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.sina.ggt.NBException;
import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.NewsInfo;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.navigation.NuggetNavigationUtil;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.utils.OnlineConfigUtils;
import com.sina.ggt.widget.ProgressContent;

import fc.recycleview.LoadMoreRecycleView;
import fc.recycleview.OnLoadMoreListener;

import java.util.Collection;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SecuritiesNewsForGgtFragment extends NBLazyFragment {
    private Unbinder unbinder;
    @BindView(R.id.lmrv)
    LoadMoreRecycleView recyclerView;
    @BindView(R.id.progress)
    ProgressContent progressContent;

    private SecuritiesNewsForGgtAdapter adapter;
    /**
     * Each field holds only the latest request of its kind, so a new refresh or load-more first
     * cancels the one still running.
     */
    private Subscription refreshSub;
    private Subscription loadMoreSub;

    private SparseArray recentNewsId = new SparseArray();//上一次刷新时的新闻id，用于去重
    /**
     * Paging cursor holding the publishTime of the last item kept; null means no page has loaded
     * yet, and it is reset to null along with the view.
     */
    private Long endPublishTime;
    public boolean canRefresh = true;
    public static final String KEY_CAN_REFRESH = "key_can_refresh";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_news_ggt_list, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // The first page is requested as soon as the views exist, not when the fragment becomes
        // visible.
        refreshData();
    }

    private void initView() {
        initRecyclerView();
        // Tapping the error state retries a full refresh rather than a load-more.
        progressContent.setProgressItemClickListener(new ProgressContent.OnProgressItemClickListener() {
            @Override
            public void onErrorClick() {
                refreshData();
            }
        });
    }

    private void initRecyclerView() {
        adapter = new SecuritiesNewsForGgtAdapter();
        boolean isShowSecuritiesNewsAd = OnlineConfigUtils.getAdParams(getContext()).showSecuritiesNewsAd;
        adapter.setSecuritiesNewsAd(false, "", "");
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });

        adapter.setOnSecuritiesNewsClickListener(new SecuritiesNewsForGgtAdapter.OnSecuritiesNewsClickListener() {
            @Override
            public void onSecuritiesNewsItemClick(NewsInfo.News data) {
                // Items without a link are ignored, so no page opens and no click is tracked.
                if (!Strings.isNullOrEmpty(data.link)) {
                    startActivity(WebViewActivityUtil.buildIntent(getActivity(), data, ""));
                    sensorTrackForZJYW(data);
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
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions are cancelled before unbind so that no pending response reaches
        // recyclerView or progressContent after they have been nulled.
        if (refreshSub != null) refreshSub.unsubscribe();
        if (loadMoreSub != null) loadMoreSub.unsubscribe();
        // Clearing the cursor makes a recreated view start paging from the newest items again.
        endPublishTime = null;
        unbinder.unbind();
    }

    public static SecuritiesNewsForGgtFragment buildFragment() {
        SecuritiesNewsForGgtFragment fragment = new SecuritiesNewsForGgtFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        return fragment;
    }

    public static SecuritiesNewsForGgtFragment buildFragment(boolean canRefresh) {
        SecuritiesNewsForGgtFragment fragment = new SecuritiesNewsForGgtFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_CAN_REFRESH, canRefresh);
        fragment.setArguments(bundle);

        return fragment;
    }

    public void showProgress() {
        progressContent.showProgress();
    }

    /**
     * Replaces the whole adapter content; a null or empty list is still passed to the adapter, and
     * the empty state is shown instead of content.
     */
    public void refreshData(List<NewsInfo.News> newsList) {
        adapter.setNewsStocks(newsList);
        if (newsList == null || newsList.isEmpty()) {
            progressContent.showEmpty();
        } else {
            progressContent.showContent();
        }
    }

    private void addNews(List<NewsInfo.News> newsList) {
        adapter.addNews(newsList);
    }

    public void showError() {
        // progressContent is null once the view bindings are cleared, so a late error must not
        // reach it.
        if (progressContent != null)
            progressContent.showError();
    }

    private void sensorTrackForZJYW(NewsInfo.News news) {
        // Tracking happens only when the host activity is a NewsActivity; any other host, or a
        // detached fragment, skips it.
        if (getActivity() == null || !(getActivity() instanceof NewsActivity)) {
            return;
        }
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle("证券要闻列表页")
                .withElementContent("证券要闻列表页-新闻标题")
                .withParam("newsTitle", news.title)
                .track();
    }

    public void loadMoreData() {
        // Cancelling first keeps a single load-more in flight, so a stale response cannot append a
        // page.
        if (loadMoreSub != null) loadMoreSub.unsubscribe();
        // Page size 20, with endPublishTime as the cursor; the refresh request differs only in
        // sending null in that position.
        loadMoreSub = HttpApiFactory.getGgtApi().fetchGgtNews(categoryIds, null, 0, 20, null, endPublishTime, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<NewsInfo>>() {
                    @Override
                    public void onNext(Result<NewsInfo> newsInfoResult) {
                        if (newsInfoResult.isSuccess()) {
                            // A missing or empty page marks the list as fully loaded.
                            if (newsInfoResult.data == null || newsInfoResult.data.news == null || newsInfoResult.data.news.size() <= 0) {
                                recyclerView.notifyLoadedAll();
                            } else {
                                // Drops null items and any id kept from the previous page; for
                                // example, if the last page held ids 20 and 21 and this one
                                // returns 21, 22 and 23, only 22 and 23 are added.
                                Collection<NewsInfo.News> filteredNews = Collections2.filter(newsInfoResult.data.news, new Predicate<Object>() {
                                    @Override
                                    public boolean apply(Object input) {
                                        return input != null && recentNewsId.get(((NewsInfo.News) input).id) == null;
                                    }
                                });
                                // The list is copied at once because the Guava filtered collection
                                // is a live view whose predicate runs on each iteration, and
                                // recentNewsId is replaced just below.
                                List<NewsInfo.News> newsList = Lists.newArrayList(filteredNews);

                                recyclerView.notifyNormal();
                                addNews(newsList);

                                // If nothing is left after filtering, neither the remembered ids
                                // nor the cursor change, so the next load-more sends the same
                                // endPublishTime.
                                if (!newsList.isEmpty()) {
                                    updateRecentNewsId(newsList);

                                    endPublishTime = newsList.get(newsList.size() - 1).publishTime;
                                }
                            }
                        } else {
                            // A response not marked successful shows the footer error state, as a
                            // network error does, and leaves the cursor alone.
                            recyclerView.notifyError();
                        }
                    }

                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        recyclerView.notifyError();
                    }
                });
    }

    public void refreshData() {
        if (refreshSub != null) refreshSub.unsubscribe();
        // No cursor is sent, so this always asks for the newest 20 items.
        refreshSub = HttpApiFactory.getGgtApi().fetchGgtNews(categoryIds, null, 0, 20, null, null, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<NewsInfo>>() {
                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        showError();
                    }

                    @Override
                    public void onNext(Result<NewsInfo> newsInfoResult) {
                        // Unlike load-more, a first page that is empty is treated as an error, so
                        // the retry view appears rather than the empty state.
                        if (newsInfoResult.isSuccess() && newsInfoResult.data != null && newsInfoResult.data.news != null && !newsInfoResult.data.news.isEmpty()) {
                            refreshData(newsInfoResult.data.news);
                            // The fresh page becomes the set used for removing duplicates, and its
                            // last item sets the cursor, which restarts paging from the top.
                            updateRecentNewsId(newsInfoResult.data.news);

                            endPublishTime = newsInfoResult.data.news.get(newsInfoResult.data.news.size() - 1).publishTime;

                        } else {
                            showError();
                        }

                    }
                });
    }

    /**
     * 请求的新闻分类id
     */
    int[] categoryIds = {43, 44};

    @Override
    protected SensorsDataHelper.SensorsDataBuilder buildTrackViewScreen() {
        return super.buildTrackViewScreen()
                .withTitle("证券要闻列表页");
    }

    /**
     * Keeps only the ids of the given page, keyed by id; ids from earlier pages are forgotten, so
     * duplicates are caught only against the page just before.
     */
    private void updateRecentNewsId(List<NewsInfo.News> newsList) {
        recentNewsId.clear();
        for (int i = 0; i < newsList.size(); i++) {
            recentNewsId.put(newsList.get(i).id, newsList.get(i));
        }
    }

}
