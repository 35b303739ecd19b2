/*
 * Drives the paged hot-stock screen. loadData shows a first-page or footer spinner, then fetchData
 * sends the unfiltered list request when all three flags in param are 0, and the filtered request
 * otherwise. Both requests deliver results on the main thread, turn each DkStock into a Quotation
 * and pass the batch to the view, advancing pageIndex only on success. resetPageNum must run
 * before a fresh load because page 1 decides between full-screen and footer feedback. subscribe
 * opens a live quote subscription for the visible rows, and onDestroy cancels it along with both
 * pending requests.
 */
package com.sina.ggt.quote.select.multiaspectselect;

import android.support.v7.widget.LinearLayoutManager;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.QuotationSubscriptions;
import com.nortevio.ngt.quotation.socket.SidHelper;
import com.sina.ggt.NBActivityPresenter;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.DkStock;
import com.sina.ggt.httpprovider.data.MultiaspectHotStocks;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.SinaResult;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MultiaspectHotStocksActivityPresenter extends NBActivityPresenter<MultiaspectHotStocksModel, MultiaspectHotStocksDetailActivity> {

    /**
     * One 0/1 flag per filter tab, indexed by the position given to setStateTag; a 1 sends that
     * filter as 1, while a 0 sends null so the filter is left out.
     */
    private int[] param = {0, 0, 0};
    /**
     * 1-based page to request next; also decides whether errors and empty results fill the screen
     * (page 1) or only close the footer.
     */
    private int pageIndex = 1;
    private boolean isLoadingMore = false;//是否正在进行上划加载更多
    /**
     * Pending list requests are kept so that a new load of the same kind cancels the previous one
     * and onDestroy can cancel both.
     */
    private Subscription dkStocksListSub;
    private Subscription mulHotStockListSub;
    /**
     * Live quote subscription, separate from the Rx request subscriptions; each subscribe call
     * replaces it.
     */
    private com.nortevio.ngt.quotation.socket.Subscription sinaSubscription;

    public MultiaspectHotStocksActivityPresenter(MultiaspectHotStocksModel model, MultiaspectHotStocksDetailActivity view) {
        super(model, view);
    }

    /**
     * Serves both the first load and load-more; the branch reads pageIndex, so call resetPageNum
     * first to start over.
     */
    public void loadData() {
        if (pageIndex == 1) {
            view.showProgress();
        } else {
            isLoadingMore = true;
            view.showBottomLoading();
        }
        fetchData();
    }

    private void fetchData() {
        if (isNoTabChecked()) {
            loadTotalDKList();
        } else {
            loadDataByCondition();
        }
    }

    /**
     * 所有筛选选项的值都为0
     */
    private boolean isNoTabChecked() {
        // The sum works because each flag is 0 or 1; for example, {0,1,0} sums to 1 and takes the
        // filtered path.
        return param[0] + param[1] + param[2] == 0;
    }

    /**
     * 请求全部多空股票列表
     */
    private void loadTotalDKList() {
        // Cancels an earlier unfiltered request so that its response is no longer delivered on top
        // of this one.
        unSubscribe(dkStocksListSub);
        dkStocksListSub = HttpApiFactory.getSinaTouZiApi().getDKStocksList(pageIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<SinaResult<List<DkStock>>>() {
                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        // On page 1, a failure replaces the screen with the error state; later
                        // pages only drop the footer spinner.
                        if (pageIndex == 1) {
                            view.showError();
                        } else {
                            view.closeFootLoading();
                        }
                        isLoadingMore = false;
                    }

                    @Override
                    public void onNext(SinaResult<List<DkStock>> result) {
                        isLoadingMore = false;
                        if (result.isSuccess()) {
                            List<DkStock> dkStockList = result.result.data;
                            showDatas(dkStockList, result.result.data);
                            // The page advances only on success, so a failed page is requested
                            // again on the next load.
                            pageIndex++;
                        } else {
                            if (pageIndex == 1) {
                                view.showError();
                            }
                        }
                        view.closeFootLoading();
                    }
                });
    }

    /**
     * 支持筛选接口，进入该接口表示用户选择了某些筛选条件，如果全部条件都没选择，则请求全部多空股票列表
     */
    private void loadDataByCondition() {
        unSubscribe(mulHotStockListSub);
        // Only checked filters are sent; for example, param {1,0,1} calls with (1, null, 1,
        // pageIndex).
        mulHotStockListSub = HttpApiFactory.getXltgStockApi()
                .getMultiaspectHotStockList(param[0] == 1 ? 1 : null,
                        param[1] == 1 ? 1 : null,
                        param[2] == 1 ? 1 : null, pageIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<MultiaspectHotStocks>>() {
                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        if (pageIndex == 1) {
                            view.showError();
                        } else {
                            view.closeFootLoading();
                        }
                        isLoadingMore = false;
                    }

                    @Override
                    public void onNext(Result<MultiaspectHotStocks> result) {
                        isLoadingMore = false;
                        // Unlike the unfiltered path, this path also treats a null payload as a
                        // failure.
                        if (result.isSuccess() && result.data != null) {
                            List<DkStock> dkStockList = result.data.data;
                            showDatas(dkStockList, result.data.data);
                            pageIndex++;
                        } else {
                            if (pageIndex == 1) {
                                view.showError();
                            }
                        }
                        view.closeFootLoading();
                    }
                });
    }

    /**
     * 显示的数据,    allData是查询到的所有数据, waitDisplayData是符合显示条件的数据
     *
     * @param allData         查询到的所有数据
     * @param waitDisplayData 符合显示条件的数据
     */
    private void showDatas(List<DkStock> allData, List<DkStock> waitDisplayData) {
        // The empty state is shown only for the first page. Any other page that has a list is
        // converted and handed to the view.
        if ((allData == null || allData.isEmpty()) && pageIndex == 1) {//数据为空
            view.showEmpty();
        } else {
            if (waitDisplayData != null) {
                showDkStockList(waitDisplayData);
            }
            view.hideProgress();
        }
    }

    /**
     * Splits each sid into market and code and copies jzb and je, then hands the whole batch to
     * updateDatas at once.
     */
    private void showDkStockList(List<DkStock> dkStockList) {
        List<Quotation> quotations = new ArrayList<>();
        for (DkStock dkStock : dkStockList) {
            Quotation quotation = new Quotation();
            // SidHelper.parseSid gives the market at index 0 and the code at index 1.
            String[] marketCode = SidHelper.parseSid(dkStock.marketCode);
            quotation.market = marketCode[0];
            quotation.code = marketCode[1];
            quotation.jzb = dkStock.jzb;
            quotation.je = dkStock.je;
            quotations.add(quotation);
        }
        view.updateDatas(quotations);
    }

    /**
     * Returns early when the screen is hidden or no rows are visible; otherwise it drops the old
     * quote subscription before subscribing to the visible rows, so only one live subscription is
     * held.
     */
    public void subscribe(boolean visible, List<Quotation> quotations, LinearLayoutManager layoutManager) {
        if (!visible) {
            return;
        }
        List<Quotation> list = needSubscribeStocks(quotations, layoutManager);
        if (list.isEmpty()) {
            return;
        }
        String[] marketCodes = new String[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            marketCodes[i] = list.get(i).getMarketCode();
        }
        unSubscribe();
        sinaSubscription = QuotationSubscriptions.plainSubscription(marketCodes);
    }

    /**
     * A position of -1 means the layout manager has none, so first falls back to 0 and last to the
     * list end. The end is made exclusive with +1 and clamped to the size: with 10 quotations and
     * rows 3 to 6 visible this gives subList(3, 7), with last = -1 it gives subList(0, 10), and an
     * empty list gives an empty range.
     */
    private List<Quotation> needSubscribeStocks(List<Quotation> quotations, LinearLayoutManager layoutManager) {
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        if (firstItemPosition == -1) {
            firstItemPosition = 0;
        }
        if (lastItemPosition == -1) {
            lastItemPosition = quotations.size();
        }
        lastItemPosition = lastItemPosition + 1;
        lastItemPosition = Math.min(lastItemPosition, quotations.size());
        return quotations.subList(firstItemPosition, lastItemPosition);
    }

    private void unSubscribe() {
        if (sinaSubscription != null) {
            sinaSubscription.unsubscribe();
        }
    }

    private void unSubscribe(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Cancels the quote subscription and any in-flight page request along with the presenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unSubscribe();
        unSubscribe(dkStocksListSub);
        unSubscribe(mulHotStockListSub);
    }

    /**
     * Call before loadData to restart at the first page with full-screen progress.
     */
    public void resetPageNum() {
        pageIndex = 1;
    }

    /**
     * With permission, the flag for position 0, 1 or 2 is set, the click is tracked and the view
     * refreshes. Without permission, param stays unchanged, the checkbox is reverted and a dialog
     * names the tab.
     */
    public void setStateTag(int position, boolean tag) {
        String tabName = getTabName(position);
        if (UserHelper.getInstance().hasPermission(2)) {
            param[position] = tag ? 1 : 0;
            trackValidTabClick(tabName);
            view.resetInterfaceShow();
        } else {
            view.resetCheckState(position);
            view.showWechatDialog(tabName);
        }
    }

    private void trackValidTabClick(String tabName) {
        //埋点：多空选股页面，有权限用户点击选股tab
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle("多空选股页面")
                .withElementContent(tabName)
                .track();
    }

    private String getTabName(int position) {
        // Any position other than 0 or 1 maps to the third name, which is used both as tracked
        // element content and as the dialog argument.
        String tabName = position == 0 ? "多空选股-二次筛选温和放量" : (position == 1 ? "多空选股-二次筛选资金流入" : "多空选股-二次筛选多头趋势");
        return tabName;
    }

    /**
     * Lets the view skip further load-more triggers while a later page loads; both onNext and
     * onError clear it.
     */
    public boolean isLoadingMore() {
        return isLoadingMore;
    }
}
