/*
 * Binds a list of PreviousVideo records into RecyclerView rows that show a like count, title,
 * description, thumbnail and divider, and reports row taps through the ItemClick callback. The
 * owner passes a list to addAllVideos, which swaps the reference and redraws everything.
 * onBindViewHolder then reads each row through getItem, which turns an out-of-range position into
 * null so that row is left untouched. PreviousVideoListViewHolder looks up its child views once
 * when it is created, so binding only fills them in. The listener is read when a row is tapped,
 * not when it is bound, so setting it later still reaches rows already on screen.
 */
package com.sina.ggt.live.newhall.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.common.base.Strings;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.PreviousVideo;
import com.sina.ggt.utils.NumUnitFormatUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PreviousVideoListAdapter extends RecyclerView.Adapter<PreviousVideoListAdapter.PreviousVideoListViewHolder> {

    /**
     * Receiver of row taps; it may stay null, and taps are then ignored.
     */
    @Nullable
    private ItemClick itemClick;

    @Nullable
    public final ItemClick getItemClick() {
        return itemClick;
    }

    public final void setItemClick(@Nullable ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * Current rows. The adapter stores the caller's list reference, so later changes to that list
     * show up here but are only drawn after a notify call.
     */
    @NotNull
    private List<? extends PreviousVideo> videos = new ArrayList<>();

    @NotNull
    public final List<PreviousVideo> getVideos() {
        return (List<PreviousVideo>) videos;
    }

    /**
     * Replaces the rows without notifying RecyclerView; use addAllVideos when the screen should
     * redraw.
     */
    public final void setVideos(@NotNull List<? extends PreviousVideo> videos) {
        Intrinsics.checkParameterIsNotNull(videos, "<set-?>");
        this.videos = videos;
    }

    /**
     * Returns null for any position outside 0..size-1, e.g. position 3 in a three-item list, which
     * makes onBindViewHolder skip the row.
     */
    private PreviousVideo getItem(int position) {
        if (position >= 0 && position < getItemCount()) {
            return this.videos.get(position);
        } else {
            return null;
        }
    }

    /**
     * Replaces the whole list (nothing is appended), then calls notifyDataSetChanged so every
     * visible row is rebound.
     */
    public final void addAllVideos(@NotNull List<? extends PreviousVideo> videos) {
        Intrinsics.checkParameterIsNotNull(videos, "videos");
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    @NotNull
    public PreviousVideoListViewHolder onCreateViewHolder(@Nullable ViewGroup viewGroup, int i) {
        // Inflates against the parent so the row gets the parent's layout params, but with
        // attachToRoot false because RecyclerView attaches the view itself.
        return new PreviousVideoListViewHolder(LayoutInflater.from(viewGroup != null ? viewGroup.getContext() : null).inflate(R.layout.item_live_hall_previous_video, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@Nullable final PreviousVideoListViewHolder previousVideoListViewHolder, int i) {
        final PreviousVideo video = getItem(i);
        if (video != null) {
            if (previousVideoListViewHolder != null) {
                // 赞的数目
                TextView tvGoodNum = previousVideoListViewHolder.getGoodNum();
                if (tvGoodNum != null) {
                    // The shown likes are the live count plus the base count, added as long so the
                    // sum cannot overflow int; removing every ".0" turns a formatted "12.0" into
                    // "12".
                    String goodNum = NumUnitFormatUtil.formatNum((long) video.likeCount + video.baseLikeCount);
                    Intrinsics.checkExpressionValueIsNotNull(goodNum, "NumUnitFormatUtil.format…o.baseLikeCount.toLong())");
                    tvGoodNum.setText(StringsKt.replace(goodNum, ".0", "", false));
                }
            }
            if (previousVideoListViewHolder != null) {
                // 标题
                TextView tvHeading = previousVideoListViewHolder.getHeading();
                if (tvHeading != null) {
                    tvHeading.setText(video.title);
                }
            }
            if (previousVideoListViewHolder != null) {
                // 副标题
                TextView tvSubHeading = previousVideoListViewHolder.getSubHeading();
                if (tvSubHeading != null) {
                    tvSubHeading.setText(video.description);
                }
            }
            // A null or empty image URL skips Glide and goes to the else branch.
            if (!Strings.isNullOrEmpty(video.img)) {
                // 加载缩略图
                Context context = previousVideoListViewHolder != null && previousVideoListViewHolder.itemView != null ? previousVideoListViewHolder.itemView.getContext() : null;
                // thumbnail(0.1f) asks Glide to show a tenth-size version of the same image first,
                // while the full one loads.
                RequestBuilder<Drawable> with = Glide.with(context).load(video.img).thumbnail((float) 0.1);
                // placeholder covers the wait and error covers a failed load, both with the same
                // hall background image.
                RequestOptions options = new RequestOptions();
                NBApplication from = NBApplication.from();
                Intrinsics.checkExpressionValueIsNotNull(from, "NBApplication.from()");
                Resources resources = from.getResources();
                Intrinsics.checkExpressionValueIsNotNull(resources, "NBApplication.from().resources");
                NBApplication from1 = NBApplication.from();
                Intrinsics.checkExpressionValueIsNotNull(from1, "NBApplication.from()");
                Resources resources1 = from1.getResources();
                Intrinsics.checkExpressionValueIsNotNull(resources1, "NBApplication.from().resources");
                // 100dp by 75dp in pixels. At density 3.0 that is 300 by
                // 225 px.
                with.apply(options.override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 100, resources.getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 75, resources1.getDisplayMetrics())).placeholder(R.mipmap.bg_live_hall_hold).error(R.mipmap.bg_live_hall_hold)).into(previousVideoListViewHolder != null ? previousVideoListViewHolder.getThumb() : null);
            } else if (previousVideoListViewHolder != null && previousVideoListViewHolder.getThumb() != null) {
                // A recycled row may still have a pending Glide request from an earlier video;
                // clearing it stops that image from arriving later over the placeholder.
                ImageView thumb = previousVideoListViewHolder.getThumb();
                Glide.with(thumb).clear(thumb);
                thumb.setImageResource(R.mipmap.bg_live_hall_hold);
            }
            if (previousVideoListViewHolder != null) {
                // A new listener is set on every bind so it captures this row's video; keeping the
                // old one would report the video the view held before it was recycled.
                View itemView = previousVideoListViewHolder.itemView;
                if (itemView != null) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            if (getItemClick() != null) {
                                ItemClick itemClick = getItemClick();
                                if (itemClick == null) {
                                    Intrinsics.throwNpe();
                                }
                                itemClick.onItemClick(video);
                            }
                        }
                    });
                }
            }
            // Only the last row hides its divider; with three videos, position 2 hides it and
            // positions 0 and 1 show it. INVISIBLE keeps the divider's space, so row height stays
            // the same. The VISIBLE branch is needed because a recycled view may come from a
            // former last row.
            if (i == videos.size() - 1) {
                if (previousVideoListViewHolder != null) {
                    View divisionView = previousVideoListViewHolder.getDivisionView();
                    if (divisionView != null) {
                        divisionView.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                if (previousVideoListViewHolder != null) {
                    View divisionView = previousVideoListViewHolder.getDivisionView();
                    if (divisionView != null) {
                        divisionView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Field initialisers run after super(itemView), so itemView is already set when each child
     * view is looked up; an id missing from the layout leaves that field null, and binding skips
     * it.
     */
    public static final class PreviousVideoListViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        private final ImageView thumb = itemView != null ? (ImageView) itemView.findViewById(R.id.iv_course_cover) : null;

        @Nullable
        private final TextView heading = itemView != null ? (TextView) itemView.findViewById(R.id.tv_heading) : null;

        @Nullable
        private final TextView subHeading = itemView != null ? (TextView) itemView.findViewById(R.id.tv_subheading) : null;

        @Nullable
        private final TextView goodNum = itemView != null ? (TextView) itemView.findViewById(R.id.tv_good_number) : null;

        @Nullable
        private final View divisionView = itemView != null ? itemView.findViewById(R.id.v_division) : null;

        @Nullable
        public final ImageView getThumb() {
            return thumb;
        }

        @Nullable
        public final TextView getHeading() {
            return heading;
        }

        @Nullable
        public final TextView getSubHeading() {
            return subHeading;
        }

        @Nullable
        public final TextView getGoodNum() {
            return goodNum;
        }

        @Nullable
        public final View getDivisionView() {
            return divisionView;
        }

        public PreviousVideoListViewHolder(@Nullable View itemView) {
            super(itemView);
        }
    }

    /**
     * Callback for a tapped row; it receives the video bound to that row.
     */
    public interface ItemClick {
        void onItemClick(@NotNull PreviousVideo previousVideo);
    }
}
