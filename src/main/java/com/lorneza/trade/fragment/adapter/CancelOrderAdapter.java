/*
 * Binds Order items into list rows for open orders: an exchange badge, buy/sell colouring,
 * quantities, prices and a live last price. getView inflates or recycles a row, keeps its views in
 * a CancelOrderHolder stored as the view tag, and hands it to bindItem. When orderType is "2",
 * rows that carry a related order are joined in pairs by divider lines and have no action bar. In
 * other modes, taps on the row, detail and quote areas go to the OnItemActionListener by position.
 * updateLastPrice writes new prices into matching items and repaints visible rows, but not while
 * editMode is on; setEditMode(false) then redraws the list.
 */
package com.lorneza.trade.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorneza.trade.R;
import com.lorneza.trade.util.NumberUtils;
import com.lorneza.trade.view.listview.BaseAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.httpprovider.data.Order;
import com.sina.ggt.skin.SkinManager;

import java.util.List;

public class CancelOrderAdapter extends BaseAdapter<Order> {

    /**
     * Optional callback target; when it is null, taps are ignored and nothing else changes.
     */
    private OnItemActionListener listener;
    /**
     * While true, updateLastPriceAt leaves visible rows untouched. Prices still reach the items,
     * so the next full redraw shows them.
     */
    private boolean editMode = false;

