/*
 * Binds the message center layout to a MsgCenterFragment: it stores the found views in the
 * fragment's fields and sends clicks on three notice rows to the fragment's onMsgClick. The
 * constructor looks up each view by id under the given root view. It also keeps the three
 * clickable rows in its own fields so that unbind can detach their listeners. unbind may run only
 * once, because it clears the target reference and a second call throws.
 */
package com.sina.ggt.me.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sina.ggt.R;

public class MsgCenterFragment_ViewBinding implements Unbinder {
    private MsgCenterFragment target;

    public MsgCenterFragment_ViewBinding(final MsgCenterFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not under source; the description string only names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.layout_notice_saxo, "field 'mLayoutSaxo' and method 'onMsgClick'");
        target.mLayoutSaxo = view;
        // The plain View reference is kept here only so unbind can remove this row's click
        // listener.
        saxoLayoutView = view;
        // DebouncingOnClickListener drops a repeated click that arrives before the previous one
        // has been handled; the clicked view is passed on, so one fragment method can serve all
        // three rows.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMsgClick(v);
            }
        });
        target.mSwipeRefreshLayout =
                Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", TwinklingRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_trade_remind, "field 'mLayoutTradeRemind' and method 'onMsgClick'");
        // castView checks that the found view really is a RelativeLayout before the field takes
        // it, while the untyped view is still kept for unbinding.
        target.mLayoutTradeRemind = Utils.castView(view, R.id.layout_trade_remind, "field 'mLayoutTradeRemind'",
                RelativeLayout.class);
        tradeRemindLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMsgClick(v);
            }
        });
        target.mTradeRemindContent = Utils.findRequiredViewAsType(source, R.id.text_trade_remind_content, "field 'mTradeRemindContent'",
                TextView.class);
        target.mTradeRemindDate = Utils.findRequiredViewAsType(source, R.id.text_trade_remind_date, "field 'mTradeRemindDate'",
                TextView.class);
        target.mTradeRemindRedPoint = Utils.findRequiredView(source, R.id.view_trade_remind_redpot, "field 'mTradeRemindRedPoint'");
        target.mNoticeSysContent = Utils.findRequiredViewAsType(source, R.id.text_notice_sys_content, "field 'mNoticeSysContent'",
                TextView.class);
        target.mNoticeSysDate = Utils.findRequiredViewAsType(source, R.id.text_notice_sys_date, "field 'mNoticeSysDate'", TextView.class);
        target.mNoticeSysRedPoint = Utils.findRequiredView(source, R.id.view_notice_sys_redpot, "field 'mNoticeSysRedPoint'");
        target.mNoticeSaxoContent = Utils.findRequiredViewAsType(source, R.id.text_notice_saxo_content, "field 'mNoticeSaxoContent'",
                TextView.class);
        target.mNoticeSaxoDate = Utils.findRequiredViewAsType(source, R.id.text_notice_saxo_date, "field 'mNoticeSaxoDate'", TextView.class);
        target.mNoticeSaxoRedPoint = Utils.findRequiredView(source, R.id.view_notice_saxo_redpot, "field 'mNoticeSaxoRedPoint'");
        // The system notice row has no field on the fragment, only a click binding, so this class
        // holds the only reference to it.
        view = Utils.findRequiredView(source, R.id.layout_notice_sys, "method 'onMsgClick'");
        noticeSysLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMsgClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied and cleared before any other work, so a second unbind fails at once
        // instead of clearing the fields twice.
        MsgCenterFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLayoutSaxo = null;
        target.mSwipeRefreshLayout = null;
        target.mLayoutTradeRemind = null;
        target.mTradeRemindContent = null;
        target.mTradeRemindDate = null;
        target.mTradeRemindRedPoint = null;
        target.mNoticeSysContent = null;
        target.mNoticeSysDate = null;
        target.mNoticeSysRedPoint = null;
        target.mNoticeSaxoContent = null;
        target.mNoticeSaxoDate = null;
        target.mNoticeSaxoRedPoint = null;

        // Removing the listeners also drops the anonymous listeners, which hold a reference to the
        // fragment, from the views.
        saxoLayoutView.setOnClickListener(null);
        saxoLayoutView = null;
        tradeRemindLayoutView.setOnClickListener(null);
        tradeRemindLayoutView = null;
        noticeSysLayoutView.setOnClickListener(null);
        noticeSysLayoutView = null;
    }

    private View saxoLayoutView;
    private View tradeRemindLayoutView;
    private View noticeSysLayoutView;
}
