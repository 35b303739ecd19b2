/*
 * Two holders that fill a FrameLayout container with the content for a live room, one for the live
 * state and one for the not-live state. Each constructor empties the container, inflates its own
 * layout into it at full size, and binds its annotated fields to views inside the container.
 * bindData then writes the room's values into those views. The live holder keeps the room it was
 * given, so setOnlineNum can change the counts and rebind. Both choose their text by the room's
 * content type, and a type other than TEXT or VIDEO leaves the affected views unchanged.
 */
package com.sina.ggt.widget;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.RequestOptions;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.LiveRoom;
import com.sina.ggt.httpprovider.data.Professor;
import com.sina.ggt.httpprovider.data.type.LiveRoomType;
import com.sina.ggt.utils.NumUnitFormatUtil;
import com.sina.ggt.utils.OnlineConfigUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;

public class BigVItemViewHolder {

    public static class BigVItemLiveViewHolder {
        private WeakReference<View> liveContainerReference;
        @BindView(R.id.civ_live_head_portraits)
        CircleImageView liveHeadImageView;
        @BindView(R.id.tv_live_name)
        TextView liveName;
        @BindView(R.id.tv_live_fans)
        TextView liveFans;
        @BindView(R.id.tv_live_professor_title)
        TextView liveProfessorTitle;

        @BindView(R.id.iv_live_animation)
        ImageView liveAnimationContainer;
        @BindView(R.id.tv_live_description)
        TextView liveDescription;
        @BindView(R.id.tv_live_see_number)
        TextView liveSeeNumber;

        private AnimationDrawable animationDrawable;
        private LiveRoom liveRoom;

        private View itemView;
        private Unbinder unbinder;

        public BigVItemLiveViewHolder(ViewGroup viewGroup) {
            this.itemView = viewGroup;
            // Removing the existing children first means the holder built last owns the
            // container's content.
            viewGroup.removeAllViews();

            // On a new holder the reference is still empty, so the layout is inflated here without
            // being attached and is then added by hand.
            if (liveContainerReference == null || liveContainerReference.get() == null) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.live_container, viewGroup, false);
                liveContainerReference = new WeakReference<>(view);
            }

