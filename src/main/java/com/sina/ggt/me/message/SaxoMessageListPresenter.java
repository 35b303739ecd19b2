/*
 * Fetches the Saxo message list for the current account, passes it to the view, then tells the
 * server which of the shown messages are unread so they can be marked read and cached. initData
 * shows any cached list before it starts a network load, and each successful load triggers
 * doReadMsg, which reads the view's current items. Both requests deliver results on the Android
 * main thread. Each keeps one live Subscription, which is cancelled before a new request of its
 * kind and in onDestroy. Token expiry and login demands are handled by refreshing the token and
 * retrying, or by opening a login screen.
 */
package com.sina.ggt.me.message;

import android.app.Activity;
import android.text.TextUtils;

import com.lorneza.trade.TradeNavigation;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.core.api.rx.NBException;
import com.lorneza.trade.core.api.rx.NBTradeSubscriber;
import com.sina.ggt.NBFragmentPresenter;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.DataBean;
import com.sina.ggt.httpprovider.data.SaxoMessage;
import com.sina.ggt.httpprovider.data.TradeResult;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SaxoMessageListPresenter extends NBFragmentPresenter<SaxoMessageListModel, SaxoMessageListView> {

    private Subscription loadMsgSubscription;
    private Subscription readMsgSubscription;

    public SaxoMessageListPresenter(SaxoMessageListModel model, SaxoMessageListView view) {
        super(model, view);
    }

    public void initData(final Activity context) {
        List<SaxoMessage> list = model.getCache();
        // Only a non-empty cache is shown; passing an empty one would make a view with no rows
        // show its empty state before the network reply arrives.
        if (list != null && list.size() > 0) {
            view.update(list);
        }
        loadMessageList(context);
    }

    /**
     * 获取消息列表
     */
    public void loadMessageList(final Activity context) {

        // Cancelling the earlier load means a pull-to-refresh and an error-tap retry cannot both
        // deliver results to the view.
        if (loadMsgSubscription != null) {
            loadMsgSubscription.unsubscribe();
        }
        // The token is read on each call, so a retry after updateToken makes a new request with
        // the token current at that time.
        loadMsgSubscription = HttpApiFactory.getTradeInfoApi().getSaxoMessageList(TradeAccountManager.getInstance().getFdToken2())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBTradeSubscriber<DataBean<SaxoMessage>>() {
                    @Override
                    public void onSuccess(TradeResult<DataBean<SaxoMessage>> result) {
                        view.finishRefresh();
                        // A missing result, data or list is passed on as update(null), which the
                        // view treats as an empty reply; no read request is sent in that case.
                        if (result == null || result.data == null || result.data.list == null) {
                            view.update(null);
                            return;
                        }
                        view.update(result.data.list);
                        // This runs after update, so the view's list already holds the new
                        // messages when the unread ids are collected.
                        doReadMsg(context);
                    }

                    @Override
                    public void onStart() {
                        view.showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        view.finishRefresh();
                    }

                    @Override
                    protected void onTokenExpired() {
                        // The view shows its failure state first. The token is then refreshed:
                        // success reloads, a login demand clears the token and opens the Saxo
                        // login screen, and a refresh error leaves the failure state as it is.
                        view.finishRefresh();
                        view.onLoadFailure(null);

                        TradeAccountManager.getInstance().updateToken(new TradeAccountManager.TradeCallback() {

                            @Override
                            public void onStart() {

                            }


                            @Override
                            public void onSuccess(Object o) {
                                loadMessageList(context);
                            }

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onNeedLogin() {
                                TradeAccountManager.getInstance().clearFdToken2();
                                TradeNavigation.openSaxoLogin(context);
                            }
                        });
                    }

                    @Override
                    public void onError(NBException e) {
                        // The failure state is set before the message check, so it appears even
                        // when the error has no text; a non-empty message is passed in a second
                        // call.
                        view.onLoadFailure(null);
                        view.finishRefresh();
                        if (!TextUtils.isEmpty(e.errorResult.message)) {
                            view.onLoadFailure(e.errorResult.message);
                        }
                    }

                    @Override
                    protected void onNeedLogin() {
                        // Here the token is cleared and the general login activity opens, not the
                        // Saxo login used after a failed token refresh.
                        view.onLoadFailure(null);
                        view.finishRefresh();

                        TradeAccountManager.getInstance().clearFdToken2();
                        TradeNavigation.openLoginActivity(context);
                    }
                });
    }

    private void doReadMsg(final Activity activity) {
        if (readMsgSubscription != null) {
            readMsgSubscription.unsubscribe();
        }
        // Collects the ids of unread messages joined by commas: unread ids 7 and 9 with 8 already
        // read give "7,9". If none are unread, the request is still sent with an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        List<SaxoMessage> list = view.getList();
        for (int i = 0; i < list.size(); i++) {
            SaxoMessage msg = list.get(i);
            if (!msg.isRead()) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(msg.getId());
            }
        }
        readMsgSubscription = HttpApiFactory.getTradeInfoApi().readSaxoMessageList(TradeAccountManager.getInstance().getFdToken2(), stringBuilder.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBTradeSubscriber<String>() {
                    @Override
                    public void onSuccess(TradeResult<String> result) {
                        // Status 0 counts as success; the view then flags every held message read,
                        // not only the ids sent, and the cache stores that same list.
                        if (result.status == 0) {
                            view.setAllRead();
                            model.saveCache(view.getList());
                        }
                    }

                    @Override
                    protected void onNeedLogin() {

                        // A login demand here tries reLogin and, if that succeeds, reruns
                        // doReadMsg, which collects the ids again from the view's current list.
                        TradeAccountManager.getInstance().reLogin(true, new TradeAccountManager.TradeCallback() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object o) {
                                doReadMsg(activity);
                            }

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onNeedLogin() {
                                TradeNavigation.openLoginActivity(activity);
                            }
                        });
                    }

                    @Override
                    protected void onTokenExpired() {

                        // After a token refresh succeeds, the read request is rebuilt from scratch
                        // rather than resent with the old id string.
                        TradeAccountManager.getInstance().updateToken(new TradeAccountManager.TradeCallback() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object o) {
                                doReadMsg(activity);
                            }

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onNeedLogin() {
                                TradeAccountManager.getInstance().clearFdToken2();
                                TradeNavigation.openLoginActivity(activity);
                            }
                        });
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (readMsgSubscription != null) {
            readMsgSubscription.unsubscribe();
        }
        if (loadMsgSubscription != null) {
            loadMsgSubscription.unsubscribe();
        }
    }
}
