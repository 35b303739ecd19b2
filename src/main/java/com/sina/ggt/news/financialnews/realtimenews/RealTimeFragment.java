/*
 * Shows realtime news in a RefreshLoadMoreRecyclerView and serves as the view for a
 * RealTimeNewsFragmentPresenter. The presenter pushes data through showNews, addNewestNews and
 * addMore, and switches screen states through the show methods. The fragment passes refresh,
 * load-more and error-retry requests back to the presenter, and turns stock, ad and footer clicks
 * into navigation. When built with isLimit, it caps the adapter at 20 items. It listens on the
 * default EventBus while its view exists, so refresh events can trigger a silent reload.
 */
package com.sina.ggt.news.financialnews.realtimenews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.R;
import com.sina.ggt.eventbus.HomeNewsNeedRefreshEvent;
import com.sina.ggt.httpprovider.data.RealTimeNews;
import com.sina.ggt.navigation.NuggetNavigationUtil;
import com.sina.ggt.newhome.activity.HomeRealTimeNewsActivity;
import com.sina.ggt.news.RealTimeNewsModel;
import com.sina.ggt.quote.detail.QotationDetailActivity;
import com.sina.ggt.skin.SkinTheme;
import com.sina.ggt.widget.RefreshLoadMoreRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RealTimeFragment extends NBLazyFragment<RealTimeNewsFragmentPresenter> implements RealTimeFragmentView, RefreshLoadMoreRecyclerView.NeedLoadDataListener, RefreshLoadMoreRecyclerView.StockItemClickListener {

    private static final String KEY_IS_LIMIT = "is_limit";
    @BindView(R.id.rlmrv)
    RefreshLoadMoreRecyclerView dataContainer;

    private boolean isLimit;

    /**
     * Stores the flag in the arguments bundle; onCreateView reads it back, so the fragment must be
     * created through this method.
     */
    public static RealTimeFragment build(boolean isLimit) {

        RealTimeFragment fragment = new RealTimeFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_LIMIT, isLimit);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isLimit = getArguments().getBoolean(KEY_IS_LIMIT);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_real_time, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so the subscription lasts only as
        // long as the view.
        registEventBus();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegistEventBus();
        // Stops the presenter's latest-news loading once the view is gone, since the view
        // callbacks can no longer show anything.
        presenter.stopLoadLatestNews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts before the listeners are attached; the result reaches the adapter
        // through the view callbacks.
        presenter.loadNewestNews();
        initListener();
    }

    private void initListener() {
        if (dataContainer != null) {
            // Passes the limit on to the container, which is where the adapter's footer shows "see
            // more".
            dataContainer.setIsLimit(isLimit);
            dataContainer.setNeedLoadDataListener(this);
            dataContainer.setStockItemClickListener(this);

        }
    }

    @Override
    public RealTimeNewsFragmentPresenter createPresenter() {
        return new RealTimeNewsFragmentPresenter(new RealTimeNewsModel(), this);
    }

    @Override
    public void showNews(List<RealTimeNews> data) {
        if (dataContainer != null && dataContainer.getAdapter() != null) {
            // Replaces all items and scrolls to the top so the newest news is in view.
            dataContainer.getAdapter().addAllNews(data);
            if (dataContainer.getRecyclerView() != null) {
                dataContainer.getRecyclerView().scrollToPosition(0);
            }
        }
    }

    @Override
    public void addNewestNews(List<RealTimeNews> data) {
        if (dataContainer != null && dataContainer.getAdapter() != null) {
            if (!isLimit) {
                dataContainer.getAdapter().addHeadNews(data);
            } else {
                //需要限制刷新数据条数
                if(dataContainer.getAdapter().getDataRealSize() < 20){
                    // Only the room left under 20 is filled. For example, with 15 items held and 8
                    // arriving, canLoadSize is 5, so the first 5 are prepended. With 20 already
                    // held, nothing is added.
                    int canLoadSize = 20 - dataContainer.getAdapter().getDataRealSize();

                    if(data.size() <= canLoadSize){
                        dataContainer.getAdapter().addHeadNews(data);
                    }else{
                        List<RealTimeNews> adddata = data.subList(0,canLoadSize);
                        dataContainer.getAdapter().addHeadNews(adddata);
                    }
                }
            }
        }
    }

    @Override
    public void addMore(List<RealTimeNews> data) {
        if (dataContainer != null && dataContainer.getAdapter() != null) {
            if (!isLimit) {
                dataContainer.getAdapter().addMoreNews(data);
            } else {
                //需要限制刷新数据条数
                if(dataContainer.getAdapter().getDataRealSize() < 20){
                    // Same cap as addNewestNews, but the allowed items are appended: with 18 held
                    // and 10 arriving, only the first 2 are added.
                    int canLoadSize = 20 - dataContainer.getAdapter().getDataRealSize();

                    if(data.size() <= canLoadSize){
                        dataContainer.getAdapter().addMoreNews(data);
                    }else{
                        List<RealTimeNews> adddata = data.subList(0,canLoadSize);
                        dataContainer.getAdapter().addMoreNews(adddata);
                    }
                }
            }
        }
    }

    @Override
    public void showLoadProgress() {
        if (dataContainer != null) {
            dataContainer.showProgress();
        }
    }

    @Override
    public void showError() {
        if (dataContainer != null) {
            dataContainer.showError();
        }
    }

    @Override
    public void showEmpty() {
        if (dataContainer != null) {
            dataContainer.showEmpty();
        }
    }

    @Override
    public void showContent() {
        if (dataContainer != null) {
            dataContainer.showContent();
        }
    }

    @Override
    public void showLoading() {
        if (dataContainer != null) {
            dataContainer.showLoading();
        }
    }

    @Override
    public void stopLoading() {
        if (dataContainer != null) {
            dataContainer.stopLoading();
        }
    }

    @Override
    public void refreshItemDate() {
        if (dataContainer != null && dataContainer.getAdapter() != null) {
            dataContainer.getAdapter().refreshItemDate();
        }
    }

    @Override
    public void noShowNoMore() {
        if (dataContainer != null) {
            dataContainer.noShowNoMore();
        }
    }

    @Override
    public void showNoMore() {
        if (dataContainer != null) {
            dataContainer.showNoMore();
        }
    }

    /**
     * Pull-to-refresh from the container asks the presenter for fresh data.
     */
    @Override
    public void reloadData() {
        presenter.refreshNewsData();
    }

    @Override
    public void loadMoreData() {
        presenter.loadMoreNews();
    }

    /**
     * Tapping the error view retries the initial load.
     */
    @Override
    public void errorViewClickEvent() {
        presenter.loadNewestNews();
    }

    @Override
    public void onStockClick(String code) {
        if (getActivity() != null) {
            Quotation quotation = new Quotation();
            // Splits the code into a two-character market prefix and the rest. For example,
            // "ab1234" gives market "ab" and code "1234". A code shorter than two characters
            // throws.
            quotation.market = code.substring(0, 2);
            quotation.code = code.substring(2, code.length());
            getActivity().startActivity(QotationDetailActivity.buildIntent(getActivity(), quotation));
        }
    }

    @Override
    public void onAdClick(String jump) {
        NuggetNavigationUtil.navigate(getContext(), jump);
    }

    @Override
    public void onFootClick() {
        if(getActivity()!=null){
            getActivity().startActivity(HomeRealTimeNewsActivity.build(getActivity()));
        }
    }


    private void registEventBus() {
        // Checks registration first because registering the same subscriber twice makes EventBus
        // throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unRegistEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onReloadNews(HomeNewsNeedRefreshEvent event) {
        //刷新快讯
        if (event.refreshType == 0 || event.refreshType == 6) {
            presenter.loadNewestNewsWithNoLoading();
        }
    }

    @Override
    public void onThemeUpdate(SkinTheme skinTheme) {
        super.onThemeUpdate(skinTheme);
        // Sticky headers are drawn separately from the rows, so they must be rebuilt to pick up
        // the new theme.
        dataContainer.invalidateHeader();
    }
}
