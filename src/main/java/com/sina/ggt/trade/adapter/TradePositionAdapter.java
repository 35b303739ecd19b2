/*
 * Lists held products, joining each one with the live quote that TradeHelper returns for its stock
 * key. getView inflates or recycles a row and delegates all field filling to updateView. It then
 * clears the quote fields when no quote exists, sets the action panel from mShowTradeAction and
 * the row's select type, and wires row, buy, sell and quote clicks to OnActionClickListener.
 * refresh redraws one visible row in place through the ViewHolder stored as the row's tag, running
 * updateView without a full notifyDataSetChanged.
 */
package com.sina.ggt.trade.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorneza.QuoteDisplayUtils;
import com.lorneza.data.Stock;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.fdzq.resource.view.theme.BaseTheme;
import com.sina.fdzq.resource.view.theme.ThemeFactory;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.TradeHelper;
import com.sina.ggt.trade.model.Product;
import com.sina.ggt.trade.quote.QuoteUtils;
import com.sina.utils.SPUtil;

public class TradePositionAdapter extends BaseAdapter<Product> {
    /**
     * Re-read from the "colorstate" preference at the start of every updateView, so a changed
     * preference shows on the next bind or refresh.
     */
    private boolean mColorModel = false;
    /**
     * When false, getView hides both the expand marker and the action panel on every row.
     */
    private boolean mShowTradeAction = true;
    private OnActionClickListener onActionClickListener;
    private BaseTheme theme;

    /**
     * Stored as each row's tag; refresh depends on this tag to update a row in place.
     */
    static class ViewHolder {
        View actions;
        View buy;
        TextView change;
        TextView code;
        TextView cost;
        TextView exchange;
        ImageView expand;
        View icon;
        TextView last;
        TextView name;
        TextView posi;
        View quote;
        TextView rate;
        View sell;
        TextView value;

        ViewHolder() {
        }
    }

    public interface OnActionClickListener {
        void onBuy(int i);

        void onInfo(int i);

        void onQuote(int i);

        void onSell(int i);
    }

    public TradePositionAdapter(Context context) {
        super(context);
        this.theme = ThemeFactory.instance(context).getDefaultTheme();
    }

    public TradePositionAdapter(Context context, boolean showTradeAction) {
        super(context);
        this.theme = ThemeFactory.instance(context).getDefaultTheme();
        this.mShowTradeAction = showTradeAction;
    }

