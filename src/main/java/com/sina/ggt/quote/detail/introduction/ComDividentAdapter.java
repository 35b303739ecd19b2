/*
 * Feeds a RecyclerView with one fixed title row followed by one row per dividend record. Position
 * 0 always maps to the title layout, and every later position maps to list index position minus
 * one, an offset that getItemViewType, getItem and getItemCount all rely on. Each data row gets a
 * themed alternating background and a text built from three numeric fields.
 */
package com.sina.ggt.quote.detail.introduction;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.ComDivident;
import com.sina.ggt.skin.IThemeResource;

import java.util.List;

/**
 * 企业分红Adapter
 */
public class ComDividentAdapter extends RecyclerView.Adapter {
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_DATA = 2;

    /**
     * Held by reference as passed to setComDividents; null or empty leaves only the title row.
     */
    private List<ComDivident> comDividents;
    private IThemeResource themeResource;

    public ComDividentAdapter(IThemeResource themeResource) {
        this.themeResource = themeResource;
    }

    /**
     * Triggers a full rebind, so every visible row is rebuilt after a new list is set.
     */
    public void setComDividents(List<ComDivident> comDividents) {
        this.comDividents = comDividents;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the title; this must agree with the one-row offset in
        // getItem.
        return position == 0 ? TYPE_TITLE : TYPE_DATA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new ComDividentTitleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_divident_title, parent, false));
        } else {
            return new ComDividentViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_divident_data, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ComDividentViewHolder) {
            ComDivident data = getItem(position);
            ComDividentViewHolder dividentHolder = (ComDividentViewHolder) holder;
             /*交替背景色*/
            if (position % 2 != 0) {
                dividentHolder.dividengContainerView.setBackgroundColor(themeResource.getThemeColor(R.color.ggt_intro_bg_divident_1));
            } else {
                dividentHolder.dividengContainerView.setBackgroundColor(themeResource.getThemeColor(R.color.ggt_intro_bg_divident_0));
            }

            dividentHolder.timeView.setText(data.getYear());

            // Each field must be empty, "--" or a number Double.valueOf can parse. A present value
            // is multiplied by 10, so a per-share 0.3 becomes 3 per ten shares before being
            // formatted with one decimal.
            StringBuffer stringBuffer = new StringBuffer();
            if (!data.probonus.isEmpty() && !data.probonus.equals("--")) {
                stringBuffer.append("送").append(QuotationFormatter.formatNumber(Double.valueOf(data.probonus) * 10, true, 1));
            }

            if (!data.tranaddrt.isEmpty() && !data.tranaddrt.equals("--")) {
                stringBuffer.append("转").append(QuotationFormatter.formatNumber(Double.valueOf(data.tranaddrt) * 10, true, 1));
            }

            if (!data.predv.isEmpty() && !data.predv.equals("--")) {
                stringBuffer.append("派").append(QuotationFormatter.formatNumber(Double.valueOf(data.predv) * 10, true, 1));
            }

            // When at least one part was added, "10" is put in front so the amounts read per ten
            // shares; when none was added, the row shows "--".
            if (!TextUtils.isEmpty(stringBuffer)) {
                stringBuffer.insert(0, "10");
            } else {
                stringBuffer.append("--");
            }

            dividentHolder.contentView.setText(stringBuffer);
            dividentHolder.fqTimeView.setText(data.getFormatXdrdate());
        }
    }

    public ComDivident getItem(int position) {
        // Shifts past the title row: position 1 reads index 0, while position 0 or any position
        // beyond the list end returns null.
        position--;
        if (position >= 0
                && comDividents != null
                && comDividents.size() > position) {
            return comDividents.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Always at least 1, so the title row shows even when there is no data.
        return (comDividents == null || comDividents.isEmpty()) ? 1 : comDividents.size() + 1;
    }

    static class ComDividentTitleViewHolder extends RecyclerView.ViewHolder {

        public ComDividentTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ComDividentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_divident_container)
        LinearLayout dividengContainerView;
        @BindView(R.id.tv_time)
        TextView timeView;
        @BindView(R.id.tv_content)
        TextView contentView;
        @BindView(R.id.tv_fq_time)
        TextView fqTimeView;

        public ComDividentViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView; the views must exist in
            // item_divident_data.
            ButterKnife.bind(this, itemView);
        }
    }

}
