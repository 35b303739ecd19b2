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

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sina.ggt.NBBaseFragment;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.common.lifecycle.LifeEvent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.MsgItem;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.utils.DateUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The message centre's first page: one row per message kind. The system row shows the newest
 * notification; pull down reloads it.
 */
public class MsgCenterFragment extends NBBaseFragment {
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg_center, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout.setEnableLoadmore(false);
        mSwipeRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadLatestNotice();
            }
        });
        loadLatestNotice();
    }

    private void loadLatestNotice() {
        HttpApiFactory.getPushApi().getNotificationList(MsgItem.TYPE_NOTIFI, UserHelper.getInstance().getToken(), "1", null)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntil(LifeEvent.DESOTRY))
                .subscribe(new NBSubscriber<Result<List<MsgItem>>>() {
                    @Override
                    public void onNext(Result<List<MsgItem>> result) {
                        mSwipeRefreshLayout.finishRefreshing();
                        if (result.data != null && !result.data.isEmpty()) {
                            MsgItem item = result.data.get(0);
                            mNoticeSysContent.setText(item.messageTitle == null ? "--" : item.messageTitle);
                            mNoticeSysDate.setText(DateUtils.formatLongTimeToDate(item.createTime));
                        }
                    }

                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        mSwipeRefreshLayout.finishRefreshing();
                    }
                });
    }

    @OnClick({R.id.layout_notice_sys, R.id.layout_notice_saxo, R.id.layout_trade_remind})
    public void onMsgClick(View view) {
        MessageCenterActivity activity = (MessageCenterActivity) getActivity();
        if (activity == null) {
            return;
        }
        if (view.getId() == R.id.layout_notice_sys) {
            activity.showNotifications();
        } else {
            activity.showTradeMessages();
        }
    }
}
