/*
 * Shows the quote ranking screen: one top quote row, then four expandable rank groups for up,
 * down, amplitude and turnover, all held in one flat list given to QuoteAdapter. The presenter
 * pushes results through the refresh callbacks. Each callback rewrites one group's Level1 children
 * in place, keeps at most ten of them and posts an adapter update to the view's thread.
 * onViewCreated must run first, because it builds the group fields and the adapter that those
 * callbacks use. Scrolling and becoming visible again post shadow-state events on EventBus, and
 * pull-to-refresh asks the presenter to subscribe again.
 */
package com.sina.ggt.quote.quote.quotelist.hushen;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.mvp.framework.model.RxModel;
import com.nortevio.ngt.quotation.data.AmplitudeRank;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.RankResult;
import com.nortevio.ngt.quotation.data.TurnoverRateRank;
import com.nortevio.ngt.quotation.data.UpDownRank;
import com.nortevio.ngt.refreshlayout.RefreshHeader;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.R;
import com.sina.ggt.eventbus.QuoteListFragmentShadowStateEvent;
import com.sina.ggt.quote.detail.QotationDetailActivity;
import com.sina.ggt.quote.quote.adapter.QuoteAdapter;
import com.sina.ggt.quote.quote.item.Level0;
import com.sina.ggt.quote.quote.item.Level1;
import com.sina.ggt.quote.quote.item.TopLevel1;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.skin.SkinTheme;
import com.sina.ggt.utils.Utils;
import com.sina.ggt.widget.ProgressContent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class QuoteFragment extends NBLazyFragment<QuoteFragmentPresenter> implements
        AdapterView.OnItemClickListener,
        ExpandableListView.OnGroupClickListener,
        QuoteAdapter.OnNormalChildClickListener,
        QuoteAdapter.OnTopQuoteItemClickListener,
        QuoteFragmentView {
    /**
     * ButterKnife fills these views in onViewCreated, so they are null before that call.
     */
    @BindView(R.id.progress_content)
    ProgressContent progressContent;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    /**
     * initData creates these group rows; each refresh callback always writes into the same one of
     * them.
     */
    private Level0 firstLevel0; // 上涨
    private Level0 secondLevel0; // 下跌
    private Level0 thirdLevel0; // 振幅
    private Level0 fourthLevel0; // 换手率

    private QuoteAdapter quoteAdapter;

    /**
     * Holds the last shadow state posted from scrolling; onUserVisible posts it again.
     */
    private boolean currentPageShadowState;

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        return inflate.inflate(R.layout.fragment_quote, container, false);
    }

    @Override
    public QuoteFragmentPresenter createPresenter() {
        return new QuoteFragmentPresenter(new RxModel(), this);
    }

    /**
     * Released in onDestroy, not in onDestroyView.
     */
    private Unbinder bind;

    /**
     * Flat row list: index 0 is the TopLevel1, followed by the four groups; stale children are
     * removed from this list, and groups are found in it by indexOf.
     */
    private ArrayList<MultiItemEntity> data;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bind = ButterKnife.bind(this, view);
        progressContent.showContent();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each non-zero scroll step can post a shadow event, even when the state has not
                // changed.
                recyclerViewGenerateYOffset(dy);
            }
        });
        // initData must run before the adapter is built, because it creates the rows and the group
        // fields.
        quoteAdapter = new QuoteAdapter(initData(), this);
        quoteAdapter.setOnNormalChildClickListener(this);
        quoteAdapter.setOnTopQuoteItemClickListener(this);
        recyclerView.setAdapter(quoteAdapter);
        quoteAdapter.expandAll();
        initRefreshLayout();
    }

    private void recyclerViewGenerateYOffset(int dy) {
        // A zero step has no direction, and recyclerView is null before binding and after unbind.
        if (dy == 0 || recyclerView == null) {
            return;
        }
        // canScrollVertically(1) means content remains below; canScrollVertically(-1) means the
        // list is no longer at the top.
        boolean ableScrollDown = recyclerView.canScrollVertically(1);
        boolean ableScrollUp = recyclerView.canScrollVertically(-1);

        // The first two cases reduce to ableScrollUp. The shadow therefore shows whenever the list
        // has left the top, or while it moves down with content below. Example: at the top, able
        // to scroll down, with dy = -5, the state is false.
        if ((ableScrollDown && ableScrollUp) || (!ableScrollDown && ableScrollUp) || (ableScrollDown && dy > 0)) {
            currentPageShadowState = true;
            EventBus.getDefault().post(new QuoteListFragmentShadowStateEvent(true));
        } else if (!ableScrollDown || dy <= 0) {
            currentPageShadowState = false;
            EventBus.getDefault().post(new QuoteListFragmentShadowStateEvent(false));
        }

    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Posts the last scroll-derived state again, so the shadow matches this page's scroll
        // position when the page is shown.
        EventBus.getDefault().post(new QuoteListFragmentShadowStateEvent(currentPageShadowState));
    }

    private void initRefreshLayout() {
        refreshLayout.setHeaderView(new RefreshHeader(getActivity()));
        // Only pull-down refresh is offered here.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // The new results arrive later through the refresh callbacks.
                presenter.subscribeQuote();
                // The spinner stops after a fixed 1000 ms, whether or not data has arrived.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Needs an attached activity for getActivity() and its string resources. It replaces data and
     * all four group fields each time it runs.
     */
    public ArrayList<MultiItemEntity> initData() {
        data = new ArrayList<>();
        data.add(new TopLevel1());

        firstLevel0 = new Level0(getActivity().getResources().getString(R.string.text_up_rank));
        secondLevel0 = new Level0(getActivity().getResources().getString(R.string.text_down_rank));
        thirdLevel0 = new Level0(getActivity().getResources().getString(R.string.text_amplitude_rank));
        fourthLevel0 = new Level0(getActivity().getResources().getString(R.string.text_turn_over_rank));

        data.add(firstLevel0);
        data.add(secondLevel0);
        data.add(thirdLevel0);
        data.add(fourthLevel0);
        return data;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // bind is assigned in onViewCreated, so this call relies on that method having run.
        bind.unbind();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only analytics instrumentation runs here; this method does not navigate anywhere.
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true reports the click as handled, and that happens only for the first group.
        return groupPosition == 0;
    }

    @Override
    public void refreshUpList(List<UpDownRank> list) {
        refreshNormalSubItems(list, firstLevel0);
    }

    @Override
    public void refreshDownList(List<UpDownRank> list) {
        refreshNormalSubItems(list, secondLevel0);
    }

    @Override
    public void refreshAmplitudeList(List<AmplitudeRank> list) {
        refreshNormalSubItems(list, thirdLevel0);
    }

    @Override
    public void refreshTurnoverRateRank(List<TurnoverRateRank> list) {
        refreshNormalSubItems(list, fourthLevel0);
    }

    @Override
    public boolean isUserVisibleHint() {
        return getUserVisibleHint();
    }

    @Override
    public void refreshTopQuote(final Quotation data) {
        // Updates that arrive while the page is detached or hidden are dropped, not queued.
        if (getView() == null || !isAdded() || !isVisible()) {
            return;
        }
        // Posting to the view runs the adapter update on the view's thread.
        getView().post(new Runnable() {
            @Override
            public void run() {
                quoteAdapter.refreshTopQuote(data);
            }
        });
    }

    /**
     * Example: a group with 10 children receives 7 results. Children 0 to 6 take the new results
     * in place, child 6 becomes the last, and children 7 to 9 leave both data and the group. With
     * 12 results and no children, only the first 10 become new Level1 rows titled with the group
     * title.
     */
    private void refreshNormalSubItems(List<? extends RankResult> results, Level0 targetLevel0) {
        if (results != null && results.size() > 10) {
            results = results.subList(0, 10);
        }
        // Expansion is requested only when the up group receives its first child list.
        boolean shouldExpand = setUpSubItems(targetLevel0) && targetLevel0.title.equals(getResources().getString(R.string.text_up_rank));

        List<Level1> subItems = targetLevel0.getSubItems();
        for (int i = 0; i < results.size(); i++) {
            if (targetLevel0.getSubItems().size() <= i) {
                subItems.add(new Level1(targetLevel0.title, results.get(i)));
            } else {
                subItems.get(i).result = results.get(i);
            }
            // The flag is rewritten for every kept child, so a row that was last before the list
            // grew loses it.
            subItems.get(i).isLastInGroup = i == results.size() - 1;
        }
        if (subItems.size() > results.size()) {
            // stale is a view backed by subItems, so it must leave data before clear() empties it;
            // clearing it first would leave nothing to remove. removeAll matches by equals, and
            // Level1 does not override it, so rows match only by identity.
            List<Level1> stale = subItems.subList(results.size(), subItems.size());
            data.removeAll(stale);
            stale.clear();
        }
        postRefreshSubItemMessage(shouldExpand, targetLevel0);
    }

    private boolean setUpSubItems(Level0 targetLevel0) {
        boolean shouldExpand = false;
        // A group's child list is created only once, and true marks that first fill.
        if (targetLevel0.getSubItems() == null) {
            targetLevel0.setSubItems(new ArrayList());
            shouldExpand = true;
        }
        return shouldExpand;
    }

    /**
     * A collapsed group that is not being expanded needs no redraw. Otherwise, the whole list is
     * notified, since rows may have been removed. expand looks the index up again when it runs.
     */
    private void postRefreshSubItemMessage(final boolean shouldExpand, final Level0 targetLevel0) {
        if (shouldExpand || targetLevel0.isExpanded()) {
            int indexOf = data.indexOf(targetLevel0);
            final int finalStartIndex = indexOf + 1;
            // When the page is detached or hidden, no adapter call is made, although the child
            // lists have already changed above.
            if (getView() == null || !isAdded() || !isVisible()) {
                return;
            }
            getView().post(new Runnable() {
                @Override
                public void run() {
                    if (shouldExpand) {
                        quoteAdapter.expand(data.indexOf(targetLevel0), true);
                    } else {
                        quoteAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onNormalChildItemClick(RankResult data) {
        // Opens the detail screen for the tapped rank row, then logs an analytics click with its
        // market code.
        Quotation quotation = Utils.covertRankResultToQuotation(data);
        getActivity().startActivity(QotationDetailActivity.buildIntent(getActivity(), quotation));
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("行情列表页").withElementContent("个股名称").
                withParam("symbol", quotation.getMarketCode()).track();
    }

    @Override
    public void onTopQuotItemClick(String code) {
        Quotation quotation = new Quotation();
        // Reads market then code, the reverse of getMarketCode: "ab123" gives market "ab" and code
        // "123". A code shorter than two characters throws StringIndexOutOfBoundsException.
        quotation.market = code.substring(0, 2);
        quotation.code = code.substring(2, code.length());
        getActivity().startActivity(QotationDetailActivity.buildIntent(getActivity(), quotation));
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("行情列表页").withElementContent("六表盘").
                withParam("symbol", quotation.getMarketCode()).track();
    }

    @Override
    protected SensorsDataHelper.SensorsDataBuilder buildTrackViewScreen() {
        return super.buildTrackViewScreen().withTitle("行情列表页");
    }

    @Override
    public void onThemeUpdate(SkinTheme skinTheme) {
        super.onThemeUpdate(skinTheme);
        // Skips the redraw when theme resources are disabled; otherwise every row is rebound to
        // show the new theme.
        if (!isThemeResourceEnable()) {
            return;
        }
        if (quoteAdapter != null) {
            quoteAdapter.notifyDataSetChanged();
        }
    }
}
