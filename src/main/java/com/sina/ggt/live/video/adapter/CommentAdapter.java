/*
 * Feeds a RecyclerView with live-room comments, drawing the current user's own comments with the
 * right-hand layout and everyone else's with the left-hand one. getItemViewType picks the type for
 * each position, onCreateViewHolder inflates the matching layout and caches the first Context it
 * sees, and onBindViewHolder dispatches on the holder's class. Each bind method sets the name,
 * time and colors, loads the avatar through Glide, then shows either text or an image. Image
 * content on the left may carry a caption after a ### separator. Rows come from one list that
 * callers grow with preAddData and addData, and taps are reported through ItemClickListener.
 */
package com.sina.ggt.live.video.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.support.core.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.RequestOptions;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.NewLiveComment;
import com.sina.ggt.httpprovider.data.type.LiveRoomType;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.support.widget.PatternTextView;
import com.sina.ggt.utils.DateUtils;
import com.sina.ggt.widget.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type codes returned by getItemViewType and switched on in onCreateViewHolder; 0 selects
     * the system-hint layout, and any code other than 0 or 1 falls to the left layout.
     */
    private static final int VIEW_SYSTEM_HINT = 0;
    private static final int VIEW_TYPE_OWN = 1;
    private static final int VIEW_TYPE_OTHER = 2;

    /**
     * Backing list in display order; every adapter position indexes straight into it, so changes
     * must go through preAddData or addData to keep the notifications in step.
     */
    private List<NewLiveComment> datas = new ArrayList<>();

    /**
     * Set from the first parent in onCreateViewHolder and then reused for string and color
     * resources; bind methods rely on a holder having been created first.
     */
    private Context context;
    /**
     * Image taps call this without a null check, so it has to be set before an image row can be
     * tapped.
     */
    ItemClickListener itemClickListener;
    private CommentLeftViewHolder voiceViewHolder;

    //得到当前数据
    public NewLiveComment getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        if (datas != null && datas.size() > position) {
            return datas.get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Only the first parent's context is kept; the system-hint branch inflates with this
        // cached one, while the other two branches use the current parent's.
        if (this.context == null) {
            this.context = context;
        }
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_SYSTEM_HINT) {
            View root = LayoutInflater.from(this.context).inflate(R.layout.item_comment_system_hint, parent, false);
            holder = new CommentSystemHintViewHolder(root);
        } else if (viewType == VIEW_TYPE_OWN) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_right, parent, false);
            holder = new CommentRightViewHolder(root);
        } else {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_left, parent, false);
            holder = new CommentLeftViewHolder(root);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by the holder's runtime class, which onCreateViewHolder chose from the
        // view type, so the type code and the holder class always agree.
        final NewLiveComment comment = datas.get(position);
        if (holder instanceof CommentSystemHintViewHolder) {
            bindSystemHintViewHolder((CommentSystemHintViewHolder) holder, comment);
        } else if (holder instanceof CommentLeftViewHolder) {
            bindLeftViewHolder((CommentLeftViewHolder) holder, comment);
        } else if (holder instanceof CommentRightViewHolder) {
            bindRightViewHolder((CommentRightViewHolder) holder, comment);
        }
    }

    private void bindSystemHintViewHolder(CommentSystemHintViewHolder holder, NewLiveComment comment) {
        // The hint resource is a format string whose placeholder receives the comment's user name;
        // nothing is set while context is still null.
        if (context != null) {
            holder.teacherName.setText(String.format(context.getResources().getString(R.string.text_live_teacher_change_tip), comment.getUserName()));
        }
    }

    /**
     * 绑定左边的评论
     *
     * @param holder
     * @param comment
     */
    private void bindLeftViewHolder(CommentLeftViewHolder holder, NewLiveComment comment) {
        // A null comment or null content skips the whole bind.
        if (comment == null || comment.getContent() == null) return;
        // Storing the comment's tag on the row view lets it be read back from the view alone.
        holder.itemView.setTag(comment.getTag());

        updateText(holder, comment);

        updateTextColor(holder, comment);

        // The avatar is decoded at 40dp square, e.g. 120 x 120 px at density 3.0. The default
        // circle avatar shows while loading and on failure, and setResource puts the bitmap on the
        // view directly.
        Glide.with(holder.headPortrait.getContext())
                .asBitmap()
                .load(comment.getUserAvatar())
                .apply(new RequestOptions()
                        .override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, NBApplication.from().getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, NBApplication.from().getResources().getDisplayMetrics()))
                        .placeholder(R.mipmap.ic_default_circle_avatar)
                        .error(R.mipmap.ic_default_circle_avatar))
                .into(new ImageViewTarget<Bitmap>(holder.headPortrait) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        holder.headPortrait.setImageBitmap(resource);
                    }
                });

        // getMessageType must be non-null because equals is called on it; only the image and text
        // types choose a display here.
        if (comment.getMessageType().equals(NewLiveComment.Companion.getTYPE_IMG())) {
            showPic(holder, comment);
        } else if (comment.getMessageType().equals(NewLiveComment.Companion.getTYPE_TEXT())) {
            showText(holder, comment);
        }

    }

    /**
     * 绑定右边的评论
     *
     * @param holder
     * @param comment
     */
    private void bindRightViewHolder(CommentRightViewHolder holder, NewLiveComment comment) {
        if (comment == null || comment.getContent() == null) return;

        updateText(holder, comment);

        updateTextColor(holder);

        // The tap passes the whole content as the url, without splitting on ###, and does nothing
        // for non-image messages.
        holder.commentContainer.setOnClickListener(v -> {
            if (comment.getMessageType().equals(NewLiveComment.Companion.getTYPE_IMG())) {
                itemClickListener.onImageItemClick(holder, NewLiveComment.Companion.getTYPE_IMG(), comment.getContent(), "");
            }
        });
        //bind head portrait 默认头像
        Glide.with(holder.headPortrait.getContext())
                .asBitmap()
                .load(comment.getUserAvatar())
                .apply(new RequestOptions()
                        .override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, NBApplication.from().getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, NBApplication.from().getResources().getDisplayMetrics()))
                        .placeholder(R.mipmap.ic_default_circle_avatar)
                        .error(R.mipmap.ic_default_circle_avatar))
                .into(new ImageViewTarget<Bitmap>(holder.headPortrait) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        holder.headPortrait.setImageBitmap(resource);
                    }
                });

        // Any type other than image falls to the text display.
        if (comment.getMessageType().equals(NewLiveComment.Companion.getTYPE_IMG())) {
            showPic(holder, comment);
        } else {
            showText(holder, comment);
        }
    }

    /**
     * 显示自己的文字评论
     *
     * @param holder
     * @param comment
     */
    private void showText(CommentRightViewHolder holder, NewLiveComment comment) {
        // Both visibilities are set on every bind because a recycled holder may last have shown an
        // image.
        holder.commentImage.setVisibility(View.GONE);
        holder.commentText.setVisibility(View.VISIBLE);
        // Unlike the left showText, both PatternTextView checks are switched off before the text
        // is set.
        holder.commentText.setNoCheckAttention(true);
        holder.commentText.setNoCheckHttp(true);
        holder.commentText.setContentText(comment.getContent());
    }

    /**
     * 显示自己的图片评论
     *
     * @param holder
     * @param comment
     */
    private void showPic(CommentRightViewHolder holder, NewLiveComment comment) {
        holder.commentImage.setVisibility(View.VISIBLE);
        holder.commentText.setVisibility(View.GONE);
        // The request is sized to the screen width by width / 1.67: for example, a width of 1080
        // gives (1080 + 0.1) / 1.67 ≈ 646.8, which is cast to 646 px high.
        Glide.with(holder.commentImage.getContext()).load(comment.getContent())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.bg_live_hall_hold)
                        .override(ScreenUtils.getScreenWidth(holder.itemView.getContext()), (int) ((ScreenUtils.getScreenWidth(holder.itemView.getContext()) + 0.1f) / 1.67))
                        .error(R.mipmap.bg_live_hall_hold))
                .into(holder.commentImage);
    }

    /**
     * set the name and time text of an own comment
     *
     * @param holder
     * @param comment
     */
    private void updateText(CommentRightViewHolder holder, NewLiveComment comment) {
        holder.name.setText(comment.getUserName());
        holder.time.setText(DateUtils.formatLongTimeToDate(comment.getTime()));
    }

    /**
     * set the highlight text colors of an own comment
     *
     * @param holder
     */
    private void updateTextColor(CommentRightViewHolder holder) {
        // Uses the cached context, so it depends on onCreateViewHolder having run; commentText is
        // recolored as well, even when it is hidden.
        holder.name.setTextColor(context.getResources().getColor(R.color.own_name_time_high_light_color));
        holder.time.setTextColor(context.getResources().getColor(R.color.own_name_time_high_light_color));
        holder.commentText.setTextColor(context.getResources().getColor(R.color.own_comment_high_light_color));
    }

    /**
     * set the name and time text of another user's comment
     *
     * @param holder
     * @param comment
     */
    private void updateText(CommentLeftViewHolder holder, NewLiveComment comment) {
        holder.name.setText(comment.getUserName());
        holder.time.setText(DateUtils.formatLongTimeToDate(comment.getTime()));
    }

    /**
     * set the gray text colors of another user's comment
     *
     * @param holder
     * @param comment
     */
    private void updateTextColor(CommentLeftViewHolder holder, NewLiveComment comment) {
        // Only name and time are recolored; the comment text keeps its layout color.
        holder.name.setTextColor(context.getResources().getColor(R.color.text_commom_gray));
        holder.time.setTextColor(context.getResources().getColor(R.color.text_commom_gray));
    }

    private void showText(CommentLeftViewHolder holder, NewLiveComment comment) {
        // Every optional view of the left layout is hidden, so a recycled row shows only the text.
        holder.commentImage.setVisibility(View.GONE);
        holder.commentText.setVisibility(View.VISIBLE);
        holder.commentText.setContentText(comment.getContent());
        holder.marketingAd.setVisibility(View.GONE);
        holder.previousVideoContainer.setVisibility(View.GONE);
        holder.playVideo.setVisibility(View.GONE);
        holder.redPoint.setVisibility(View.GONE);
        holder.voiceContainer.setVisibility(View.GONE);
        holder.voiceDuration.setVisibility(View.GONE);
        holder.imageAnswerView.setVisibility(View.GONE);
        holder.textAnswerView.setVisibility(View.GONE);
        holder.questionCutView.setVisibility(View.GONE);
        holder.question.setVisibility(View.GONE);
        // Clearing the container listener keeps a recycled row from still opening an image set by
        // an earlier image bind.
        holder.commentContainer.setOnClickListener(null);
        // A link tapped inside the text is forwarded as the third argument, tagged with the text
        // type; this call is skipped while no listener is set.
        holder.commentText.setHttpClickListener((content) -> {
            if (itemClickListener != null) {
                itemClickListener.onTextItemClick(holder, NewLiveComment.Companion.getTYPE_TEXT(), content, "");
            }
        });


    }

    /**
     * Maps a room type string to TEXT or VIDEO by null-tolerant equality with each type's string;
     * anything else, including null, gives null.
     */
    private LiveRoomType checkRoomType(String roomType) {
        if (TextUtils.equals(LiveRoomType.TEXT.getType(), roomType)) {
            return LiveRoomType.TEXT;
        } else if (TextUtils.equals(LiveRoomType.VIDEO.getType(), roomType)) {
            return LiveRoomType.VIDEO;
        }
        return null;
    }

    private void showPic(CommentLeftViewHolder holder, NewLiveComment comment) {
        // Hides the same optional views as showText, but shows the image instead of the text.
        holder.commentImage.setVisibility(View.VISIBLE);
        holder.commentText.setVisibility(View.GONE);
        holder.marketingAd.setVisibility(View.GONE);
        holder.previousVideoContainer.setVisibility(View.GONE);
        holder.playVideo.setVisibility(View.GONE);
        holder.redPoint.setVisibility(View.GONE);
        holder.voiceContainer.setVisibility(View.GONE);
        holder.voiceDuration.setVisibility(View.GONE);
        holder.imageAnswerView.setVisibility(View.GONE);
        holder.textAnswerView.setVisibility(View.GONE);
        holder.questionCutView.setVisibility(View.GONE);
        holder.question.setVisibility(View.GONE);
        // content is "imageUrl###optional text"
        String[] contents = splits(comment.getContent(), "###");

        // Margins are first reset to 0.5dp on every side, which is 1 px at density 3.0 since 1.5
        // truncates. The caption branch below enlarges these same layout params, so without this
        // reset a recycled caption row would keep the larger margins.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.commentImage.getLayoutParams();
        lp.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, holder.itemView.getContext().getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, holder.itemView.getContext().getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, holder.itemView.getContext().getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, holder.itemView.getContext().getResources().getDisplayMetrics()));
        holder.commentImage.setLayoutParams(lp);
        // Only the url part is loaded, sized as in the right-hand showPic: the screen width by
        // width / 1.67.
        Glide.with(holder.commentImage.getContext()).load(contents[0])
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.bg_live_hall_hold)
                        .override(ScreenUtils.getScreenWidth(holder.itemView.getContext()), (int) ((ScreenUtils.getScreenWidth(holder.itemView.getContext()) + 0.1f) / 1.67))
                        .error(R.mipmap.bg_live_hall_hold))
                .into(holder.commentImage);
        // A tap opens only contents[0], never the caption.
        holder.commentContainer.setOnClickListener(v -> {
            itemClickListener.onImageItemClick(holder, NewLiveComment.Companion.getTYPE_IMG(), contents[0], "");
        });

        // A caption shows only with exactly two parts; three or more parts leave the text hidden.
        if (contents.length == 2) {
            holder.commentText.setVisibility(View.VISIBLE);
            holder.commentText.setContentText(contents[1]);
            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) holder.commentImage.getLayoutParams();
            // With a caption, the image gets 9dp left, right and bottom margins and no top margin,
            // e.g. 27 px at density 3.0.
            lp1.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9f, holder.itemView.getContext().getResources().getDisplayMetrics()),
                    0,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9f, holder.itemView.getContext().getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9f, holder.itemView.getContext().getResources().getDisplayMetrics()));
            holder.commentImage.setLayoutParams(lp1);
        }
    }

    /**
     * String.split treats the separator as a regular expression; "###" has no special characters,
     * so it matches literally, and content must be non-null.
     */
    private String[] splits(String content, String splitString) {
        return content.split(splitString);
    }


    public CommentLeftViewHolder getVoiceViewHolder() {
        return voiceViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // A row is OWN when the current user's id equals the comment's creator. The user id must
        // be non-null, since equals is called on it.
        return UserHelper.getInstance().getUserId().equals(datas.get(position).getCreateUser()) ? VIEW_TYPE_OWN : VIEW_TYPE_OTHER;
    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }

    /**
     * Prepends in the collection's iteration order and announces positions 0 to size - 1, so
     * existing rows shift down without a full refresh; null or empty input changes nothing.
     */
    public void preAddData(Collection<NewLiveComment> data) {
        if (data == null || data.isEmpty()) return;
        datas.addAll(0, data);
        notifyItemRangeInserted(0, data.size());
    }

    public void addData(NewLiveComment data) {
        datas.add(data);
        // After the append, the new row sits at size - 1, which is the position announced.
        notifyItemInserted(datas.size() - 1);
    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * onImageItemClick receives the image url and onTextItemClick receives the tapped link text;
     * every call in this adapter passes an empty string as the last argument.
     */
    public interface ItemClickListener {
        void onImageItemClick(RecyclerView.ViewHolder viewHolder, String type, String url, String roomType);

        void  onTextItemClick(RecyclerView.ViewHolder viewHolder, String type, String roomId, String roomType);
    }

    /*自己的消息*/
    static class CommentRightViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled by ButterKnife.bind in the constructor; this container is a FrameLayout, while
         * the left holder's container is a RelativeLayout.
         */
        @BindView(R.id.civ_head_portrait)
        CircleImageView headPortrait;

        @BindView(R.id.civ_name)
        TextView name;
        @BindView(R.id.tv_time)
        TextView time;
        @BindView(R.id.fl_comment_container)
        FrameLayout commentContainer;
        @BindView(R.id.tv_comment)
        PatternTextView commentText;
        @BindView(R.id.iv_comment)
        ImageView commentImage;

        public CommentRightViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /*别人消息的布局*/
    public static class CommentLeftViewHolder extends RecyclerView.ViewHolder {
        /**
         * Public, unlike the other holders, so getVoiceViewHolder can hand it outside the package;
         * showText and showPic each reset all the optional views declared here.
         */
        @BindView(R.id.civ_head_portrait)
        CircleImageView headPortrait;
        @BindView(R.id.civ_name)
        TextView name;
        @BindView(R.id.tv_time)
        TextView time;
        @BindView(R.id.rl_comment_container)
        RelativeLayout commentContainer;
        @BindView(R.id.tv_comment)
        PatternTextView commentText;
        @BindView(R.id.iv_comment)
        ImageView commentImage;
        @BindView(R.id.tv_marketing_ad)
        TextView marketingAd;
        @BindView(R.id.ll_previous_video_container)
        LinearLayout previousVideoContainer;
        @BindView(R.id.iv_play_video)
        ImageView playVideo;
        @BindView(R.id.v_red_point)
        View redPoint;
        @BindView(R.id.iv_voice)
        ImageView voice;
        @BindView(R.id.tv_voice_duration)
        TextView voiceDuration;
        @BindView(R.id.tv_video_title)
        TextView videoTitle;
        @BindView(R.id.ll_voice_container)
        LinearLayout voiceContainer;
        @BindView(R.id.tv_audio_playing)
        TextView audioPlaying;
        @BindView(R.id.iv_answer)
        RoundedImageView imageAnswerView;
        @BindView(R.id.ptv_answer)
        PatternTextView textAnswerView;
        @BindView(R.id.v_question_line)
        View questionCutView;
        @BindView(R.id.tv_question)
        PatternTextView question;
        @BindView(R.id.tv_series)
        TextView tvSeries;

        public CommentLeftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class CommentSystemHintViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds only the text view that receives the formatted teacher-change hint.
         */
        @BindView(R.id.tv_teacher_name)
        TextView teacherName;

        public CommentSystemHintViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