    /**
     * Maps a list position to the related-order id of a row drawn as the second of a linked pair.
     * Keys are positions in the current list, so clearAddAll empties the map whenever the list is
     * replaced.
     */
    private SparseArray<String> relatedOrderByPosition = new SparseArray<>();
    /**
     * Display mode string; only "2" is tested here, and it switches rows to the linked-order
     * layout with no click handling.
     */
    private String orderType;
    public CancelOrderAdapter(Context context) {
        super(context);
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CancelOrderHolder holder;
        // A null convertView means a fresh row, so views are looked up once and cached. Recycled
        // rows reuse the cached holder from the tag.
        if (convertView == null) {
            holder = new CancelOrderHolder();
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.list_item_order_cancel, parent, false);

            holder.container = (LinearLayout) convertView.findViewById(R.id.layout_container);
            holder.exchange = (TextView) convertView.findViewById(R.id.list_item_order_exchange);
            holder.name = (TextView) convertView.findViewById(R.id.list_item_order_name);
            holder.asset = (TextView) convertView.findViewById(R.id.list_item_order_asset);
            holder.symbol = (TextView) convertView.findViewById(R.id.list_item_order_symbol);
            holder.bs = (TextView) convertView.findViewById(R.id.list_item_order_bs);
            holder.status = (TextView) convertView.findViewById(R.id.list_item_order_status);
            holder.qty = (TextView) convertView.findViewById(R.id.list_item_order_qty);
            holder.execQty = (TextView) convertView.findViewById(R.id.list_item_order_exec_qty);
            holder.price = (TextView) convertView.findViewById(R.id.list_item_order_price);
            holder.presentPrice = (TextView) convertView.findViewById(R.id.list_item_order_present_price);
            holder.actions = (LinearLayout) convertView.findViewById(R.id.list_item_position_actions);
            holder.detail = (LinearLayout) convertView.findViewById(R.id.list_item_position_detail);
            holder.quote = (LinearLayout) convertView.findViewById(R.id.list_item_position_quote);
            holder.divider1 = convertView.findViewById(R.id.line1);
            holder.divider2 = convertView.findViewById(R.id.line2);
            holder.divider3 = convertView.findViewById(R.id.line3);

            convertView.setTag(holder);
        } else {
            holder = (CancelOrderHolder) convertView.getTag();
        }
        // Every row is rebound, recycled or not, so each field set in bindItem must also be reset
        // for the opposite case.
        bindItem(holder, getItem(position), position);
        return convertView;
    }

    /**
     * Fills one row from its Order. Every visibility is set in both directions because the row may
     * be reused from a different order.
     */
    private void bindItem(CancelOrderHolder holder, final Order item, int position) {

        holder.exchange.setText(item.getExchange());
        // The exchange badge is tried in order: US, then any HK alias, then futures via
        // item.isFuExchange(), then a default. An exchange string that matches more than one test
        // uses the first match.
        if (isUsExchange(item.getExchange())) {
            holder.exchange.setBackground(SkinManager.getInstance().getDrawable(R.drawable.ggt_trade_bg_exchange_us));
        } else if (isHkExchange(item.getExchange())) {
            holder.exchange.setBackground(SkinManager.getInstance().getDrawable(R.drawable.ggt_trade_bg_exchange_hk));
        } else if (item.isFuExchange()) {
            holder.exchange.setBackground(SkinManager.getInstance().getDrawable(R.drawable.ggt_trade_bg_exchange_qh));
        } else {
            // The default badge is set straight from resources rather than through SkinManager,
            // unlike the other three.
            holder.exchange.setBackgroundResource(R.drawable.ggt_trade_bg_exchange_hs);
        }

        if ("CfdOnStock".equals(item.getAsset_type())) {
            holder.asset.setVisibility(View.VISIBLE);
        } else {
            holder.asset.setVisibility(View.GONE);
        }

        // Linked-order mode. Only the first id in related_orders counts; a null or empty list, or
        // an empty first id, makes the row unlinked.
        if("2".equals(orderType)) {

            holder.actions.setVisibility(View.GONE);
            List<String> related_orders = item.getRelated_orders();
            if(related_orders != null && !related_orders.isEmpty() && !TextUtils.isEmpty(related_orders.get(0)))  {
                final String relatedOrderId = related_orders.get(0);
                holder.divider2.setVisibility(View.VISIBLE);

                // Pairs are formed top-down across a run of linked rows. A row is the second of a
                // pair when the row above is linked and is not itself a second. Example with rows
                // 0 to 3 all linked: row 1 sees isSecondOfPair(0) false, so it is second. Row 2
                // sees isSecondOfPair(1) true, so it starts a new pair. Row 3 is second again.
                if(position >= 1) {
                    Order currentOrder = getItem(position - 1);
                    if(currentOrder.getRelated_orders() != null && !currentOrder.getRelated_orders().isEmpty() && !TextUtils.isEmpty(currentOrder.getRelated_orders().get(0))
                            && !isSecondOfPair(position - 1)) {
                        holder.divider1.setVisibility(View.VISIBLE);
                        holder.divider3.setVisibility(View.INVISIBLE);
                        relatedOrderByPosition.put(position, relatedOrderId);
                    } else {
                        holder.divider1.setVisibility(View.INVISIBLE);
                        holder.divider3.setVisibility(View.VISIBLE);
                    }
                } else if(position == 0) {
                    holder.divider1.setVisibility(View.INVISIBLE);
                    holder.divider3.setVisibility(View.VISIBLE);
                }
            } else {
                // An unlinked row hides all three dividers. INVISIBLE keeps their space, so row
                // height stays the same.
                holder.divider1.setVisibility(View.INVISIBLE);
                holder.divider2.setVisibility(View.INVISIBLE);
                holder.divider3.setVisibility(View.INVISIBLE);
            }
        } else {
            // Listeners are replaced on each bind and capture the position of this binding, so a
            // recycled row reports its current position.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null)
                        listener.onItemClick(position);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            holder.detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null)
                        listener.onDetailClick(position);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            holder.quote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null)
                        listener.onQuoteClick(position);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The action bar shows only for the row whose selection type from the base adapter is
            // 1.
            if (getItemViewSelectType(position) == 1) {
                holder.actions.setVisibility(View.VISIBLE);
            } else {
                holder.actions.setVisibility(View.GONE);
            }
        }

        holder.name.setText(item.getName());
        holder.symbol.setText(item.getDisPlayCode());
        holder.bs.setText(item.getBs_desc());
        // A flag of exactly "B" gets the increase colour; any other value, including null, gets
        // the decrease colour.
        holder.bs.setTextColor("B".equals(item.getBs_flag()) ? SkinManager.getInstance().getColor(R.color.ggt_trade_black_tcv_increase_color) : SkinManager.getInstance().getColor(R.color.ggt_trade_black_tcv_decrease_color));
        holder.status.setText(item.getOrder_status_desc());
        holder.qty.setText(NumberUtils.formatVolume(item.getQty()));
        holder.execQty.setText(NumberUtils.formatVolume(item.getExec_qty()));
        holder.price.setText(NumberUtils.formatVolume(item.getPrice()));

        // A zero last price is shown as "--" instead of a formatted zero. updateLastPriceAt uses
        // the same rule.
        if (NumberUtils.isZero(item.getLastPrice())) {
            holder.presentPrice.setText("--");
        } else {
            holder.presentPrice.setText(NumberUtils.formatGrouped(item.getLastPrice(), 3));
        }
    }

    /**
     * 刷新所有的lastprice
     */
    public void updateLastPrice(ListView listView, Order order) {
        // Every item whose symbol and exchange both equal the update's gets the new price, so
        // duplicate rows stay in step. TextUtils.equals treats two nulls as equal.
        for (int i = 0; i < getItems().size(); i++) {
            Order item = getItem(i);
            if (TextUtils.equals(item.getSymbol(), order.getSymbol()) && TextUtils.equals(item.getExchange(), order.getExchange())) {
                item.setLastPrice(order.getLastPrice());
                updateLastPriceAt(listView, i, order);
            }
        }
    }

    /**
     * 刷新指定位置的lastprice
     */
    public void updateLastPriceAt(ListView listView, int position, Order order) {
        // Only rows currently on screen are touched. Off-screen rows pick up the stored price when
        // they are next bound.
        if (!editMode) {
            if (position >= listView.getFirstVisiblePosition() && position <= listView.getLastVisiblePosition()) {
                // ListView children are indexed from the first visible row. With first visible
                // position 5, position 7 is child 2.
                View convertView = listView.getChildAt(position - listView.getFirstVisiblePosition());
                if (convertView != null && convertView.getTag() != null) {
                    CancelOrderHolder holder = (CancelOrderHolder) convertView.getTag();
                    if (NumberUtils.isZero(order.getLastPrice())) {
                        holder.presentPrice.setText("--");
                    } else {
                        holder.presentPrice.setText(NumberUtils.formatGrouped(order.getLastPrice(), 3));
                    }
                }
            }
        }
    }

    class CancelOrderHolder {
        LinearLayout container;
        TextView exchange;
        TextView name;
        TextView asset;
        TextView symbol;
        TextView bs;
        TextView status;
        TextView qty;
        TextView execQty;
        TextView price;
        TextView presentPrice;
        LinearLayout actions;
        LinearLayout detail;
        LinearLayout quote;
        View divider1;
        View divider2;
        View divider3;
    }

    /**
     * Leaving edit mode forces a full rebind, so prices that arrived during editing appear.
     * Entering edit mode redraws nothing.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!this.editMode) {
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean clearAddAll(List<Order> list) {
        // Old position keys would point at the wrong orders in the new list, so they are dropped
        // first.
        relatedOrderByPosition.clear();
        return super.clearAddAll(list);
    }

    /**
     * Counts the unbroken run of linked rows directly above position. An odd count means position
     * is the second of a pair. The scan walks back to the first unlinked row, so its cost grows
     * with the run length.
     */
    private boolean isSecondOfPair(int position) {
        int relatedAbove = 0;
        for (int i = position - 1; i >= 0; i--) {
            List<String> ids = getItem(i).getRelated_orders();
            if (ids == null || ids.isEmpty() || TextUtils.isEmpty(ids.get(0))) {
                break;
            }
            relatedAbove++;
        }
        return relatedAbove % 2 == 1;
    }

    /**
     * 是否美股
     */
    private boolean isUsExchange(String exchange) {
        // Case-insensitive; null gives false.
        if ("US".equalsIgnoreCase(exchange)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否港股
     */
    private boolean isHkExchange(String exchange) {
        // Accepts three aliases, case-insensitive; null gives false.
        if ("HK".equalsIgnoreCase(exchange) || "HKEX".equalsIgnoreCase(exchange) || "HKSE".equalsIgnoreCase(exchange)) {
            return true;
        } else {
            return false;
        }
    }


    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the list position of the tapped row. Only the non-"2" modes attach these callbacks.
     */
    public interface OnItemActionListener {

        void onItemClick(int position);

        void onDetailClick(int position);

        void onQuoteClick(int position);

    }
}
