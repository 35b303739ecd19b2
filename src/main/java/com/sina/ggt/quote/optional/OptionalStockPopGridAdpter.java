/*
 * Grid adapter that shows index quotes (name, price, change, percent change) and opens a detail
 * screen when a row is tapped. setList replaces the whole backing list and refreshes the grid.
 * getView reuses rows through a holder kept in the view tag, then binds one FhsIndexData item. The
 * tap target depends on the item's market code, and the decimal places for price and change depend
 * on it too.
 */
package com.sina.ggt.quote.optional;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorneza.StockFormatter;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.quote.detail.QotationDetailActivity;
import com.sina.ggt.quote.quote.quotelist.feihushen.data.FhsIndexData;
import com.sina.ggt.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class OptionalStockPopGridAdpter extends BaseAdapter {

    List<FhsIndexData> indexList = new ArrayList();

    /**
     * Copies the elements into the adapter's own list, so later adds or removes on the caller's
     * list don't change the rows until setList runs again; an empty list clears the grid.
     */
    public void setList(List<FhsIndexData> list) {
        indexList.clear();
        indexList.addAll(list);
        notifyDataSetChanged();
    }

    public OptionalStockPopGridAdpter(Context context) {
        this.context = context;
    }

    Context context;

    @Override
    public int getCount() {
        return indexList.size();
    }

    @Override
    public FhsIndexData getItem(int position) {
        return indexList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionalStockPopGirdHolder holder =null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_optional_head_stock, parent, false);
            // cache view fields into the holder
            holder = new OptionalStockPopGirdHolder(convertView);
            // associate the holder with the view for later lookup
            convertView.setTag(holder);
        } else {
            // view already defined, retrieve view holder
            holder = (OptionalStockPopGirdHolder) convertView.getTag();
        }
        final FhsIndexData item = getItem(position);
        // The listener is set again on every bind because a recycled row would otherwise keep the
        // item of its earlier position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These market checks are case-sensitive, unlike the digit check below; a market
                // other than SH, SZ, HKINDEX or USINDEX makes the tap do nothing. For SH and SZ,
                // exchange is cleared on the list's own item before toStock is called, so the
                // cleared value stays on that item.
                if ("SH".equals(item.market) || "SZ".equals(item.market)) {
                    item.exchange = null;
                    context.startActivity(QotationDetailActivity.buildIntent(context, item.toStock()));
                }
                if ("HKINDEX".equals(item.market)) {
                    context.startActivity(QotationDetailActivity.buildIntent(context,item.toHkIndex()));
                }
                if ("USINDEX".equals((item.market))) {
                    context.startActivity(QotationDetailActivity.buildIntent(context,item.toUsIndex()));
                }
            }
        });
        // Example: market "sz" or "SZ" gives digits 2, so price and change are formatted with two
        // decimal places, while "HKINDEX" keeps three; the percent is always formatted with two.
        int digits = 3;
        if ("sh".equalsIgnoreCase(item.market) || "sz".equalsIgnoreCase(item.market)) {
            digits = 2;
        }
        holder.stockName.setText(item.name);
        holder.stockPrice.setText(StockFormatter.formatValue(item.price, false, digits));
        holder.stockIncrea.setText(StockFormatter.formatSignedValue(item.upDrop, false, digits, true));
        holder.stockIncreaPercent.setText(StockFormatter.formatPercent(item.upDropPercent, false, 2));
        // One colour, derived from upDrop cast to float, is applied to price, change and percent,
        // so all three always match.
        int color = SkinManager.getInstance().getColor(StockFormatter.getColorForValue(NBApplication.from(), (float) item.upDrop));
        holder.stockPrice.setTextColor(color);
        holder.stockIncrea.setTextColor(color);
        holder.stockIncreaPercent.setTextColor(color);
        return convertView;
    }


    /**
     * Holds the four TextViews found once when the row is inflated, so reused rows skip
     * findViewById.
     */
    class OptionalStockPopGirdHolder {
        public OptionalStockPopGirdHolder(View view) {
            stockName = (TextView) view.findViewById(R.id.optional_stock_name);
            stockPrice = (TextView) view.findViewById(R.id.optional_stock_price);
            stockIncrea = (TextView) view.findViewById(R.id.optional_stock_increa);
            stockIncreaPercent = (TextView) view.findViewById(R.id.optional_stock_increa_percent);
        }

        TextView stockName;
        TextView stockPrice;
        TextView stockIncrea;
        TextView stockIncreaPercent;
    }
}
