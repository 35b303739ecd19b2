/*
 * Feeds a RecyclerView with live comment cards, followed by one footer row whenever there is at
 * least one comment. Each card shows the author's avatar, name and formatted time. It then shows
 * either a text body or an image with an optional caption, chosen by the comment's message type.
 * Links in text and captions, and taps on the image, go out through the single click listener the
 * owner sets, and nothing is sent while it is unset. addDatas appends to the list and refreshDatas
 * replaces it, and both redraw every row.
 */
package com.sina.ggt.live.video.adapter;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.common.base.Strings;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.NewLiveComment;
import com.sina.ggt.support.widget.PatternTextView;
import com.sina.ggt.utils.DateUtils;
import com.sina.ggt.widget.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewPointsAdapter extends RecyclerView.Adapter {

    /**
     * Type ids returned by getItemViewType: -1 marks the footer row at the end, and 1 marks every
     * comment card.
     */
    private static final int FOOT_VIEW_POINT = -1;
    private static final int NORMAL_VIEW_POINT = 1;

    /**
     * Comments in display order. Adapter position n maps to index n, and the footer sits at
     * position size.
     */
    private List<NewLiveComment> messages = new ArrayList<>();
    private Map<String, NormalViewPointViewHolder> cacheViewHolder = new HashMap<>();

    /**
     * Receives link and image taps. It may stay null, and every call site checks for that.
     */
    private ViewPointClickListener viewPointClickListener;

    public interface ViewPointClickListener {
        void onHttpClick(String url);

        void onImageClick(String url);
    }

    public ViewPointsAdapter() {
        cacheViewHolder.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than NORMAL_VIEW_POINT, in practice the footer, gets the footer layout
        // and a holder that binds nothing.
        RecyclerView.ViewHolder holder;
        if (viewType == NORMAL_VIEW_POINT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_view_point, parent, false);
            holder = new NormalViewPointViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_news_footer, parent, false);
            holder = new FootViewHolder(view);
        }
        return holder;
    }

    /**
     * Returns null instead of throwing for an index outside the list, so callers must check the
     * result.
     */
    private NewLiveComment getItem(int index) {
        if (index >= 0 && index < messages.size()) {
            return messages.get(index);
        } else {
            return null;
        }
    }

    /**
     * Only card holders are filled, and the footer holder is left as inflated. The body depends on
     * the message type: text goes to showText and image to showImage. Any other type leaves the
     * body views as the recycled holder last set them.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalViewPointViewHolder) {
            NormalViewPointViewHolder normalViewPointViewHolder = (NormalViewPointViewHolder) holder;
            NewLiveComment message = getItem(position);
            if (message != null) {
                // The comment's tag rides on the row view, so code outside the adapter can tell
                // which comment a row shows.
                holder.itemView.setTag(message.getTag());
                showHeadContainer(normalViewPointViewHolder, message);
                normalViewPointViewHolder.time.setText(DateUtils.formatLongTimeToDate(message.getTime()));
                if (message.getMessageType().equals(NewLiveComment.Companion.getTYPE_TEXT())) {
                    showText(normalViewPointViewHolder, message.getContent());
                } else if (message.getMessageType().equals(NewLiveComment.Companion.getTYPE_IMG())) {
                    showImage(normalViewPointViewHolder, message.getContent());
                }
            }
        }
    }

    /**
     * Loads the avatar as a bitmap at a fixed 40 by 40 dp, so at a density of 2.0 Glide is asked
     * for 80 by 80 pixels. The default round avatar shows while loading and on failure. The custom
     * target sets the bitmap straight on the round image view.
     */
    private void showHeadContainer(NormalViewPointViewHolder normalViewPointViewHolder, NewLiveComment message) {
        Glide.with(normalViewPointViewHolder.headPortrait.getContext()).asBitmap().load(message.getUserAvatar()).apply(new RequestOptions().override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, NBApplication.from().getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, NBApplication.from().getResources().getDisplayMetrics())).placeholder(R.mipmap.ic_default_circle_avatar).error(R.mipmap.ic_default_circle_avatar)).into(new com.bumptech.glide.request.target.ImageViewTarget<Bitmap>(normalViewPointViewHolder.headPortrait) {
            @Override
            protected void setResource(Bitmap resource) {
                normalViewPointViewHolder.headPortrait.setImageBitmap(resource);
            }
        });
        normalViewPointViewHolder.teacherName.setText(message.getUserName());
        normalViewPointViewHolder.teacherSign.setText(message.getUserName());
    }

    /**
     * Shows only the text body and hides every image, caption and voice view, which a recycled
     * holder may still show from an earlier image card. The text and its link listener are set
     * only when the text is non-empty.
     */
    private void showText(NormalViewPointViewHolder normalViewPointViewHolder, String text) {
        normalViewPointViewHolder.textContent.setVisibility(View.VISIBLE);
        normalViewPointViewHolder.imageVideoContainer.setVisibility(View.GONE);
        normalViewPointViewHolder.imageVideo.setVisibility(View.GONE);
        normalViewPointViewHolder.imageVideoTextContainer.setVisibility(View.GONE);
        normalViewPointViewHolder.patternImageTextView.setVisibility(View.GONE);
        normalViewPointViewHolder.smallVideoPlay.setVisibility(View.GONE);
        normalViewPointViewHolder.voiceContainer.setVisibility(View.GONE);
        normalViewPointViewHolder.voice.setVisibility(View.GONE);
        normalViewPointViewHolder.audioPlaying.setVisibility(View.GONE);
        normalViewPointViewHolder.voiceDuration.setVisibility(View.GONE);

        if (!Strings.isNullOrEmpty(text)) {
            normalViewPointViewHolder.textContent.setContentText(text);
            // A tap on a link in the text passes the URL to the listener when both the URL and the
            // listener are present.
            normalViewPointViewHolder.textContent.setHttpClickListener(url -> {
                if (!Strings.isNullOrEmpty(url) && viewPointClickListener != null) {
                    viewPointClickListener.onHttpClick(url);
                }
            });
        }

    }

    /**
     * Shows the image area and hides the text body and voice views. The content is split on the
     * marker, and the caption shows only when the split gives exactly two parts. A value with no
     * marker shows the image alone. So does one like a.jpg###, because split drops the trailing
     * empty part.
     */
    private void showImage(NormalViewPointViewHolder normalViewPointViewHolder, String imageWithText) {
        normalViewPointViewHolder.textContent.setVisibility(View.GONE);
        normalViewPointViewHolder.imageVideoContainer.setVisibility(View.VISIBLE);
        normalViewPointViewHolder.imageVideo.setVisibility(View.VISIBLE);
        normalViewPointViewHolder.imageVideoTextContainer.setVisibility(View.VISIBLE);
        normalViewPointViewHolder.smallVideoPlay.setVisibility(View.GONE);
        normalViewPointViewHolder.voiceContainer.setVisibility(View.GONE);
        normalViewPointViewHolder.voice.setVisibility(View.GONE);
        normalViewPointViewHolder.audioPlaying.setVisibility(View.GONE);
        normalViewPointViewHolder.voiceDuration.setVisibility(View.GONE);

        if (!Strings.isNullOrEmpty(imageWithText)) {
            // content is "imageUrl###caption"
            String[] contents = imageWithText.split("###");
            if (contents.length == 2) {
                if (TextUtils.isEmpty(contents[1])) {
                    normalViewPointViewHolder.patternImageTextView.setVisibility(View.GONE);
                } else {
                    normalViewPointViewHolder.patternImageTextView.setVisibility(View.VISIBLE);
                    normalViewPointViewHolder.patternImageTextView.setContentText(contents[1]);
                    normalViewPointViewHolder.patternImageTextView.setHttpClickListener(url -> {
                        if (!Strings.isNullOrEmpty(url) && viewPointClickListener != null) {
                            viewPointClickListener.onHttpClick(url);
                        }
                    });
                }
            } else {
                // Reached for one part, or for three or more as in a###b###c. In each case
                // contents[0] is still loaded below as the image URL.
                normalViewPointViewHolder.patternImageTextView.setVisibility(View.GONE);
            }

            // Requests the image at 243 by 137 dp, which at a density of 3.0 is 729 by 411 pixels.
            // A hall placeholder shows while it loads.
            Glide.with(normalViewPointViewHolder.imageVideo.getContext()).asBitmap().load(contents[0]).apply(
                    new RequestOptions().override(
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                                            , 243, NBApplication.from().getResources().getDisplayMetrics()),
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                                    , 137, NBApplication.from().getResources().getDisplayMetrics())).placeholder(
                                    R.mipmap.bg_live_hall_hold)
            ).into(
                    new com.bumptech.glide.request.target.ImageViewTarget<Bitmap>(normalViewPointViewHolder.imageVideo) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            normalViewPointViewHolder.imageVideo.setImageBitmap(resource);
                        }
                    }
            );
            // A new listener is set on each bind, so a recycled view opens the URL of the comment
            // it now shows. An empty URL or a missing listener makes the tap do nothing.
            normalViewPointViewHolder.imageVideo.setOnClickListener(v -> {

                if (!Strings.isNullOrEmpty(contents[0]) && viewPointClickListener != null) {
                    viewPointClickListener.onImageClick(contents[0]);
                }
            });
        }
    }

    /**
     * Returns the footer type only for the position one past the last comment, and only when the
     * list is non-empty. With three comments, position 3 is the footer and positions 0 to 2 are
     * cards.
     */
    @Override
    public int getItemViewType(int position) {
        return messages.size() > 0 && position == messages.size() ? FOOT_VIEW_POINT : NORMAL_VIEW_POINT;
    }

    /**
     * Adds one row for the footer when there are comments. An empty list gives zero rows, so a
     * lone footer never appears.
     */
    @Override
    public int getItemCount() {
        return messages.size() > 0 ? messages.size() + 1 : messages.size();
    }

    /**
     * Appends to the current list, so after refreshDatas this also adds to the list the caller
     * passed there. Every row is redrawn, not only the new ones.
     */
    public void addDatas(List<NewLiveComment> list) {
        this.messages.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list itself, not a copy, so the adapter sees any changes the caller later
     * makes to that list.
     */
    public void refreshDatas(List<NewLiveComment> list) {
        this.messages = list;
        notifyDataSetChanged();
    }

    /**
     * Holds the views of one comment card. The fields are not private so the generated binding
     * class can set them, and ButterKnife.bind fills them from the item view in the constructor.
     */
    public class NormalViewPointViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_root_container)
        LinearLayout rootContainer;
        @BindView(R.id.wrap_root_container)
        LinearLayout wrapRootContainer;
        @BindView(R.id.rl_head_container)
        RelativeLayout headContainer;

        @BindView(R.id.ptv_content)
        PatternTextView textContent;

        @BindView(R.id.fl_image_video_container)
        FrameLayout imageVideoContainer;
        @BindView(R.id.iv_image)
        RoundedImageView imageVideo;
        @BindView(R.id.iv_play_small_video)
        ImageView smallVideoPlay;


        @BindView(R.id.ll_voice_container)
        LinearLayout voiceContainer;
        @BindView(R.id.iv_voice)
        ImageView voice;
        @BindView(R.id.tv_audio_playing)
        TextView audioPlaying;
        @BindView(R.id.tv_voice_duration)
        TextView voiceDuration;


        @BindView(R.id.civ_head_portrait)
        CircleImageView headPortrait;
        @BindView(R.id.tv_teacher_name)
        TextView teacherName;
        @BindView(R.id.tv_sign)
        TextView teacherSign;
        @BindView(R.id.tv_time)
        TextView time;


        @BindView(R.id.rl_message_container)
        RelativeLayout messageContainer;

        @BindView(R.id.tv_series)
        TextView tvSeries;

        @BindView(R.id.ll_image_video_text_container)
        LinearLayout imageVideoTextContainer;
        @BindView(R.id.ptv_image_text)
        PatternTextView patternImageTextView;

        public NormalViewPointViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Replaces any earlier listener. Tap handlers already bound read this field when tapped, so
     * they use the newest listener.
     */
    public void setViewPointClickListener(ViewPointClickListener viewPointClickListener) {
        this.viewPointClickListener = viewPointClickListener;
    }

}
