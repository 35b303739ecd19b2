/*
 * Shows a list of Summary entries in a RecyclerView as chat-style rows: avatar, author name, time,
 * and either a text body or an image body. setData stores the list and one Professor, building the
 * Professor from an Assistant when needed, then calls notifyDataSetChanged. The RecyclerView then
 * asks getItemViewType which layout to inflate in onCreateViewHolder, and onBindViewHolder hands
 * each holder to the bind method for its class. That method fills the name and time, loads the
 * avatar with Glide, and chooses showPic or showText from summary.type. The holders share the
 * context captured on the first create and the single professor. Taps go out through
 * ItemClickListener.
 */
package com.sina.ggt.live.video.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.support.core.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.RequestOptions;
import com.google.common.base.Strings;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.Assistant;
import com.sina.ggt.httpprovider.data.Professor;
import com.sina.ggt.httpprovider.data.Summary;
import com.sina.ggt.httpprovider.data.type.SummaryType;
import com.sina.ggt.support.widget.PatternTextView;
import com.sina.ggt.utils.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveSummaryAdapterOld extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Captured from the first parent seen in onCreateViewHolder; updateTextColor reads it, so it
     * is only set once a holder has been created.
     */
    private Context context;

    /**
     * onCreateViewHolder inflates the right-hand layout for VIEW_TYPE_OWN and the left-hand layout
     * for any other value.
     */
    private static final int VIEW_TYPE_OWN = 1;
    private static final int VIEW_TYPE_OTHER = 2;

    /**
     * Starts empty so getItemCount is 0 before setData; setData stores the caller's list reference
     * itself, without copying it.
     */
    private List<Summary> summarys = new ArrayList<>();
    /**
     * One author whose name and avatar appear on every row, whichever summary the row shows.
     */
    private Professor professor;
    private ItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Only the first context is kept; later parents do not replace it.
        if (this.context == null) this.context = context;
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_TYPE_OWN) {
            // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
            // only for layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_right, parent, false);
            viewHolder = new CommentRightViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_left, parent, false);
            viewHolder = new CommentLeftViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, not view type; a holder of any other class is left
        // unbound.
        if (holder instanceof CommentLeftViewHolder) {
            bindLeftViewHolder((CommentLeftViewHolder) holder, position);
        } else if (holder instanceof CommentRightViewHolder) {
            bindRightViewHolder((CommentRightViewHolder) holder, position);
        }
    }

    private void bindLeftViewHolder(final CommentLeftViewHolder holder, int position) {
        // position indexes summarys directly, so it must be below getItemCount.
        final Summary summary = summarys.get(position);
        updateText(holder, summary, professor);
        // The click listener is replaced on every bind, so a recycled row reacts to its current
        // summary; for non-image summaries the listener does nothing.
        holder.commentContainer.setOnClickListener(view -> {
            if (summary.type == SummaryType.IMAGE) {
                itemClickListener.onImageItemClick(summary.content);
            }
        });

        // The avatar is decoded as a Bitmap and resized to a 40dp square, converted to pixels with
        // the application's display metrics; at density 3.0 that is 120 by 120 px. The default
        // circle avatar shows while loading and on failure.
        Glide.with(holder.headPortrait.getContext())
                .asBitmap()
                .load(professor.avatar)
                .apply(new RequestOptions()
                        .override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                                NBApplication.from().getResources().getDisplayMetrics()),
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                                        NBApplication.from().getResources().getDisplayMetrics()))
                        .placeholder(R.mipmap.ic_default_circle_avatar).error(R.mipmap.ic_default_circle_avatar))
                .into(new ImageViewTarget<Bitmap>(holder.headPortrait) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        holder.headPortrait.setImageBitmap(bitmap);
                    }
                });
        // For IMAGE summaries, content is loaded as an image address; for every other type it is
        // shown as text.
        if (summary.type == SummaryType.IMAGE) {
            showPic(holder, summary);
        } else {
            showText(holder, summary);
        }
    }

    private void bindRightViewHolder(final CommentRightViewHolder holder, int position) {
        final Summary summary = summarys.get(position);
        // Runs before the text is set and needs context, which onCreateViewHolder sets before any
        // holder exists to bind.
        updateTextColor(holder);
        updateText(holder, summary, professor);
        holder.commentContainer.setOnClickListener(view -> {
            if (summary.type == SummaryType.IMAGE) {
                itemClickListener.onImageItemClick(summary.content);
            }
        });

        Glide.with(holder.headPortrait.getContext())
                .asBitmap()
                .load(professor.avatar)
                .apply(new RequestOptions()
                        .override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                                NBApplication.from().getResources().getDisplayMetrics()),
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                                        NBApplication.from().getResources().getDisplayMetrics()))
                        .placeholder(R.mipmap.ic_default_circle_avatar).error(R.mipmap.ic_default_circle_avatar))
                .into(new ImageViewTarget<Bitmap>(holder.headPortrait) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        holder.headPortrait.setImageBitmap(bitmap);
                    }
                });

        if (summary.type == SummaryType.IMAGE) {
            showPic(holder, summary);
        } else {
            showText(holder, summary);
        }
    }

    private void updateTextColor(CommentRightViewHolder holder) {
        // Name and time share one highlight colour and the body uses another.
        holder.name.setTextColor(context.getResources().getColor(R.color.own_name_time_high_light_color));
        holder.time.setTextColor(context.getResources().getColor(R.color.own_name_time_high_light_color));
        holder.commentText.setTextColor(context.getResources().getColor(R.color.own_comment_high_light_color));
    }

    private void showText(CommentRightViewHolder holder, Summary summary) {
        // Exactly one of image and text is made visible, so a recycled row never keeps the other
        // body.
        holder.commentImage.setVisibility(View.GONE);
        holder.commentText.setVisibility(View.VISIBLE);
        holder.commentText.setContentText(summary.content);
        // Both flags are set after the text, and no link listener is attached here, unlike the
        // left-hand showText.
        holder.commentText.setNoCheckAttention(true);
        holder.commentText.setNoCheckHttp(true);
    }

    private void showPic(CommentRightViewHolder holder, Summary summary) {
        holder.commentImage.setVisibility(View.VISIBLE);
        holder.commentText.setVisibility(View.GONE);
        // The height is derived from the width value ScreenUtils.getScreenWidth returns. The result is (width + 0.1) /
        // 1.67, computed in double and truncated. For example, 1080 gives 1080.1 / 1.67 ≈ 646.77,
        // which becomes 646.
        Glide.with(holder.commentImage.getContext())
                .load(summary.content)
                .apply(new RequestOptions().override(ScreenUtils.getScreenWidth(holder.itemView.getContext()),
                        (int) ((ScreenUtils.getScreenWidth(holder.itemView.getContext()) + 0.1f) / 1.67))
                        .placeholder(R.mipmap.bg_live_hall_hold).error(R.mipmap.bg_live_hall_hold))
                .into(holder.commentImage);
    }

    /**
     * The name comes from the shared professor, not from the summary; the time is createdAt passed
     * through DateUtils.getGMTTimeFromUTC.
     */
    private void updateText(CommentRightViewHolder holder, Summary summary, Professor professor) {
        holder.name.setText(professor.name);
        holder.time.setText(DateUtils.getGMTTimeFromUTC(summary.createdAt));
    }

    private void showText(CommentLeftViewHolder holder, Summary summary) {
        holder.commentImage.setVisibility(View.GONE);
        holder.commentText.setVisibility(View.VISIBLE);
        // Content is set before the link listener, but the listener only acts later, when a link
        // is tapped.
        holder.commentText.setContentText(summary.content);
        // A URL is forwarded only when the Strings.isNullOrEmpty check is false and a listener is set. Unlike
        // image taps, this path tolerates a missing listener.
        holder.commentText.setHttpClickListener(url -> {
            if (!Strings.isNullOrEmpty(url)) {
                if (itemClickListener != null) itemClickListener.onHttpItemClick(url);
            }
        });
    }

    private void showPic(CommentLeftViewHolder holder, Summary summary) {
        holder.commentImage.setVisibility(View.VISIBLE);
        holder.commentText.setVisibility(View.GONE);
        // Same sizing as the right-hand showPic: full screen width by about 0.6 of it. At a width
        // of 720, 720.1 / 1.67 ≈ 431.2, which truncates to 431. bg_live_hall_hold is both the
        // placeholder and the error image.
        Glide.with(holder.commentImage.getContext())
                .load(summary.content)
                .apply(new RequestOptions().override(ScreenUtils.getScreenWidth(holder.itemView.getContext()),
                        (int) ((ScreenUtils.getScreenWidth(holder.itemView.getContext()) + 0.1f) / 1.67))
                        .placeholder(R.mipmap.bg_live_hall_hold).error(R.mipmap.bg_live_hall_hold))
                .into(holder.commentImage);
    }

    private void updateText(CommentLeftViewHolder holder, Summary summary, Professor professor) {
        // Same as the right-hand updateText: author from the shared professor, time converted from
        // createdAt.
        holder.name.setText(professor.name);
        holder.time.setText(DateUtils.getGMTTimeFromUTC(summary.createdAt));
    }

    // Every summary is shown with the left-hand layout.
    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_OTHER;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report 0 rows, so RecyclerView never calls
        // onBindViewHolder for them.
        return summarys != null && !summarys.isEmpty() ? summarys.size() : 0;
    }

    /**
     * Replaces the whole list and the author together, then redraws every row with
     * notifyDataSetChanged.
     */
    public void setData(List<Summary> summarys, Professor professor) {
        this.summarys = summarys;
        this.professor = professor;
        notifyDataSetChanged();
    }

    /**
     * Copies only avatar and name from the assistant into a new Professor, so rows render the same
     * way as for a professor.
     */
    public void setData(List<Summary> summarys, Assistant assistant) {
        this.summarys = summarys;
        Professor professor = new Professor();
        professor.avatar = assistant.avatar;
        professor.name = assistant.name;
        this.professor = professor;
        notifyDataSetChanged();
    }

    /**
     * The fields are package-visible so that the _ViewBinding class can assign them during
     * ButterKnife.bind.
     */
    static class CommentLeftViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_head_portrait) CircleImageView headPortrait;
        @BindView(R.id.tv_author) TextView name;
        @BindView(R.id.tv_time) TextView time;
        @BindView(R.id.rl_comment_container) RelativeLayout commentContainer;
        @BindView(R.id.tv_comment) PatternTextView commentText;
        @BindView(R.id.iv_comment) ImageView commentImage;

        public CommentLeftViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor fills every field before the holder is first bound.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Same fields as the left holder, except the comment container is a FrameLayout.
     */
    static class CommentRightViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_head_portrait) CircleImageView headPortrait;
        @BindView(R.id.tv_author) TextView name;
        @BindView(R.id.tv_time) TextView time;
        @BindView(R.id.fl_comment_container) FrameLayout commentContainer;
        @BindView(R.id.tv_comment) PatternTextView commentText;
        @BindView(R.id.iv_comment) ImageView commentImage;

        public CommentRightViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Replaces any earlier listener. Bound rows read this field only when tapped, so the change
     * reaches them without a rebind.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * onHttpItemClick receives a link tapped inside a text body; onImageItemClick receives the
     * content of an IMAGE summary whose container was tapped.
     */
    public interface ItemClickListener {
        void onHttpItemClick(String url);

        void onImageItemClick(String url);
    }

}
