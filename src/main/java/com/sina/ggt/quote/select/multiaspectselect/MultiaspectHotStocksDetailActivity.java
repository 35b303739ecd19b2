/*
 * Drives a paged stock table. onCreate asks the presenter for the first page, updateDatas appends
 * each page, and reaching the bottom of the scroll view asks for the next page unless a load is
 * running. The three filter boxes report to the presenter, which answers with resetInterfaceShow
 * to clear and reload, or with resetCheckState to untick a box. Live quotes arrive as EventBus
 * events while the page is resumed. subscribeQuotations gives the presenter the visibility flag,
 * all rows and the left list's layout manager after each scroll, each new page and each resume.
 */
package com.sina.ggt.quote.select.multiaspectselect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.eventbus.QuotationEvent;
import com.sina.ggt.quote.detail.QotationDetailActivity;
import com.sina.ggt.support.repository.AdWeChatRepository;
import com.sina.ggt.support.widget.RedCheckBox;
import com.sina.ggt.utils.OnlineConfigUtils;
import com.sina.ggt.widget.OrientationsRecyclerView;
import com.sina.ggt.widget.ProgressContent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 多空选股 detail: the paged long/short stock list in a two-way scrolling table, with three filter
 * boxes (heavy volume, capital inflow, bull trend) above it. Scrolling to the end loads the next
 * page; the rows near the screen get live quotes while the page is shown.
 */
