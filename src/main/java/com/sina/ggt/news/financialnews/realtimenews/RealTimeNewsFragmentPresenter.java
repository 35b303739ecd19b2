/*
 * Drives a real-time news list. A refresh loads the newest page, loadMoreNews pages back from the
 * oldest create time, and a Handler timer polls every minute for items newer than the newest
 * create time. startPublishTime and endPublishTime hold the newest and oldest create times seen,
 * and both are cleared when the view is destroyed. Each request kind keeps its own subscription,
 * cancelled before it is replaced, so at most one of each is in flight. An empty or failed
 * response leaves an already filled list in place and only refreshes the item dates.
 */
package com.sina.ggt.news.financialnews.realtimenews;

import android.os.Handler;

import com.nortevio.appframework.BasePresenter;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.httpprovider.data.RealTimeNews;
import com.sina.ggt.news.RealTimeNewsModel;

import java.util.List;

import rx.Subscription;

public class RealTimeNewsFragmentPresenter extends BasePresenter<RealTimeNewsModel, RealTimeFragmentView>{

    private static final String TAG = "RealTimePresenter";
    /**
     * Polling interval in milliseconds: 60000 is one minute, used for the first delay and for each
     * re-post.
     */
    private static final int DELAY_TIME = 60000;

    private Subscription newsSubscription;
    private Subscription loadMoreNewsSubscription;
    private Subscription repeatSubscription;

    /**
     * startPublishTime is the create time of the newest item shown and endPublishTime that of the
     * oldest; both null means no page has loaded yet.
     */
    private Long startPublishTime = null, endPublishTime = null;

    /**
     * With no Looper argument, the Handler binds to the thread that constructs the presenter, so
     * polls start on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Reposts itself after each poll, so once started it keeps running every DELAY_TIME until
     * stopLoadLatestNews removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            repeat();
            handler.postDelayed(runnable, DELAY_TIME);
        }
    };

    public RealTimeNewsFragmentPresenter(RealTimeNewsModel model, RealTimeFragmentView view) {
        super(model, view);
    }

    public void loadNewestNewsWithNoLoading() {
        refreshNewsData();
    }

    public void loadNewestNews() {
        view.showLoadProgress();
        refreshNewsData();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending requests so their callbacks no longer reach the view, then forgets the
        // time window so the next refresh starts from scratch.
        unSubscribe(newsSubscription);
        unSubscribe(loadMoreNewsSubscription);
        unSubscribe(repeatSubscription);
        //重置初始时间
        endPublishTime = null;
        startPublishTime = null;
    }

    public void refreshNewsData() {
        // Stops the timer before the reload so a poll cannot run with the old start time
        // meanwhile; each success or error branch below restarts it once it has times.
        stopLoadLatestNews();
        unSubscribe(newsSubscription);
        unSubscribe(repeatSubscription);
        unSubscribe(loadMoreNewsSubscription);

        // Passing null for both arguments asks for the newest page with no time anchor.
        newsSubscription = model.loadNewsList(null, null)
                .subscribe(new NBSubscriber<List<RealTimeNews>>() {
                    @Override
                    public void onNext(List<RealTimeNews> newsList) {
                        if (newsList == null || newsList.size() == 0) {
                            // An empty result keeps an existing list on screen and resumes
                            // polling; only with nothing loaded is the empty view shown.
                            if (hasLoadedNews()) {
                                //列表有数据，无需展示error等视图
                                view.refreshItemDate();
                                startLoadLatestNews();
                            } else {
                                view.showEmpty();
                            }
                        } else {
                            view.showContent();
                            view.showNews(newsList);
                            // The list is treated as newest first: the last item sets the anchor
                            // for loadMoreNews and the first sets the anchor for polling.
                            endPublishTime = newsList.get(newsList.size() - 1).getCreateTime();
                            startPublishTime = newsList.get(0).getCreateTime();
                            startLoadLatestNews();

                        }
                    }

                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        if (hasLoadedNews()) {
                            //列表有数据，无需展示error等视图
                            view.refreshItemDate();
                            startLoadLatestNews();
                        } else {
                            view.showError();
                        }
                    }
                });
    }

    /**
     * True only after a non-empty refresh, because that is the only place both times are set
     * together.
     */
    private boolean hasLoadedNews() {
        return endPublishTime != null && startPublishTime != null;
    }

    public void startLoadLatestNews(){
        handler.postDelayed(runnable, DELAY_TIME);
    }

    public void stopLoadLatestNews(){
        handler.removeCallbacks(runnable);
    }

    private void repeat(){
        unSubscribe(repeatSubscription);
        // Asks for items on the "UP" side of startPublishTime; a non-empty result moves
        // startPublishTime to its first item, so the next poll fetches only newer ones. Errors go
        // to the default NBSubscriber handling.
        repeatSubscription = model.loadNewsList(startPublishTime, "UP")
        .subscribe(new NBSubscriber<List<RealTimeNews>>() {
            @Override
            public void onNext(List<RealTimeNews> newsList) {
                if (newsList != null && newsList.size() > 0){
                    startPublishTime = newsList.get(0).getCreateTime();
                    view.addNewestNews(newsList);
                } else {
                    view.refreshItemDate();
                }
            }
        });
    }

    public void loadMoreNews() {
        view.showLoading();
        view.noShowNoMore();

        unSubscribe(loadMoreNewsSubscription);
        // Pages back from endPublishTime. A null list changes nothing, an empty list shows the
        // no-more footer, and otherwise endPublishTime moves to the last item so the next call
        // continues from there.
        loadMoreNewsSubscription = model.loadNewsList(endPublishTime, null)
                .subscribe(new NBSubscriber<List<RealTimeNews>>() {
                    @Override
                    public void onNext(List<RealTimeNews> newsList) {
                        view.stopLoading();
                        if (newsList == null) {
                        } else if (newsList.size() == 0) {
                            view.showNoMore();
                        } else {
                            view.addMore(newsList);
                            endPublishTime = newsList.get(newsList.size() - 1).getCreateTime();
                        }
                        view.refreshItemDate();
                    }

                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        view.stopLoading();
                        view.refreshItemDate();
                    }
                });
    }

    /**
     * Skips null or already cancelled subscriptions, so it can be called for any field at any
     * time.
     */
    private void unSubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
