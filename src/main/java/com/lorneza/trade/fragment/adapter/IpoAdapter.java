/*
 * Binds one card per new-share offering and forwards button presses to an OnIpoActionListener.
 * Each bind fills the name, code, entry cost, share count, issue price, dates and remaining time.
 * It also toggles the trade button, the company link and the financing icon from the offering's
 * fields. Finally it installs fresh click handlers tied to that offering. Market-specific text
 * depends only on whether the exchange code equals HKEX.
 */
package com.lorneza.trade.fragment.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorneza.trade.R;
import com.sina.ggt.trade.model.IpoInfo;
import com.lorneza.trade.util.NumberUtils;
import com.lorneza.trade.view.recyclerview.BaseRecyclerAdapter;
import com.lorneza.trade.view.recyclerview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 新股适配器
 */

public class IpoAdapter extends BaseRecyclerAdapter<IpoInfo> {

    /**
     * Read when a button is clicked, not when a row is bound, so it can be set or replaced after
     * rows are shown; while null, clicks do nothing.
     */
    private OnIpoActionListener listener;

    public IpoAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.list_item_ipo);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {

        final IpoInfo ipo = getItem(position);

        // Trading is disabled only when remaining days is exactly "0"; the value must be non-null.
        holder.setEnabled(R.id.button_ipo_trade, ipo.getRemaining_days().equals("0") ? false : true);

        holder.setText(R.id.text_ipo_name, ipo.getName());

        // HKEX codes get the ".HK" suffix. Any other exchange code is appended as is, so product
        // code P on exchange E becomes "P.E".
        if (ipo.getExchange_code().equals("HKEX")) {
            holder.setText(R.id.text_ipo_name_code, ipo.getProduct_code() + ".HK");
        } else {
            holder.setText(R.id.text_ipo_name_code, ipo.getProduct_code() + "." + ipo.getExchange_code());
        }

        if (ipo.getExchange_code().equals("HKEX")) {
            // Entry cost, and the share count below, come from the second entry of qty_list, so
            // the list needs at least two entries. HKEX uses the HK money format; every other
            // exchange uses the US one.
            holder.setText(R.id.text_entry_cost, String.format(getResources().getString(R.string.IPO_list_issue_price_HK_money), NumberUtils.formatGroupedString(ipo.getQty_list().get(1).getAmount(), 2)));
            // The issue price range is formatted with three decimals; the entry cost above uses
            // two.
            holder.setText(R.id.text_issue_price, String.format(getResources().getString(R.string.IPO_list_issue_price_HK_money), NumberUtils.formatGroupedString(ipo.getIssue_price_range(), 3)));
        } else {
            holder.setText(R.id.text_entry_cost, String.format(getResources().getString(R.string.IPO_list_issue_price_US_money), NumberUtils.formatGroupedString(ipo.getQty_list().get(1).getAmount(), 2)));
            holder.setText(R.id.text_issue_price, String.format(getResources().getString(R.string.IPO_list_issue_price_US_money), NumberUtils.formatGroupedString(ipo.getIssue_price_range(), 3)));
        }

        holder.setText(R.id.text_entry_stock_num, String.format(getResources().getString(R.string.IPO_list_stock_num), NumberUtils.formatGroupedString(ipo.getQty_list().get(1).getQty(), 0)));

        holder.setText(R.id.text_end_date, ipo.getApp_close_time());
        // The remaining time is inserted into a string resource and then parsed as HTML, so markup
        // in that resource styles the text.
        holder.setText(R.id.text_end_date_left, Html.fromHtml(getResources().getString(R.string.IPO_list_end_date_left, ipo.getRemaining())));
        holder.setText(R.id.text_listing_date, ipo.getApp_true_listing_date());

        // The company introduction link is offered only when a company URL is present.
        if (TextUtils.isEmpty(ipo.getCompany_url())) {
            holder.setVisibility(R.id.text_view_company_introduce, View.GONE);
        } else {
            holder.setVisibility(R.id.text_view_company_introduce, View.VISIBLE);
        }

        // The financing icon shows only for a non-empty maximum margin ratio other than "0".
        if (!TextUtils.isEmpty(ipo.getMax_margin_ratio())) {
            if (ipo.getMax_margin_ratio().equals("0")) {
                holder.setVisibility(R.id.image_ipo_financing, View.GONE);
            } else {
                holder.setVisibility(R.id.image_ipo_financing, View.VISIBLE);
            }
        } else {
            holder.setVisibility(R.id.image_ipo_financing, View.GONE);
        }

        // Handlers are created on every bind with the current offering captured, so a recycled
        // holder never reports the offering it showed before.
        holder.setOnClickListener(R.id.button_ipo_trade, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener != null) {
                    listener.onTrade(ipo);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        holder.setOnClickListener(R.id.text_view_prospectus, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener != null) {
                    listener.onProspectus(ipo);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        holder.setOnClickListener(R.id.text_view_company_introduce, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener != null) {
                    listener.onCompanyIntroduce(ipo);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * Callbacks for the three clickable parts of a card, each receiving that card's offering.
     */
    public interface OnIpoActionListener {
        void onTrade(IpoInfo ipoInfo);
        void onProspectus(IpoInfo ipoInfo);
        void onCompanyIntroduce(IpoInfo ipoInfo);
    }

    public void setListener(OnIpoActionListener listener) {
        this.listener = listener;
    }
}
