/*
 * Shows a list of StockAd entries as full-width images in a RecyclerView and reports taps on them.
 * setData stores the list and triggers a full rebind, and onBindViewHolder loads each entry's
 * image through Glide. Each holder's click handler maps its current position back to an entry
 * through getItem before calling the listener set by setStockAdClickListener.
 */
package com.sina.ggt.quote.select;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortevio.support.core.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.StockAd;

import java.util.List;

public class SelectStockAdAdapter extends RecyclerView.Adapter<SelectStockAdAdapter.AdViewHolder> {

    private List<StockAd> data;
    private StockAdClickListener stockAdClickListener;


    public void setStockAdClickListener(StockAdClickListener stockAdClickListener) {
        this.stockAdClickListener = stockAdClickListener;
    }

    /**
     * Keeps the caller's list itself rather than a copy and rebinds every row; a null list shows
     * no rows.
     */
    public void setData(List<StockAd> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_ad, parent, false));
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {
        // getItem yields null when there is no list or the position lies past its end, and such a
        // row is left unbound.
        StockAd stockAd = getItem(position);
        if (stockAd == null) {
            return;
        }
        // Glide sizes the image to the screen width by the select_ad_image_height dimension and
        // shows the placeholder until it loads.
        Glide.with(holder.adImage.getContext())
                .load(stockAd.image)
                .apply(new RequestOptions().override(ScreenUtils.getScreenWidth(holder.itemView.getContext()), holder.adImage.getResources().getDimensionPixelSize(R.dimen.select_ad_image_height))
                        .placeholder(R.mipmap.bg_select_gg_placeholder)
                )
                .into(holder.adImage);
    }

    public StockAd getItem(int position) {
        return data != null && data.size() > position ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return data != null && !data.isEmpty() ? data.size() : 0;
    }

    class AdViewHolder extends RecyclerView.ViewHolder {

        ImageView adImage;

        public AdViewHolder(View itemView) {
            super(itemView);
            adImage = (ImageView) itemView.findViewById(R.id.iv_ad);
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stockAdClickListener != null) {
                        // The adapter position is NO_POSITION while the row is being removed or
                        // the data has just changed, so the tap is dropped then.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            StockAd stockAd = getItem(position);
                            if (stockAd != null) {
                                stockAdClickListener.onStockAdClick(stockAd);
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Receives the entry behind a tapped ad image; with no listener set, taps do nothing.
     */
    public interface StockAdClickListener {
        void onStockAdClick(StockAd stockAd);
    }

}
