/*
 * Shows one day's previous videos as RecyclerView rows, each with a cover image, title,
 * description and watched marker. The owner supplies the video list, watched ids, last-watched id
 * and click listener through setters. Binding reads all of these, so they must be set before rows
 * bind, or the list must be refreshed afterwards.
 */
package com.sina.ggt.live.video.previous.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevio.support.core.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.PreviousVideo;

import java.util.ArrayList;
import java.util.List;

public class PreviousVideoAdapter extends RecyclerView.Adapter {

    private List<PreviousVideo> videos = new ArrayList<>();
    /**
     * Cover size in pixels, read once from dimension resources and used to size each image
     * request.
     */
    private int coverWidth;
    private int coverHeight;
    /**
     * Tags of videos already played. setWatchedVideos may replace this with null, which
     * setUpPlayedState checks for.
     */
    private ArrayList<String> watchedVideos = new ArrayList<>();
    /**
     * Tag of the most recently played video. While it is null, no row gets the last-watched state.
     */
    private String lastWatchedVideoId;
    private OnItemClickListener onItemClickListener;


    public PreviousVideoAdapter(Context context) {
        coverWidth = context.getResources().getDimensionPixelSize(R.dimen.pre_video_cover_width);
        coverHeight = context.getResources().getDimensionPixelSize(R.dimen.pre_video_cover_height);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_previous_video, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        // h is always a Holder because onCreateViewHolder creates only Holders. The Glide request
        // below loads at cover size with a 10% thumbnail pass, and shows the default cover while
        // loading and on error.
        Holder holder = (Holder) h;
        // 加载图片
        Glide.with(holder.itemView.getContext())
                .load(videos.get(position).img)
                .thumbnail(0.1f)
                .apply(new RequestOptions()
                        .override(coverWidth, coverHeight)
                        .error(R.mipmap.cover_previous_video)
                        .placeholder(R.mipmap.cover_previous_video))
                .into(holder.coverImage);
        // 使用title
        holder.titleText.setText(videos.get(position).title);
        // 二级标题
        holder.subTitleText.setText(videos.get(position).description);
        // Each bind installs a new listener that captures this position, and a click reads videos
        // at that index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Clicks do nothing until setOnItemClickListener has been called.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(videos.get(position));
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // 更新视频已观看状态
        setUpPlayedState(holder, videos.get(position));
        // 设置是否是最后一个item
        setDividerBottom(holder, position);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * 设置分割线，最后一个左边距为0
     *
     * @param holder
     * @param position
     */
    private void setDividerBottom(Holder holder, int position) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.divider.getLayoutParams();
        if (params != null) {
            // The last row's divider gets a zero left margin, and every other row gets 12dp
            // converted to pixels. The margin is set on every bind because holders are recycled
            // across positions.
            params.leftMargin = position == videos.size() - 1 ? 0 : DensityUtil.dip2px(holder.itemView.getContext(), 12);
            holder.divider.setLayoutParams(params);
        }
    }

    /**
     * 设置是否播放过状态
     *
     * @param holder
     * @param previousVideo
     */
    private void setUpPlayedState(Holder holder, PreviousVideo previousVideo) {
        // The checks run in order. The last-watched video shows the played icon, other watched
        // videos show neither marker, and the rest show the not-played view. Both views are set in
        // every branch, so a recycled row never keeps an earlier state.
        if (previousVideo.getVideoTag().equals(lastWatchedVideoId)) {
            // 上次播放状态
            holder.playedIcon.setVisibility(View.VISIBLE);
            holder.notPlayedIcon.setVisibility(View.GONE);
        } else if (watchedVideos != null && watchedVideos.contains(previousVideo.getVideoTag())) {
            // 已播放
            holder.playedIcon.setVisibility(View.GONE);
            holder.notPlayedIcon.setVisibility(View.GONE);
        } else {
            // 未播放
            holder.playedIcon.setVisibility(View.GONE);
            holder.notPlayedIcon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Looks up the row's child views once per inflated layout, so binding does no id searches.
     */
    class Holder extends RecyclerView.ViewHolder {

        private final ImageView coverImage;
        private final TextView titleText;
        private final TextView subTitleText;
        private final TextView notPlayedIcon;
        private final ImageView playedIcon;
        private final View divider;

        public Holder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv);
            titleText = itemView.findViewById(R.id.tv_title);
            subTitleText = itemView.findViewById(R.id.tv_sub_title);
            notPlayedIcon = itemView.findViewById(R.id.tv_not_watch);
            playedIcon = itemView.findViewById(R.id.iv_played);
            divider = itemView.findViewById(R.id.divider_bottom);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PreviousVideo video);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * @param videos 往期视频列表
     */
    public void setVideos(ArrayList<PreviousVideo> videos) {
        // Keeps the caller's list itself, so later changes to that list appear on the next bind.
        this.videos = videos;
    }

    /**
     * @param watchedVideos 已经播放的视频列表
     */
    public void setWatchedVideos(ArrayList<String> watchedVideos) {
        this.watchedVideos = watchedVideos;
    }

    public void setLastWatchedVideoId(String videoId) {
        this.lastWatchedVideoId = videoId;
    }
}