            // Inflating against the container yields FrameLayout params, and this cast relies on
            // that, so the container must be a FrameLayout; the size is then forced to fill it.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) liveContainerReference.get().getLayoutParams();
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            viewGroup.addView(liveContainerReference.get(), layoutParams);
            if (unbinder != null) {
                unbinder.unbind();
            }
            // Fields are looked up inside the container, so they find the views of the layout just
            // added.
            unbinder = ButterKnife.bind(this, viewGroup);
        }

        /**
         * liveRoom and its professor must be non-null; the stored room is what setOnlineNum later
         * changes.
         */
        public void bindData(LiveRoom liveRoom) {
            this.liveRoom = liveRoom;
            drawHeadProtrait(liveRoom.professor);

            liveName.setText(liveRoom.professor.name);
            // Fans are follow plus followerNum, so 120 and 30 show the formatted 150 followed by
            // 粉丝. A total of zero or less shows dashes instead.
            if(liveRoom.professor.follow + liveRoom.professor.followerNum <= 0){
                liveFans.setText("--粉丝");
            } else {
                liveFans.setText(String.format("%s粉丝", NumUnitFormatUtil.formatNum(liveRoom.professor.follow + liveRoom.professor.followerNum)));
            }
            liveProfessorTitle.setText(liveRoom.professor.introduce);

            // Other room types keep whatever description was shown before.
            if (liveRoom.liveRoomType == LiveRoomType.TEXT) {
                liveDescription.setText(itemView.getContext().getResources().getString(R.string.text_live_underway));
            }
            if (liveRoom.liveRoomType == LiveRoomType.VIDEO) {
                liveDescription.setText(itemView.getContext().getResources().getString(R.string.live_underway));
            }

            // The image view's drawable must be an AnimationDrawable or this cast throws. The
            // running check leaves an animation that is already playing as it is when the view is
            // bound again.
            animationDrawable = (AnimationDrawable) liveAnimationContainer.getDrawable();
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }

            // 在线人数
            if(liveRoom.onlineNumBase + liveRoom.onlineNumReality <= 0){
                // Viewers are onlineNumBase plus onlineNumReality, so 200 and 15 show the
                // formatted 215 with the watching suffix. A total of zero or less shows dashes.
                liveSeeNumber.setText("--人正在观看");
            } else {
                liveSeeNumber.setText(String.format("%s人正在观看", NumUnitFormatUtil.formatNum(liveRoom.onlineNumBase + liveRoom.onlineNumReality)));
            }
        }

        private void drawHeadProtrait(Professor professor) {
            // The avatar is decoded at 60dp square in pixels, for example 180 by 180 on a screen
            // of density 3. The default circle avatar shows while loading and on failure.
            Glide.with(itemView.getContext()).asDrawable().load(professor.avatar)
                    .apply(new RequestOptions().override(
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0F, NBApplication.from().getResources().getDisplayMetrics()),
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0F, NBApplication.from().getResources().getDisplayMetrics()))
                            .error(R.mipmap.ic_default_circle_avatar_home)
                            .placeholder(R.mipmap.ic_default_circle_avatar_home))
                    .into(new ImageViewTarget<Drawable>(liveHeadImageView) {
                        @Override
                        protected void setResource(Drawable resource) {
                            BigVItemLiveViewHolder.this.liveHeadImageView.setImageDrawable(resource);
                        }
                    });
        }


        /**
         * Writes the new counts into the stored room, which is the same object the caller bound,
         * then rebinds every view, so the avatar load and all texts run again. Before any bindData
         * it does nothing.
         */
        public void setOnlineNum(int base, int reality) {
            if (liveRoom != null) {
                liveRoom.onlineNumBase = base;
                liveRoom.onlineNumReality = reality;
                bindData(liveRoom);
            }
        }
    }

    public static class BigVItemNoLiveViewHolder {
        private WeakReference<View> noLiveContainerReference;
        @BindView(R.id.tv_no_live_title)
        TextView noLiveTitle;
        @BindView(R.id.tv_no_live_description)
        TextView noLiveDescription;
        @BindView(R.id.tv_no_live_bt)
        TextView noLiveBtText;
        @BindView(R.id.tv_no_live_more)
        TextView noLiveMore;
        @BindView(R.id.civ_avatar)
        CircleImageView avatar;
        private ViewGroup itemView;
        private Unbinder unbinder;

        /**
         * Built the same way as the live holder, but with the not-live layout.
         */
        public BigVItemNoLiveViewHolder(ViewGroup viewGroup) {
            this.itemView = viewGroup;
            viewGroup.removeAllViews();

            if (noLiveContainerReference == null || noLiveContainerReference.get() == null) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.no_live_container, viewGroup, false);
                noLiveContainerReference = new WeakReference<>(view);
            }


            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) noLiveContainerReference.get().getLayoutParams();
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            viewGroup.addView(noLiveContainerReference.get(), layoutParams);

            if (unbinder != null) {
                unbinder.unbind();
            }
            unbinder = ButterKnife.bind(this, viewGroup);
        }


        /**
         * TEXT and VIDEO rooms get different texts, and the room itself is not kept.
         */
        public void bindData(LiveRoom liveRoom) {
            if (liveRoom.liveRoomType == LiveRoomType.TEXT) {
                refreshTextNoLiveContainer();
            } else if (liveRoom.liveRoomType == LiveRoomType.VIDEO) {
                refreshNoLiveContainer();
            }
        }

        private void refreshTextNoLiveContainer() {
            noLiveTitle.setText(OnlineConfigUtils.getBigVNoTextLiveTitle(NBApplication.from()));
            // Text rooms hide the description line and the video branch shows it again, since the
            // same views are reused across binds.
            noLiveDescription.setVisibility(View.GONE);
            noLiveBtText.setText(itemView.getContext().getResources().getString(R.string.text_no_live_bt));
            noLiveMore.setText(itemView.getContext().getResources().getString(R.string.text_no_live_more));
        }

        private void refreshNoLiveContainer() {
            noLiveTitle.setText(OnlineConfigUtils.getBigVNoLiveTitle(NBApplication.from()));
            noLiveDescription.setVisibility(View.VISIBLE);
            noLiveDescription.setText(itemView.getContext().getResources().getString(R.string.no_live_programme));
            noLiveBtText.setText(itemView.getContext().getResources().getString(R.string.no_live_bt));
            noLiveMore.setText(itemView.getContext().getResources().getString(R.string.text_no_live_more));
        }
    }

}
