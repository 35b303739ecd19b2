/*
 * Binds each IPO offering in the list to a list_item_ipo row. The row shows the name, a code with
 * a market suffix, the entry cost and issue price in that market's currency template, the entry
 * share count, the closing and listing dates, and whether the company link and the financing icon
 * appear. The trade button is enabled unless no days remain. Clicks on the trade button,
 * prospectus and company link pass the bound item to an optional OnActionClickListener, which is
 * read when the click happens, so it can be set before or after binding.
 */
package com.sina.ggt.trade.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.model.IpoInfo;
import com.sina.ggt.trade.quote.QuoteUtils;
import com.lorneza.trade.view.recyclerview.BaseRecyclerAdapter;
import com.lorneza.trade.view.recyclerview.BaseViewHolder;

public class IpoInfoAdapter extends BaseRecyclerAdapter<IpoInfo> {

    /**
     * Null until set; every click handler checks it, so clicks before a listener is set do
     * nothing.
     */
    private OnActionClickListener mOnActionClickListener;

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.mOnActionClickListener = onActionClickListener;
    }

    public IpoInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final IpoInfo item = getItem(position);
        // Enabled for any remaining_days other than the exact string "0", so "3" enables the
        // button and "0" disables it; the value must be non-null or equals throws.
        holder.setEnabled(R.id.button_ipo_trade, !item.getRemaining_days().equals("0"));
        holder.setText(R.id.text_ipo_name, item.getName());
        // HKEX codes get the fixed ".HK" suffix, so product code 12345 shows as 12345.HK; any
        // other exchange code is appended after a dot as it stands, so 12345 on exchange ABC shows
        // as 12345.ABC.
        if (item.getExchange_code().equals("HKEX")) {
            StringBuffer ipoCodeName = new StringBuffer();
            ipoCodeName.append(item.getProduct_code()).append(".HK");
            holder.setText(R.id.text_ipo_name_code, ipoCodeName.toString());
        } else {
            StringBuffer ipoCodeName = new StringBuffer();
            ipoCodeName.append(item.getProduct_code()).append("." + item.getExchange_code());
            holder.setText(R.id.text_ipo_name_code, ipoCodeName.toString());
        }
        if (item.getExchange_code().equals("HKEX")) {
            // Only the first qty_list entry is read: its amount is the entry cost here and its qty
            // is the share count below, so the list must hold at least one entry or get(0) throws.
            holder.setText(R.id.text_entry_cost, String.format(getResources().getString(R.string.IPO_list_issue_price_HK_money), QuoteUtils.formatDecimalString(item.getQty_list().get(0).getAmount(), 2)));
            holder.setText(R.id.text_issue_price, String.format(getResources().getString(R.string.IPO_list_issue_price_HK_money), QuoteUtils.formatDecimalString(item.getIssue_price_range(), 2)));
        } else {
            holder.setText(R.id.text_entry_cost, String.format(getResources().getString(R.string.IPO_list_issue_price_US_money), QuoteUtils.formatDecimalString(item.getQty_list().get(0).getAmount(), 2)));
            holder.setText(R.id.text_issue_price, String.format(getResources().getString(R.string.IPO_list_issue_price_US_money), QuoteUtils.formatDecimalString(item.getIssue_price_range(), 2)));
        }
        holder.setText(R.id.text_entry_stock_num, String.format(getResources().getString(R.string.IPO_list_stock_num), QuoteUtils.formatDecimalString(item.getQty_list().get(0).getQty())));
        holder.setText(R.id.text_end_date, item.getApp_close_time());
        // The remaining value is inserted into the resource template and the result is parsed as
        // HTML, so markup in the template is rendered as styled text.
        holder.setText(R.id.text_end_date_left, Html.fromHtml(getResources().getString(R.string.IPO_list_end_date_left, item.getRemaining())));
        holder.setText(R.id.text_listing_date, item.getApp_listing_date());
        // Both branches set visibility because rows are recycled; setting it in only one branch
        // would keep the state left by a previously bound item.
        if (TextUtils.isEmpty(item.getCompany_url())) {
            holder.setVisibility(R.id.text_view_company_introduce, View.GONE);
        } else {
            holder.setVisibility(R.id.text_view_company_introduce, View.VISIBLE);
        }
        // An empty ratio or "0" hides the financing icon and any other value
        // shows it.
        if (!TextUtils.isEmpty(item.getMax_margin_ratio())) {
            if (item.getMax_margin_ratio().equals("0")) {
                holder.setVisibility(R.id.image_ipo_financing, View.GONE);
            } else {
                holder.setVisibility(R.id.image_ipo_financing, View.VISIBLE);
            }
        } else {
            holder.setVisibility(R.id.image_ipo_financing, View.GONE);
        }
        // Listeners are rebuilt on every bind and capture the final item, so a recycled row
        // reports the item it currently shows rather than an earlier one.
        holder.setOnClickListener(R.id.button_ipo_trade, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit trace calls bracket the callback, and the three handlers
                // follow the same pattern.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mOnActionClickListener != null) {
                    mOnActionClickListener.onIpoClick(item);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        holder.setOnClickListener(R.id.text_view_prospectus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mOnActionClickListener != null) {
                    mOnActionClickListener.onProspectusClick(item);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        holder.setOnClickListener(R.id.text_view_company_introduce, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mOnActionClickListener != null) {
                    mOnActionClickListener.onCompanyClick(item);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType inflates the same list_item_ipo layout.
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.list_item_ipo);
    }

    /**
     * Each callback receives the IpoInfo bound to the row whose view was clicked.
     */
    public interface OnActionClickListener {

        void onIpoClick(IpoInfo ipoInfo);

        void onProspectusClick(IpoInfo ipoInfo);

        void onCompanyClick(IpoInfo ipoInfo);
    }
}
