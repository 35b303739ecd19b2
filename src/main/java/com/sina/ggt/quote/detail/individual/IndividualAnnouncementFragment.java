/*
 * Lists announcements for one stock, paging by date through the shared news-list base class.
 * infoDate starts at DateUtils.getAfterOneDay, which marks the first page; each page moves
 * infoDate to the day part of the last item's update time and remembers that item's id. Since the
 * next request is by day, it can return items already shown, so filterList drops everything up to
 * and including the remembered id. The first page uses full-screen progress, empty and error
 * states; later pages use the footer loading and no-more states.
 */
package com.sina.ggt.quote.detail.individual;

import android.os.Bundle;
import android.text.TextUtils;

import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.OptionalNews;
import com.sina.ggt.httpprovider.data.SinaResult;
import com.sina.ggt.utils.DateUtils;

import java.util.List;

public class IndividualAnnouncementFragment extends NewsSmartChooseFragment {

    /**
     * Returns the base type so callers can treat this and the news fragment alike.
     */
    public static NewsSmartChooseFragment build(Quotation quotation) {
        NewsSmartChooseFragment announcementFragment = new IndividualAnnouncementFragment();
        Bundle args = new Bundle();
        args.putParcelable("quotation_data", quotation);
        announcementFragment.setArguments(args);
        return announcementFragment;
    }

    @Override
    protected void initSubData() {
        // The day-after value is the first-page marker that loadData and its callbacks compare
        // against.
        infoDate = DateUtils.getAfterOneDay();
        currentType = "announcements";
    }

    @Override
    void loadData() {
        // First page: resets the remembered id, so normally nothing is filtered, and shows
        // full-screen progress; otherwise this is a load-more request with a footer spinner.
        if (TextUtils.equals(infoDate, DateUtils.getAfterOneDay())) {
            lastShowAnnouncementId = 0;
            showProgress(); // 第一次加载数据才显示加载窗
        } else {
            isLoadingMore = true;
            showBottomLoading();
        }
        // Cancels a request still in flight before starting another.
        unSubscribe(announcementSubscription);
        announcementSubscription =
                HttpApiFactory.getSinaTouZiApi()
                        .getIndividualAnnouncementList(quotation.getMarketCode(), infoDate)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                                new NBSubscriber<SinaResult<List<OptionalNews>>>() {

                                    @Override
                                    public void onNext(SinaResult<List<OptionalNews>> result) {
                                        closeFootLoading();
                                        // On success an empty first page shows the empty state, an
                                        // empty later page shows no-more, and a non-empty page is
                                        // filtered and appended. A failed result shows the error
                                        // view only on the first page.
                                        if (result.isSuccess() && result.result != null) {
                                            if (result.result.data.size() == 0
                                                    && TextUtils.equals(infoDate, DateUtils.getAfterOneDay())) {
                                                showEmpty();
                                                return;
                                            } else if (result.result.data.size() == 0
                                                    && isLoadingMore) {
                                                showBottomNoMore();
                                                return;
                                            } else if (result.result.data.size() > 0) {
                                                List<OptionalNews> data = result.result.data;
                                                List<OptionalNews> filterList = filterList(data);
                                                // Every returned item was already shown: the list
                                                // stays as is and neither infoDate nor the id moves.
                                                if (filterList.size() == 0) {
                                                    showContent();
                                                    return;
                                                } else {
                                                    showNewsList(filterList);
                                                    // Keeps only the text before the first space, the
                                                    // day part, as the next request date.
                                                    infoDate =
                                                            data.get(data.size() - 1)
                                                                    .updateTime
                                                                    .split(" ")[0]; // 只取日期，不取时间
                                                    // Narrowed to int, the same narrowing
                                                    // findLastAnnouncementIndex applies, so the
                                                    // comparison stays consistent.
                                                    lastShowAnnouncementId =
                                                            (int) data.get(data.size() - 1).id;
                                                }
                                            }
                                        } else {
                                            if (TextUtils.equals(infoDate, DateUtils.getAfterOneDay())) {
                                                showError();
                                            }
                                        }
                                        // Reached on every path except the early returns above,
                                        // which leave the flag as it was.
                                        isLoadingMore = false;
                                    }

                                    @Override
                                    public void onError(NBException exception) {
                                        super.onError(exception);
                                        isLoadingMore = false;
                                        // A first-page failure shows the error view; a load-more
                                        // failure only hides the footer and keeps the list.
                                        if (TextUtils.equals(infoDate, DateUtils.getAfterOneDay())) {
                                            showError();
                                        } else {
                                            closeFootLoading();
                                        }
                                    }
                                });
    }

    private List<OptionalNews> filterList(List<OptionalNews> data) {
        // 当前可显示公告列表-已显示的最后一条公告的以后的列表
        int lastShowIndex = findLastAnnouncementIndex(data);
        // Returns the items after the last shown one; with index -1 the whole list comes back.
        // E.g. size 5 with the match at 2 gives items 3 and 4, and a match at 4 gives an empty
        // list because min caps the start at size.
        return data.subList(Math.min(lastShowIndex + 1, data.size()), data.size());
    }

    /**
     * Linear search for the remembered id; -1 when absent, as on the first page where the id is 0,
     * unless some item has id 0.
     */
    private int findLastAnnouncementIndex(List<OptionalNews> data) {
        int currentShowIndex = -1;
        for (int i = 0; i < data.size(); i++) {
            int id = (int) data.get(i).id;
            if (lastShowAnnouncementId == id) {
                currentShowIndex = i;
                break;
            }
        }
        return currentShowIndex;
    }

}
