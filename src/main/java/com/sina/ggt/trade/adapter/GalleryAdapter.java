/*
 * Binds image paths to square gallery cells that carry a selection marker, and reports taps back
 * through OnActionClickListener. Each cell's size comes from one LayoutParams object shared by
 * every image view, which setImageViewLayout sizes from the screen width. The selection state for
 * each position is read from getItemSelected, and the marker is shown only when multiple pick is
 * on.
 */
package com.sina.ggt.trade.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.image.ImageLoader;

/**
 * 文件相册列表图片适配器
 */
public class GalleryAdapter extends BaseAdapter<String> {

    /**
     * Shared by all image views, so changing its width or height resizes every cell that uses it.
     * The first inflate replaces the MATCH_PARENT values set in the constructor.
     */
    private FrameLayout.LayoutParams mImageViewLayoutParams;
    private OnActionClickListener mOnActionClickListener;
    private boolean actionMultiplePick;
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    public GalleryAdapter(Context context) {
        super(context);
        mImageViewLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String item = getItem(position);
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gallery_item_image, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.gallery_item_image);
            holder.imageSelected = (ImageView) convertView.findViewById(R.id.gallery_item_image_selected);
            setImageViewLayout(holder.image);
            convertView.setTag(holder);
        }
        holder.imageSelected.setVisibility(View.VISIBLE);
        holder.imageSelected.setSelected(getItemSelected(position));

        // In multiple-pick mode the marker is shown with the row's selected state; otherwise the
        // state is still set but the marker is hidden.
        if (actionMultiplePick) {
            holder.imageSelected.setVisibility(View.VISIBLE);
            holder.imageSelected.setSelected(getItemSelected(position));
        } else {
            if (getItemSelected(position)) {
                holder.imageSelected.setSelected(true);
            } else {
                holder.imageSelected.setSelected(false);
            }
            holder.imageSelected.setVisibility(View.GONE);
        }
        // The placeholder shows while the image at this path loads.
        mImageLoader.displayImage(item, R.mipmap.ic_placeholder, holder.image);

        holder.image.setLayoutParams(mImageViewLayoutParams);
        // Listeners are rebuilt on every bind, so a recycled view reports its current position and
        // not the one it was first created for. A click with no listener set is ignored.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trace enter and exit calls bracket the body of the handler.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mOnActionClickListener != null) {
                    mOnActionClickListener.onClickImage(position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.imageSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mOnActionClickListener != null) {
                    mOnActionClickListener.onClickSelect(position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }


    public boolean isActionMultiplePick() {
        return actionMultiplePick;
    }

    public void setImageViewLayout(ImageView iv) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // One quarter of the screen width less one density-independent pixel. A 1080-pixel-wide
        // screen at density 3 gives 270 - 3 = 267 pixels, and the cast drops any fraction.
        mImageViewLayoutParams.width = (int) (dm.widthPixels * 1 / 4.0F - dm.density * 1);
        mImageViewLayoutParams.height = (int) (dm.widthPixels * 1 / 4.0F - dm.density * 1);
        iv.setLayoutParams(mImageViewLayoutParams);
    }

    public void setMultiplePick(boolean multiplePick) {
        this.actionMultiplePick = multiplePick;
    }


    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.mOnActionClickListener = onActionClickListener;
    }

    /**
     * onClickImage fires on a tap of the image and onClickSelect on a tap of the marker, each with
     * the adapter position.
     */
    public interface OnActionClickListener {
        void onClickImage(int pos);

        void onClickSelect(int pos);
    }

    static class ViewHolder {
        ImageView image;
        ImageView imageSelected;
    }
}