    /**
     * Shared by getView and refresh. When stock is null it fills only the product fields and
     * leaves the quote fields and icon as they were. getView then clears them itself, but refresh
     * does not.
     */
    private void updateView(ViewHolder holder, Product product, Stock stock) {
        this.mColorModel = SPUtil.getInstance().getBoolean("colorstate");
        holder.exchange.setText(product.getExchange());
        // Any exchange that is not US gets the HK badge here.
        holder.exchange.setBackgroundResource(product.isUsExchange() ? R.drawable.bg_exchange_us : R.drawable.bg_exchange_hk);
        holder.name.setText(product.getName());
        holder.code.setText(product.getDisPlayCode());
        holder.posi.setText(product.getQty());
        holder.cost.setText(QuoteUtils.formatDecimalString(product.getAvg_cost()));
        if (stock != null) {
            // Example: price 12, average cost 10 and quantity 100 give a change of 2 per share, a
            // ratio of 20%, a shown change of 200 and a value of 1200. An average cost of 0 makes
            // the ratio infinite, since double division does not throw.
            if (QuoteDisplayUtils.getPrice(stock) > 0.0d) {
                double changeValue = QuoteDisplayUtils.getPrice(stock) - QuoteUtils.parseDouble(product.getAvg_cost());
                double changeRatio = (100.0d * changeValue) / QuoteUtils.parseDouble(product.getAvg_cost());
                holder.change.setTextColor(this.theme.getQuoteTextColor(changeValue, this.mColorModel));
                holder.rate.setTextColor(this.theme.getQuoteTextColor(changeValue, this.mColorModel));
                // The per-share change is multiplied by the quantity and shown with the stock's
                // own decimal digits. The value line below is fixed at 2 digits.
                holder.change.setText(QuoteUtils.formatSignDecimalString(QuoteUtils.parseLong(product.getQty()) * changeValue, stock.getDecimalDigits()));
                holder.rate.setText(QuoteUtils.emptySignPercentString(changeRatio, 2));
                holder.value.setText(QuoteUtils.formatDecimalString(QuoteUtils.parseDouble(product.getQty()) * QuoteDisplayUtils.getPrice(stock), 2));
                holder.last.setText(QuoteUtils.formatDecimalString(QuoteDisplayUtils.getPrice(stock), stock.getDecimalDigits()));
            } else {
                holder.change.setTextColor(this.theme.getQuoteTextColor(0.0d, this.mColorModel));
                holder.rate.setTextColor(this.theme.getQuoteTextColor(0.0d, this.mColorModel));
                holder.change.setText(QuoteUtils.emptySignString(0.0d * QuoteUtils.parseLong(product.getQty()), stock.getDecimalDigits()));
                holder.rate.setText(QuoteUtils.emptySignPercentString(0.0d, 2));
                holder.value.setText(QuoteUtils.emptyString(QuoteUtils.parseDouble(product.getQty()) * QuoteDisplayUtils.getPrice(stock), 2));
                holder.last.setText(QuoteUtils.emptyString(QuoteDisplayUtils.getPrice(stock), stock.getDecimalDigits()));
            }
            // Only a level of exactly "N" hides the icon; null or any other value shows it.
            if (TextUtils.equals(product.getLevel(), "N")) {
                holder.icon.setVisibility(View.GONE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
            }
        }
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_position1, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.list_item_position_name);
            holder.code = (TextView) convertView.findViewById(R.id.list_item_position_code);
            holder.exchange = (TextView) convertView.findViewById(R.id.list_item_position_exchange);
            holder.change = (TextView) convertView.findViewById(R.id.list_item_position_change);
            holder.rate = (TextView) convertView.findViewById(R.id.list_item_position_rate);
            holder.posi = (TextView) convertView.findViewById(R.id.list_item_position_posi);
            holder.value = (TextView) convertView.findViewById(R.id.list_item_position_value);
            holder.cost = (TextView) convertView.findViewById(R.id.list_item_position_cost);
            holder.last = (TextView) convertView.findViewById(R.id.list_item_position_last);
            holder.expand = (ImageView) convertView.findViewById(R.id.list_item_position_expand);
            holder.icon = convertView.findViewById(android.R.id.icon);
            holder.actions = convertView.findViewById(R.id.list_item_position_actions);
            holder.buy = convertView.findViewById(R.id.list_item_position_buy);
            holder.sell = convertView.findViewById(R.id.list_item_position_sell);
            holder.quote = convertView.findViewById(R.id.list_item_position_quote);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The stock may be null when TradeHelper has no quote for it; the quote fields are then
        // cleared here so a recycled row does not keep another product's figures.
        Stock stock = TradeHelper.getInstance().getStock(getItem(position).getStock());
        // Quote fields are written first; the null-stock block below overrides them for rows
        // without a quote.
        updateView(holder, getItem(position), stock);
        if (stock == null) {
            holder.change.setText("");
            holder.rate.setText("");
            holder.value.setText("");
            holder.last.setText("");
            // Repeated here because updateView sets the icon only when a stock exists.
            holder.icon.setVisibility(TextUtils.equals(getItem(position).getLevel(), "N") ? View.GONE : View.VISIBLE);
        }
        // With actions shown, a selected row shows both the actions and the marker, and an
        // unselected row hides the actions but keeps the marker's space. With actions off, both
        // are GONE.
        if (this.mShowTradeAction) {
            holder.expand.setVisibility(View.VISIBLE);
            if (getItemViewSelectType(position) == 1) {
                holder.actions.setVisibility(View.VISIBLE);
                holder.expand.setVisibility(View.VISIBLE);
            } else {
                holder.actions.setVisibility(View.GONE);
                holder.expand.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.expand.setVisibility(View.GONE);
            holder.actions.setVisibility(View.GONE);
        }
        // These click listeners are replaced on every bind, so a recycled row reports the position
        // it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (TradePositionAdapter.this.onActionClickListener != null) {
                    TradePositionAdapter.this.onActionClickListener.onInfo(position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.buy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (TradePositionAdapter.this.onActionClickListener != null) {
                    TradePositionAdapter.this.onActionClickListener.onBuy(position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.sell.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (TradePositionAdapter.this.onActionClickListener != null) {
                    TradePositionAdapter.this.onActionClickListener.onSell(position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.quote.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (TradePositionAdapter.this.onActionClickListener != null) {
                    TradePositionAdapter.this.onActionClickListener.onQuote(position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    /**
     * Finds the product with indexOf, which uses equals, then adds the header count to get the
     * list position. Example: index 3 with 1 header and first visible 2 gives child index 4 - 2 =
     * 2.
     */
    public void refresh(ListView view, Product product) {
        int index = getItems().indexOf(product);
        int listPosition = index + view.getHeaderViewsCount();
        if (view.getVisibility() == View.VISIBLE && index >= 0 && listPosition >= view.getFirstVisiblePosition() && listPosition <= view.getLastVisiblePosition()) {
            View v = view.getChildAt(listPosition - view.getFirstVisiblePosition());
            // A missing child or a missing tag leaves the row untouched; it is drawn correctly on
            // its next getView.
            if (v != null) {
                if (v.getTag() != null) {
                    updateView((ViewHolder) v.getTag(), product, TradeHelper.getInstance().getStock(product.getStock()));
                    return;
                }
                return;
            }
            return;
        }
        // Reached when the list is not visible, the product is not among the items, or its row is
        // off-screen.
        Log.d("wzTest", "position valid");
    }

    /**
     * Passing null turns off every callback; existing rows read the field at click time.
     */
    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }
}
