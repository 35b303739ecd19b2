/*
 * Lists news for one stock, paging by time through the shared news-list base class. infoDate
 * starts null, which both marks the first request and is sent as the time parameter. After each
 * non-empty page it becomes the last item's createDate and createTime joined by a space, and the
 * next request continues from there. First-page outcomes use the full-screen progress, empty and
 * error states, later pages the footer loading and no-more states. Unlike announcements, pages are
 * appended without filtering.
 */
package com.sina.ggt.quote.detail.individual;

import android.os.Bundle;

import com.nortevio.ngt.quotation.data.Quotation;
import com.google.common.base.Strings;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.OptionalNews;
import com.sina.ggt.httpprovider.data.SinaResult;

import java.util.List;

public class IndividualNewsFragment extends NewsSmartChooseFragment {

    public static NewsSmartChooseFragment build(Quotation quotation) {
        NewsSmartChooseFragment newsFragment = new IndividualNewsFragment();
        Bundle args = new Bundle();
        args.putParcelable("quotation_data", quotation);
        newsFragment.setArguments(args);
        return newsFragment;
    }

    @Override
    protected void initSubData() {
        // Null means no page has loaded yet; loadData and the callbacks test it with
        // isNullOrEmpty.
        infoDate = null;
        currentType = "news";
    }

    @Override
    void loadData() {
        if (Strings.isNullOrEmpty(infoDate)) {
            showProgress(); //第一次加载数据才显示加载窗
        } else {
            isLoadingMore = true;
            showBottomLoading();
        }

        // Cancels any pending request first so an older response cannot arrive after a newer one.
        unSubscribe(newsSubscription);
        newsSubscription =
                HttpApiFactory.getSinaTouZiApi()
                        .getIndividualNewsList(quotation.getMarketCode(), infoDate)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                                new NBSubscriber<SinaResult<List<OptionalNews>>>() {
                                    @Override
                                    public void onNext(SinaResult<List<OptionalNews>> result) {
                                        closeFootLoading();
                                        if (result.isSuccess() && result.result != null) {
                                            // An empty page means no more items when loading more,
                                            // or the empty state on the first page; the footer was
                                            // closed just above in both cases.
                                            if (result.result.data.size() == 0 && isLoadingMore) {
                                                showBottomNoMore();
                                                return;
                                            } else if (result.result.data.size() == 0
                                                    && Strings.isNullOrEmpty(infoDate)) { // 网络返回空数据
                                                showEmpty();
                                                return;
                                            } else if (result.result.data.size() > 0) {
                                                // The cursor comes from the last item: a last item
                                                // with createDate d and createTime t makes the next
                                                // request send "d t".
                                                List<OptionalNews> data = result.result.data;
                                                //只有显示列表不为空时才更新时间
                                                showNewsList(data);
                                                //有更新时间的接口以最后一个数据的时间作为下次加载的时间依据
                                                infoDate =
                                                        data.get(data.size() - 1).createDate
                                                                + " "
                                                                + data.get(data.size() - 1)
                                                                        .createTime;
                                            }
                                        } else {
                                            // A failed result on a later page shows nothing
                                            // further, since the footer is already closed.
                                            if (Strings.isNullOrEmpty(infoDate)) {
                                                showError();
                                            }
                                        }
                                        isLoadingMore = false;
                                    }

                                    @Override
                                    public void onError(NBException exception) {
                                        super.onError(exception);
                                        isLoadingMore = false;
                                        // Load-more failures only hide the footer and keep the
                                        // list; first-page failures show the error view.
                                        if (Strings.isNullOrEmpty(infoDate)) {
                                            showError();
                                        } else {
                                            closeFootLoading();
                                        }
                                    }
                                });
    }

}
