/*
 * Base fragment for a paged, lazily loaded list of news items for one quotation. Subclasses supply
 * the data source through initSubData and loadData. The quotation arrives in the arguments under
 * KEY_QUOTATION_DATA. Loading starts in three cases: the fragment becomes visible with an empty
 * list, the user scrolls near the end, or the progress view's item is tapped. Requests are held in
 * two subscriptions that are cancelled when the fragment is hidden. A footer loading animation and
 * a no-more-data row are found inside the list by id and toggled by the helpers at the end.
 */
package com.sina.ggt.quote.detail.individual;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.OptionalNews;
import com.sina.ggt.quote.detail.adapter.NewSmartChooseAdapter;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.widget.ProgressContent;

import java.util.List;

import rx.Subscription;

public abstract class NewsSmartChooseFragment extends NBLazyFragment implements NewSmartChooseAdapter.OnNewsSmartClickListener {

    protected static final String KEY_QUOTATION_DATA = "quotation_data";
    protected static final String NEWS = "news";
    protected static final String ANNOUNCEMENTS = "announcements";

    NewSmartChooseAdapter adapter;
    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;
    @BindView(R.id.progress_content)
    ProgressContent progressContent;

    protected Quotation quotation;
    /**
     * Compared with ANNOUNCEMENTS in onNewsClick to choose which label is passed to the detail
     * page.
     */
    protected String currentType;
    protected Subscription announcementSubscription;
    protected Subscription newsSubscription;
    protected int lastShowAnnouncementId;
    protected String infoDate;
    /**
     * When true, this suppresses the scroll-triggered load in initRecyclerView.
     */
    protected boolean isLoadingMore = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_smart_choose, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before initSubData, which runs next, so subclasses can use the quotation there.
        quotation = getArguments().getParcelable(KEY_QUOTATION_DATA);
        initSubData();
        initRecyclerView();

        progressContent.setProgressItemClickListener(() -> {
            loadData();
        });
    }

    protected void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewSmartChooseAdapter();
        adapter.setNewsSmartClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The check runs only when scrolling settles to idle, so one fling triggers at
                // most one check. An empty list is left to onUserVisible instead.
                if (!isLoadingMore && adapter != null && adapter.getItemCount() > 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastPosition = manager.findLastVisibleItemPosition();
                    // Loads when the last visible position is within two of the item count. With
                    // 20 items, a last visible position of 18 gives 20-18=2 and triggers a load,
                    // while 17 gives 3 and does not.
                    if (adapter.getItemCount() - lastPosition <= 2) {
                        loadData();
                    }
                }

            }
        });
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Only an empty list triggers a load here, so coming back to a filled list keeps its items
        // and makes no new request.
        if (adapter != null && adapter.getItemCount() == 0) {
            loadData();
        }
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        // Both in-flight requests are cancelled while hidden. onUserVisible reloads only if the
        // list is still empty.
        unSubscribe(newsSubscription);
        unSubscribe(announcementSubscription);
    }

    protected abstract void initSubData();

    /**
     * Used for the first load, for retry taps and for scroll paging alike, with no argument to
     * tell these apart.
     */
    abstract void loadData();

    protected void showEmpty() {
        progressContent.showEmpty();
    }

    protected void showProgress() {
        progressContent.showProgress();
    }

    protected void showError() {
        if (progressContent != null)
            progressContent.showError();
    }

    protected void showContent() {
        progressContent.showContent();
    }

    protected void showNewsList(List<OptionalNews> newsList) {
        adapter.addOptionalNewsList(newsList);
        showContent();
    }

    protected void unSubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onNewsClick(OptionalNews optionalNews) {
        // TextUtils.equals treats a null currentType as unequal, so a null type gets the
        // non-announcement label. After the detail page starts, a click event carrying the news
        // title is tracked.
        getActivity().startActivity(WebViewActivityUtil.buildIndividualDetailIntent(getActivity(), optionalNews, TextUtils.equals(ANNOUNCEMENTS, currentType) ? "公告" : "新闻"));
        //事件埋点
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle("个股详情页")
                .withElementContent("新闻智选-标题名称")
                .withParam("newsTitle", optionalNews.title)
                .track();
    }

    protected void showBottomLoading() {
        startRefresh();
    }

    protected void closeFootLoading() {
        endRefresh();
    }

    protected void startRefresh() {
        if (getLoadingView() != null) {
            getLoadingView().setVisibility(View.VISIBLE);
            // The animation resource is set on every call, so the drawable is an AnimationDrawable
            // when it is cast on the next line.
            getLoadingView().setImageResource(R.drawable.anim_loading);
            AnimationDrawable animationDrawable = (AnimationDrawable) getLoadingView().getDrawable();
            // A running animation is not restarted, so repeated calls while loading leave it
            // playing smoothly.
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }
    }

    protected void endRefresh() {
        if (getLoadingView() != null) {
            Drawable drawable = getLoadingView().getDrawable();
            // This check guards the cast, since the image may hold some other drawable or none at
            // all.
            if (drawable != null && drawable instanceof AnimationDrawable) {
                if (((AnimationDrawable) drawable).isRunning()) {
                    ((AnimationDrawable) drawable).stop();
                }
            }
            // INVISIBLE rather than GONE keeps the footer's layout space, so its height does not
            // change.
            getLoadingView().setVisibility(View.INVISIBLE);
        }
    }

    protected ImageView getLoadingView() {
        // Searches only rows currently attached to the RecyclerView, so it returns null when no
        // footer row is attached, and callers then do nothing.
        View view = recyclerView.findViewById(R.id.iv_refresh_foot);
        return view != null ? (ImageView) view : null;
    }

    protected void showBottomNoMore() {
        // Like the footer lookup, this does nothing when the no-more-data row is not currently
        // attached.
        View noMoreView = recyclerView.findViewById(R.id.rl_no_more_data);
        if (noMoreView != null) {
            noMoreView.setVisibility(View.VISIBLE);
        }
    }
}
