/*
 * Runs a paged notification list. The first request fills the list, or shows the empty or error
 * state in the progress container. Each later request, triggered when the list reaches its end,
 * appends one more page. pageNo advances only when a next-page request returns items. A full
 * reload re-enables load-more, and a page shorter than PAGE_SIZE turns it off. Row taps open the
 * message URL and record an analytics event, and tapping the error view reloads from the start.
 */
package com.sina.ggt.me.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sina.ggt.NBBaseFragment;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.common.lifecycle.LifeEvent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.MsgItem;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.navigation.NuggetNavigationUtil;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.widget.ProgressContent;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class MessageCenterFragment extends NBBaseFragment implements MessageCenterAdapter.ItemClick, ProgressContent.OnProgressItemClickListener {

    /**
     * Page length sent to the server, and the threshold for assuming another page may exist.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Starts at 1, and the first request sends no page number, so the first load-more asks for
     * page 2.
     */
    private int pageNo = 1;
    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    @BindView(R.id.recy)
    RecyclerView content;

    private MessageCenterAdapter messageCenterAdapter;

    private boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_center, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressContent.setProgressItemClickListener(this);
        // The request starts before the adapter exists, but observeOn(mainThread) delivers the
        // result through a later main-thread post, after initRecyclerView has run.
        loadData(false);
        initRecyclerView();

        new SensorsDataHelper.SensorsDataBuilder("$AppViewScreen")
                .withTitle(" 消息中心").track();
    }

    private void loadData(final boolean loadNext) {
        // A full reload shows the spinner and re-enables load-more, which an earlier short page
        // may have switched off.
        if (!loadNext) {
            showProgress();
            hasMore = true;
            if (messageCenterAdapter != null) {
                messageCenterAdapter.setEnableLoadMore(true);
            }
        }
        // A full reload sends a null page number. Otherwise it asks for the page after the last
        // one loaded, e.g. pageNo 3 requests "4".
        String pageNo = null;
        if (loadNext) {
            pageNo = this.pageNo + 1 + "";
        }
        HttpApiFactory.getPushApi().getNotificationList(MsgItem.TYPE_NOTIFI, UserHelper.getInstance().getToken(), PAGE_SIZE + "", pageNo)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntil(LifeEvent.DESOTRY))
                .subscribe(new NBSubscriber<Result<List<MsgItem>>>() {
                    @Override
                    public void onNext(Result<List<MsgItem>> result) {
                        int size = 0;
                        if (result.data != null) {
                            size = result.data.size();
                        }
                        if (!loadNext) {
                            if (size == 0) {
                                showEmpty();
                            } else {
                                showContent(result.data, false);
                            }
                        } else {
                            // Only a page that had rows is counted. An empty page also fails the
                            // size check below and turns load-more off.
                            if (size > 0) {
                                MessageCenterFragment.this.pageNo++;
                                showContent(result.data, true);
                            }
                            // A full page of 20 items suggests more may follow, so loading ends
                            // with load-more still enabled. For example, 13 items means the end
                            // was reached, and load-more is switched off.
                            if (size >= PAGE_SIZE) {
                                hasMore = true;
                                messageCenterAdapter.loadMoreComplete();
                            } else {
                                hasMore = false;
                            }
                            messageCenterAdapter.setEnableLoadMore(hasMore);
                        }
                    }

                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        // A failed first load shows the error view, whose tap reloads. A failed
                        // next page only ends the loading state and leaves pageNo unchanged, so
                        // the same page is requested next time.
                        if (!loadNext) {
                            showError();
                        } else {
                            messageCenterAdapter.loadMoreComplete();
                        }
                    }
                });
    }

    private void initRecyclerView() {
        content.setLayoutManager(new LinearLayoutManager(getContext()));
        messageCenterAdapter = new MessageCenterAdapter();
        messageCenterAdapter.setEnableLoadMore(true);
        messageCenterAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(true);
            }
        }, content);
        messageCenterAdapter.setItemClick(this);
        content.setAdapter(messageCenterAdapter);
    }

    @Override
    public void onErrorClick() {
        loadData(false);
    }

    private void showProgress() {
        if (progressContent != null) {
            progressContent.showProgress();
        }
    }

    private void showEmpty() {
        if (progressContent != null) {
            progressContent.showEmpty();
        }
    }

    /**
     * The Boolean chooses between appending a next page and replacing the whole list on a first
     * load. It shadows the hasMore field and is unrelated to it.
     */
    private void showContent(List<MsgItem> items, Boolean hasMore) {
        if (progressContent != null) {
            progressContent.showContent();
        }
        if (messageCenterAdapter != null) {
            if (hasMore) {
                messageCenterAdapter.addData(items);
            } else {
                messageCenterAdapter.setNewData(items);
            }
        }
    }

    private void showError() {
        if (progressContent != null) {
            progressContent.showError();
        }
    }

    @Override
    public void onItemClick(String url, String title) {
        // Opens the URL from the processed message, then records a click event that carries the
        // message title.
        NuggetNavigationUtil.navigate(getActivity(), url);
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle(" 消息中心")
                .withElementContent("条目点击")
                .withParam("message_title", title)
                .track();
    }
}
