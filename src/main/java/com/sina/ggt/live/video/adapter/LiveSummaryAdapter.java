/*
 * Shows live comments as rows, each with an avatar, a name, a time, and either text or an image.
 * onCreateViewHolder inflates the left or right layout by view type and keeps the first parent's
 * Context. onBindViewHolder dispatches to a bind method for each holder kind, which sets name and
 * time, loads the avatar, and then picks image or text by the comment's message type.
 * getItemViewType returns the other-user type for every position, so every row uses the left
 * layout. Taps on image comments and on links in text go to the listener set through
 * setItemClickListener.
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
import com.sina.ggt.httpprovider.data.NewLiveComment;
import com.sina.ggt.support.widget.PatternTextView;
import com.sina.ggt.utils.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 直播评论
 */
public class LiveSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * VIEW_TYPE_OWN selects the right-hand layout, and every other value selects the left-hand
     * layout.
     */
    private static final int VIEW_TYPE_OWN = 1;
    private static final int VIEW_TYPE_OTHER = 2;

    /**
     * Starts empty. setData may replace it with any list, including null, which getItemCount
     * reports as 0 rows.
     */
    private List<NewLiveComment> commentList = new ArrayList<>();
    private LiveSummaryAdapter.ItemClickListener itemClickListener;
    /**
     * Context taken from the first parent passed to onCreateViewHolder. updateTextColor reads it,
     * which works because a holder is always created before it is bound.
     */
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        Context context = parent.getContext();
        if (null == this.context) {
            this.context = context;
        }
        // Only VIEW_TYPE_OWN gets the right layout. Every other type falls to the left layout and
        // holder.
        if (viewType == VIEW_TYPE_OWN) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_right,
                    parent, false);
            holder = new CommentRightViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_left,
                    parent, false);
            holder = new CommentLeftViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by the holder's class rather than the view type. A holder of any other
        // class is left unbound.
        if (holder instanceof CommentLeftViewHolder) {//他人
            bindLeftViewHolder((CommentLeftViewHolder) holder, position);
        } else if (holder instanceof CommentRightViewHolder) {//自己
            bindRightViewHolder((CommentRightViewHolder) holder, position);
        }
    }

    private void bindLeftViewHolder(final CommentLeftViewHolder holder, int position) {
        // position is below the list size, because getItemCount equals the list size.
        final NewLiveComment comment = commentList.get(position);
        updateText(holder, comment);
        // The whole container takes the click, but only image comments react. They pass
        // getContent, which for images is the same value showPic loads as the picture.
        holder.commentContainer.setOnClickListener(v -> {

            if (comment.getMessageType().equals(NewLiveComment.Companion.getTYPE_IMG())) {
                itemClickListener.onImageItemClick(comment.getContent());
            }
        });
        // The avatar is decoded at 40dp square, which is 120px at density 3.0, with the default
        // circle avatar shown while loading and on failure.
        Glide.with(holder.headPortrait.getContext())
                .asBitmap()
                .load(comment.getUserAvatar())
                .apply(new RequestOptions()
                        .override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, NBApplication.from().getResources().getDisplayMetrics()),
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, NBApplication.from().getResources().getDisplayMetrics()))
                        .placeholder(R.mipmap.ic_default_circle_avatar)
                        .error(R.mipmap.ic_default_circle_avatar))
                .into(new ImageViewTarget<Bitmap>(holder.headPortrait) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        holder.headPortrait.setImageBitmap(resource);
                    }
                });
        // Only a message type equal to TYPE_IMG shows a picture. Every other type, including
        // unknown ones, is shown as text.
        if (comment.getMessageType().equals(NewLiveComment.Companion.getTYPE_IMG())) {
            showPic(holder, comment);
        } else {
            //text
            showText(holder, comment);
        }
    }

    private void bindRightViewHolder(final CommentRightViewHolder holder, int position) {
        final NewLiveComment comment = commentList.get(position);
        // Highlight colors are set on every bind of this holder, so recycled right rows keep them
        // consistently. Left rows never receive these colors.
        updateTextColor(holder);
        updateText(holder, comment);
        holder.commentContainer.setOnClickListener(v -> {

            if (comment.getMessageType().equals(NewLiveComment.Companion.getTYPE_IMG())) {
                itemClickListener.onImageItemClick(comment.getContent());
            }
        });
        Glide.with(holder.headPortrait.getContext())
                .asBitmap()
                .load(comment.getUserAvatar())
                .apply(new RequestOptions()
                        .override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, NBApplication.from().getResources().getDisplayMetrics()),
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, NBApplication.from().getResources().getDisplayMetrics()))
                        .placeholder(R.mipmap.ic_default_circle_avatar)
                        .error(R.mipmap.ic_default_circle_avatar))
                .into(new ImageViewTarget<Bitmap>(holder.headPortrait) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        holder.headPortrait.setImageBitmap(resource);
                    }
                });
        if (comment.getMessageType().equals(NewLiveComment.Companion.getTYPE_IMG())) {
            showPic(holder, comment);
        } else {
            //text
            showText(holder, comment);
        }
    }

    /**
     * 自己的消息，将文字高亮
     */
    private void updateTextColor(CommentRightViewHolder holder) {
        // Name and time share one highlight color, and the comment body gets a separate one.
        holder.name.setTextColor(context.getResources().getColor(R.color.own_name_time_high_light_color));
        holder.time.setTextColor(context.getResources().getColor(R.color.own_name_time_high_light_color));
        holder.commentText.setTextColor(context.getResources().getColor(R.color.own_comment_high_light_color));
    }

    /* ------------------ RightViewHolder相关 ------------------ */
    private void showText(CommentRightViewHolder holder, NewLiveComment comment) {
        // The image is hidden before the text is shown, so a row recycled from an image comment
        // shows no stale picture.
        holder.commentImage.setVisibility(View.GONE);
        holder.commentText.setVisibility(View.VISIBLE);
        holder.commentText.setContentText(comment.getContent());
        // Unlike the left variant, no link listener is attached here. setNoCheckAttention and
        // setNoCheckHttp are set to true instead.
        holder.commentText.setNoCheckAttention(true);
        holder.commentText.setNoCheckHttp(true);
    }

    private void showPic(CommentRightViewHolder holder, NewLiveComment comment) {
        holder.commentImage.setVisibility(View.VISIBLE);
        holder.commentText.setVisibility(View.GONE);
        // The picture is decoded at screen width W by (W + 0.1) / 1.67, truncated to int. For W =
        // 1080, 1080.1 / 1.67 is 646.77, giving 1080 by 646. The hall placeholder shows while
        // loading and on error.
        Glide.with(holder.commentImage.getContext())
                .load(comment.getContent())
                .apply(new RequestOptions()
                        .override(ScreenUtils.getScreenWidth(holder.itemView.getContext()), (int) ((ScreenUtils.getScreenWidth(holder.itemView.getContext()) + 0.1f) / 1.67))
                        .placeholder(R.mipmap.bg_live_hall_hold)
                        .error(R.mipmap.bg_live_hall_hold))
                .into(holder.commentImage);
    }

    /**
     * Name and time come straight from the comment. The time is formatted by DateUtils from the
     * comment's long value.
     */
    private void updateText(CommentRightViewHolder holder, NewLiveComment comment) {
        holder.name.setText(comment.getUserName());
        holder.time.setText(DateUtils.formatLongTimeToDate(comment.getTime()));
    }


    /* ------------------ LeftViewHolder相关 ------------------ */
    private void showText(CommentLeftViewHolder holder, NewLiveComment comment) {
        // The image is hidden first so a row recycled from an image comment shows only text.
        holder.commentImage.setVisibility(View.GONE);
        holder.commentText.setVisibility(View.VISIBLE);
        holder.commentText.setContentText(comment.getContent());
        // A null or empty URL is dropped, and a tap with no listener set is ignored.
        holder.commentText.setHttpClickListener((String url) -> {
            if (!Strings.isNullOrEmpty(url)) {
                if (itemClickListener != null) {
                    itemClickListener.onHttpItemClick(url);
                }
            }
        });
    }

    private void showPic(CommentLeftViewHolder holder, NewLiveComment comment) {
        holder.commentImage.setVisibility(View.VISIBLE);
        holder.commentText.setVisibility(View.GONE);
        // Uses the same screen-width sizing as the right-hand showPic, so W = 1080 gives a 1080 by
        // 646 request.
        Glide.with(holder.commentImage.getContext())
                .load(comment.getContent())
                .apply(new RequestOptions()
                        .override(ScreenUtils.getScreenWidth(holder.itemView.getContext()), (int) ((ScreenUtils.getScreenWidth(holder.itemView.getContext()) + 0.1f) / 1.67))
                        .placeholder(R.mipmap.bg_live_hall_hold)
                        .error(R.mipmap.bg_live_hall_hold))
                .into(holder.commentImage);
    }

    private void updateText(CommentLeftViewHolder holder, NewLiveComment comment) {
        holder.name.setText(comment.getUserName());
        holder.time.setText(DateUtils.formatLongTimeToDate(comment.getTime()));
    }


    @Override
    public int getItemViewType(int position) {
        //所有评论均按他人的样式展示
        return VIEW_TYPE_OTHER;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows. Otherwise there is one row per comment, with no
        // footer.
        return (commentList == null || commentList.isEmpty()) ? 0 : commentList.size();
    }

    /**
     * Stores the given list without copying it and redraws all rows.
     */
    public void setData(List<NewLiveComment> commentList) {
        this.commentList = commentList;
        notifyDataSetChanged();
    }

    /**
     * The left holder's container is a RelativeLayout, while the right holder's is a FrameLayout.
     * This is why the two holders keep separate bind and show methods.
     */
    static class CommentLeftViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_comment_container)
        RelativeLayout commentContainer;
        @BindView(R.id.iv_comment)
        ImageView commentImage;
        @BindView(R.id.civ_head_portrait)
        CircleImageView headPortrait;
        @BindView(R.id.tv_name)
        TextView name;
        @BindView(R.id.tv_comment)
        PatternTextView commentText;
        @BindView(R.id.tv_time)
        TextView time;

        public CommentLeftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class CommentRightViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.civ_head_portrait)
        CircleImageView headPortrait;
        @BindView(R.id.tv_name)
        TextView name;
        @BindView(R.id.tv_comment)
        PatternTextView commentText;
        @BindView(R.id.fl_comment_container)
        FrameLayout commentContainer;
        @BindView(R.id.tv_time)
        TextView time;
        @BindView(R.id.iv_comment)
        ImageView commentImage;

        public CommentRightViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setItemClickListener(LiveSummaryAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * onHttpItemClick receives non-empty links tapped in left-style text. onImageItemClick
     * receives the content of an image comment when its container is tapped.
     */
    public interface ItemClickListener {
        void onHttpItemClick(String url);

        void onImageItemClick(String imageUrl);
    }
}
