/*
 * Builds the message centre's summary page, one row per message source, and loads each row's
 * newest item. loadLatestNotice is the entry point for both the first load and every pull-down; it
 * starts the notice request and then the Saxo and trade-reminder requests without waiting for it.
 * A red dot is decided from the notice's own read flag or, for the other two rows, from an id
 * saved in the session under a key suffixed with the trade account uid. A row click is routed to
 * the host MessageCenterActivity.
 */
package com.sina.ggt.me.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.core.api.ApiService;
import com.lorneza.trade.core.api.rx.NBTradeSubscriber;
import com.lorneza.trade.core.api.rx.OnDataLoader;
import com.lorneza.trade.core.api.rx.RxApiRequest;
import com.lorneza.trade.model.message.TradeMessage;
import com.lorneza.trade.util.WebUrls;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sina.ggt.NBBaseFragment;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.common.lifecycle.LifeEvent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.DataBean;
import com.sina.ggt.httpprovider.data.MsgItem;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.SaxoMessage;
import com.sina.ggt.httpprovider.data.TradeResult;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.utils.DateUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The message centre's first page: one row per message kind, each showing its newest message (the
 * system notices, the Saxo messages of the trade gateway, the trade reminders of the broker) with a
 * red dot while it is new: an unread notice, or a newest message other than the one its list last
 * showed (the lists keep that id); pull down reloads them.
 */
