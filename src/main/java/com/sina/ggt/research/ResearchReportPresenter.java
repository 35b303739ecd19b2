/*
 * Drives the research report list: it asks the model for pages of five reports and turns each
 * outcome into one view call. A refresh resets the page counter and shows progress, while
 * load-more keeps the counter. The counter also decides whether a failure is shown as a refresh
 * error or a load-more error. onCreate starts the first refresh.
 */
package com.sina.ggt.research;

import android.os.Bundle;

import com.sina.ggt.NBActivityPresenter;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.httpprovider.data.ResearchReport;
import com.sina.ggt.httpprovider.data.Result;

import java.util.ArrayList;

public class ResearchReportPresenter extends NBActivityPresenter<ResearchReportModel, ResearchReportView> {
    /**
     * Page size sent with every request.
     */
    private static final int page = 5;
    /**
     * Zero-based page number for the next request. It moves on after every successful response
     * except an empty first page. Refresh calls reset it to 0.
     */
    private int index;

    public ResearchReportPresenter(ResearchReportModel model, ResearchReportView view) {
        super(model, view);
        index = 0;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        loadData(false);
    }

    /**
     * 加载数据
     *
     * @param isLoadMore 是否是更多
     */
    public void loadData(final boolean isLoadMore) {
        if (!isLoadMore) {
            index = 0;
            view.showProgress();
        }
        model.getResearchReportList("研报", page, index).subscribe(new NBSubscriber<Result<ArrayList<ResearchReport>>>() {
            @Override
            public void onError(NBException e) {
                super.onError(e);
                // An index of 0 means no page has arrived since the last refresh, so the failure
                // counts as a refresh error; after that it counts as a load-more error.
                if (index == 0) {
                    view.showRefreshError();
                } else {
                    view.showLoadMoreError();
                }
            }

            @Override
            public void onNext(Result<ArrayList<ResearchReport>> result) {
                if (result.isSuccess() && result.data != null) {
                    // Only an empty first page shows the empty view. An empty later page still
                    // advances index and goes to addLoadData; for example, after a refresh index
                    // is 1, and an empty load-more sets it to 2.
                    if (result.data.size() == 0 && index == 0) {
                        view.showEmpty();
                    } else {
                        index++;
                        if (isLoadMore) {
                            view.addLoadData(result.data);
                        } else {
                            view.refreshData(result.data);
                        }
                    }
                } else {
                    if (index == 0) {
                        view.showRefreshError();
                    } else {
                        view.showLoadMoreError();
                    }
                }
            }
        });
    }
}