public class MultiaspectHotStocksDetailActivity extends NBBaseActivity<MultiaspectHotStocksActivityPresenter>
        implements MultiaspectHotStocksActivityView, RedCheckBox.RedCheckBoxClickListener,
        ProgressContent.OnProgressItemClickListener, MultiaspectRecyclerViewAdapter.ItemClickListener {

    ProgressContent progressContent;
    OrientationsRecyclerView orientationsRecyclerView;
    RedCheckBox redCheckBoxHeavyVolume;
    RedCheckBox redCheckBoxCapitalInflow;
    RedCheckBox redCheckBoxBullMarket;
    TextView slogan;
    NestedScrollView nestedScrollView;
    LinearLayout stickyContainer;
    ImageView adImage;

    private Unbinder unbinder;
    private MultiaspectRecyclerViewAdapter adapter;
    /**
     * True from onResume to onPause; passed to the presenter so quote subscriptions follow whether
     * the page is on screen.
     */
    private boolean visible;

    public static Intent buildIntent(Context context) {
        return new Intent(context, MultiaspectHotStocksDetailActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiaspect_hot_stocks_detail);
        unbinder = ButterKnife.bind(this);
        initView();
        // Must follow initView, because the presenter's results go to the adapter and progress
        // view created there.
        presenter.loadData();
    }

    @Override
    protected MultiaspectHotStocksActivityPresenter createPresenter() {
        return new MultiaspectHotStocksActivityPresenter(new MultiaspectHotStocksModel(), this);
    }

    private void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.select_stock_tab_duo_kong);
        titleBar.setLeftIconAction(new MultiaspectHotStocksDetailActivityBackClickListener(this));
        adImage.setVisibility(OnlineConfigUtils.getAdParams(this).showSelectAd ? View.VISIBLE : View.GONE);
        progressContent.setProgressItemClickListener(this);
        redCheckBoxHeavyVolume.setRedCheckBoxClickListener(this);
        redCheckBoxCapitalInflow.setRedCheckBoxClickListener(this);
        redCheckBoxBullMarket.setRedCheckBoxClickListener(this);
        adapter = new MultiaspectRecyclerViewAdapter();
        adapter.setItemClickListener(this);
        // The left title list's layout manager is later read back and cast to LinearLayoutManager
        // in subscribeQuotations.
        orientationsRecyclerView.setAdapterAndLayoutManager(adapter, new MultiaspectLayoutManager(this));
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The table is laid out in full inside the scroll view, so its end is the scroll
            // view's end.
            if (!v.canScrollVertically(1) && !presenter.isLoadingMore()) {
                presenter.loadData();
            }
            // Runs on every scroll change, not only at the bottom, so the set of subscribed rows
            // follows what is on screen.
            subscribeQuotations();
        });
    }

    final void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
        // EventBus throws on a second register of the same subscriber, so the check lets this run
        // on every resume.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs after visible is set to true, so the presenter sees the page as shown.
        subscribeQuotations();
    }

    @Override
    protected void onPause() {
        super.onPause();
        visible = false;
        EventBus.getDefault().unregister(this);
    }

    private void subscribeQuotations() {
        // The presenter receives the whole row list plus the left list's layout manager, from
        // which it can tell which rows are on screen.
        presenter.subscribe(visible, adapter.getQuotationsDatas(),
                (LinearLayoutManager) orientationsRecyclerView.getLeftTitleRecyclerView().getLayoutManager());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuotationEvent(QuotationEvent event) {
        // Events without a quotation are dropped; the adapter applies the rest.
        if (event.quotation != null) {
            adapter.updateQuotation(event.quotation);
        }
    }

    @Override
    public void onRedCheckBoxClick(RedCheckBox box) {
        // Maps the boxes to filter indices 0, 1 and 2, and any box other than the first two counts
        // as 2; resetCheckState uses the same order.
        int position = box == redCheckBoxHeavyVolume ? 0 : box == redCheckBoxCapitalInflow ? 1 : 2;
        presenter.setStateTag(position, box.isChecked());
    }

    @Override
    public void onErrorClick() {
        presenter.loadData();
    }

    @Override
    public void showProgress() {
        progressContent.showProgress();
    }

    @Override
    public void hideProgress() {
        progressContent.showContent();
    }

    @Override
    public void showError() {
        progressContent.showError();
    }

    @Override
    public void showEmpty() {
        progressContent.showEmpty();
    }

    @Override
    public void showBottomLoading() {
        setFooterVisibility(View.VISIBLE);
    }

    @Override
    public void closeFootLoading() {
        setFooterVisibility(View.GONE);
    }

    /**
     * The footer is the last row of the left title list, present once rows are shown.
     */
    private void setFooterVisibility(int visibility) {
        RecyclerView leftTitles = orientationsRecyclerView.getLeftTitleRecyclerView();
        // The footer is looked up at the left title adapter's last position;
        // findViewHolderForAdapterPosition returns null when that row is not laid out, and then
        // nothing changes.
        RecyclerView.ViewHolder holder = leftTitles.findViewHolderForAdapterPosition(adapter.getLeftTitleAdapter().getItemCount() - 1);
        if (holder instanceof MultiaspectLeftTitleAdapter.FootViewHolder) {
            holder.itemView.setVisibility(visibility);
        }
    }

    @Override
    public void updateDatas(List<Quotation> quotations) {
        // Appends rather than replaces; the rows are cleared only in resetInterfaceShow.
        adapter.addDatas(quotations);
        subscribeQuotations();
    }

    /**
     * A filter changed: the list starts again from page 1.
     */
    @Override
    public void resetInterfaceShow() {
        // The rows are cleared and the page reset before the load, so the first page for the new
        // filters is not appended after the old rows.
        adapter.clearData();
        presenter.resetPageNum();
        presenter.loadData();
    }

    @Override
    public void resetCheckState(int position) {
        // Uses the same index order as onRedCheckBoxClick: 0 heavy volume, 1 capital inflow, and
        // anything else bull trend.
        RedCheckBox box = position == 0 ? redCheckBoxHeavyVolume : position == 1 ? redCheckBoxCapitalInflow : redCheckBoxBullMarket;
        box.setCheckState(false);
    }

    @Override
    public void showWechatDialog(String tabName) {
        AdWeChatRepository.doWeChatCopyAction(this, tabName, getResources().getString(R.string.copy_wechat_title_xg_filter));
    }

    @Override
    public void jump(Quotation quotation) {
        startActivity(QotationDetailActivity.buildIntent(this, quotation));
    }

    @Override
    public void addSuccessful(Quotation quotation) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