public class MsgCenterFragment extends NBBaseFragment {
    /**
     * ButterKnife fills these views in onCreateView; every field is a content text, a date text or
     * a red-dot view of one of the three rows.
     */
    @BindView(R.id.layout_notice_saxo)
    View mLayoutSaxo;
    @BindView(R.id.swipe_refresh_layout)
    TwinklingRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.layout_trade_remind)
    RelativeLayout mLayoutTradeRemind;
    @BindView(R.id.text_trade_remind_content)
    TextView mTradeRemindContent;
    @BindView(R.id.text_trade_remind_date)
    TextView mTradeRemindDate;
    @BindView(R.id.view_trade_remind_redpot)
    View mTradeRemindRedPoint;
    @BindView(R.id.text_notice_sys_content)
    TextView mNoticeSysContent;
    @BindView(R.id.text_notice_sys_date)
    TextView mNoticeSysDate;
    @BindView(R.id.view_notice_sys_redpot)
    View mNoticeSysRedPoint;
    @BindView(R.id.text_notice_saxo_content)
    TextView mNoticeSaxoContent;
    @BindView(R.id.text_notice_saxo_date)
    TextView mNoticeSaxoDate;
    @BindView(R.id.view_notice_saxo_redpot)
    View mNoticeSaxoRedPoint;

    /**
     * Carries only the trade-reminder request, which is not tied to the lifecycle binding the
     * other two use; onDestroyView cancels it.
     */
    private final RxApiRequest apiRequest = new RxApiRequest();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg_center, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Load-more is switched off, so the layout offers pull-down refresh only.
        mSwipeRefreshLayout.setEnableLoadmore(false);
        mSwipeRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadLatestNotice();
            }
        });
        // The first load runs when the view is created; later loads come from the refresh listener
        // above.
        loadLatestNotice();
    }

    private void loadLatestNotice() {
        HttpApiFactory.getPushApi().getNotificationList(MsgItem.TYPE_NOTIFI, UserHelper.getInstance().getToken(), "1", null)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntil(LifeEvent.DESOTRY))
                .subscribe(new NBSubscriber<Result<List<MsgItem>>>() {
                    @Override
                    public void onNext(Result<List<MsgItem>> result) {
                        // Only the notice request ends the refresh indicator, on success or error;
                        // the Saxo and reminder results never touch it.
                        mSwipeRefreshLayout.finishRefreshing();
                        // A null or empty list leaves the row's previous texts and dot as they
                        // were; otherwise item 0 is taken as the newest.
                        if (result.data != null && !result.data.isEmpty()) {
                            MsgItem item = result.data.get(0);
                            // A missing title shows "--" rather than an empty row.
                            mNoticeSysContent.setText(item.messageTitle == null ? "--" : item.messageTitle);
                            mNoticeSysDate.setText(DateUtils.formatLongTimeToDate(item.createTime));
                            // readStatus 0 shows the dot; any other value hides it.
                            mNoticeSysRedPoint.setVisibility(item.readStatus == 0 ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        // Finishing here too keeps the indicator from spinning after a failed
                        // notice request.
                        mSwipeRefreshLayout.finishRefreshing();
                    }
                });
        // Both calls start straight after the notice request, so a pull refreshes all three rows
        // at once.
        loadLatestSaxoMessage();
        loadLatestTradeRemind();
    }

    private void loadLatestSaxoMessage() {
        HttpApiFactory.getTradeInfoApi().getSaxoMessageList(TradeAccountManager.getInstance().getFdToken2())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntil(LifeEvent.DESOTRY))
                .subscribe(new NBTradeSubscriber<DataBean<SaxoMessage>>() {
                    @Override
                    public void onSuccess(TradeResult<DataBean<SaxoMessage>> result) {
                        if (result.data != null && result.data.list != null && !result.data.list.isEmpty()) {
                            SaxoMessage message = result.data.list.get(0);
                            mNoticeSaxoContent.setText(message.getTitle());
                            mNoticeSaxoDate.setText(message.getCreated_time());
                            // The stored id is read with default null, so with nothing saved yet
                            // equals is false and the dot shows. Example: saved "42" and newest
                            // "42" hides the dot; newest "43" shows it.
                            boolean shown = message.getId().equals(getSession().getString("noticeSaxo_messageid" + uid(), null));
                            mNoticeSaxoRedPoint.setVisibility(shown ? View.GONE : View.VISIBLE);
                        }
                    }
                });
    }

    private void loadLatestTradeRemind() {
        // The gateway request goes through apiRequest with the arguments 1, 1; the string "lists"
        // is handed to the subscriber together with the loader.
        apiRequest.subscriber(apiRequest.api(WebUrls.getGatewayUrl(), ApiService.class, false)
                        .getMegList(TradeAccountManager.getInstance().getFdToken2(), 1, 1), "lists",
                new OnDataLoader<List<TradeMessage>>() {
                    // Nothing is shown while loading; the empty onFailure below likewise leaves
                    // the row unchanged on error.
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<TradeMessage> list) {
                        if (list != null && !list.isEmpty()) {
                            TradeMessage message = list.get(0);
                            mTradeRemindContent.setText(message.getTitle());
                            mTradeRemindDate.setText(message.getCreated_time());
                            // Ids are compared as ints with default 0, so when nothing is saved,
                            // any newest id other than 0 shows the dot. Example: saved 17 and
                            // newest "17" hides it.
                            boolean shown = Integer.parseInt(message.getId()) == getSession().getInt(WebUrls.tradeRemindMessageKey + uid(), 0);
                            mTradeRemindRedPoint.setVisibility(shown ? View.GONE : View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                    }
                });
    }

    /**
     * The uid suffix keeps the saved ids apart per trade account, so one account's last-seen mark
     * cannot hide another's dot.
     */
    private String uid() {
        return TradeAccountManager.fromContext(getActivity()).getUid();
    }

    @Override
    public void onDestroyView() {
        // Cancelled before super so that a reply arriving later cannot touch views that are being
        // unbound.
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    /**
     * One handler serves all three rows and tells them apart by view id.
     */
    @OnClick({R.id.layout_notice_sys, R.id.layout_notice_saxo, R.id.layout_trade_remind})
    public void onMsgClick(View view) {
        // The cast requires the host to be MessageCenterActivity; while the fragment is detached,
        // getActivity is null and the click is ignored.
        MessageCenterActivity activity = (MessageCenterActivity) getActivity();
        if (activity == null) {
            return;
        }
        if (view.getId() == R.id.layout_notice_sys) {
            activity.showNotifications();
        } else if (view.getId() == R.id.layout_trade_remind) {
            activity.showTradeReminders();
        } else {
            // Every other bound id, which among the three is only layout_notice_saxo, opens the
            // Saxo list.
            activity.showTradeMessages();
        }
    }
}
