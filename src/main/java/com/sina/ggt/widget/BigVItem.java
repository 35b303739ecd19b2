/*
 * A list-item view for one live room that swaps its inner content between a "live" layout and a
 * "not live" layout and reports taps through ItemClick. bindLiveRoomInfo stores the room and picks
 * a holder by whether the room is LIVE. The holder in use is kept as the tag of rootContainer, so
 * binding again in the same state only refreshes the data. A change of state builds a new holder
 * that replaces the container's children. Taps are routed to one of four callbacks by the room's
 * content type and live state.
 */
package com.sina.ggt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.LiveRoom;
import com.sina.ggt.httpprovider.data.type.LiveRoomType;
import com.sina.ggt.httpprovider.data.type.LiveType;

public class BigVItem extends FrameLayout {

    /**
     * Container whose children are replaced by the holders and whose tag holds the holder
     * currently shown.
     */
    private FrameLayout rootContainer;

    //有直播
    private BigVItemViewHolder.BigVItemLiveViewHolder bigVItemLiveViewHolder;
    //无直播
    private BigVItemViewHolder.BigVItemNoLiveViewHolder bigVItemNoLiveViewHolder;

    private LiveRoom liveRoom;

    private ItemClick itemClick;

    public BigVItem(Context context) {
        this(context, null);
    }

    public BigVItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BigVItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.item_big_v_live, this, true);
        rootContainer = (FrameLayout) findViewById(R.id.fake_root_container);
        // The listener reads liveRoom at tap time, so it follows the latest bindLiveRoomInfo. A
        // tap does nothing when no room is bound, when no ItemClick is set, or when the type and
        // state pair is none of the four below.
        rootContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (liveRoom != null && liveRoom.liveRoomType == LiveRoomType.TEXT && liveRoom.type == LiveType.LIVE) {
                    if (itemClick != null) {
                        itemClick.onTextLiveClick(liveRoom);
                    }
                } else if (liveRoom != null && liveRoom.liveRoomType == LiveRoomType.TEXT && liveRoom.type == LiveType.RECORDED) {
                    if (itemClick != null) {
                        itemClick.onTextNoLiveClick(liveRoom);
                    }
                } else if (liveRoom != null && liveRoom.liveRoomType == LiveRoomType.VIDEO && liveRoom.type == LiveType.LIVE) {
                    if (itemClick != null) {
                        itemClick.onLiveClick(liveRoom);
                    }
                } else if (liveRoom != null && liveRoom.liveRoomType == LiveRoomType.VIDEO && liveRoom.type == LiveType.RECORDED) {
                    if (itemClick != null) {
                        itemClick.onNoLiveClick(liveRoom);
                    }
                }
            }
        });

    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public void bindLiveRoomInfo(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
        // liveRoom must be non-null here; every state other than LIVE, not only RECORDED, shows
        // the not-live layout.
        if (liveRoom.type == LiveType.LIVE) {
            //直播中
            showLiveView(liveRoom);
        } else {
            //未开播
            showNoLiveView();
        }
    }

    private void showLiveView(LiveRoom liveRoom) {
        Object holderObject = rootContainer.getTag();
        // The holder is reused only when the tag already holds a live holder; otherwise the new
        // holder clears the container and inflates its own layout.
        if (holderObject != null && holderObject instanceof BigVItemViewHolder.BigVItemLiveViewHolder) {
            BigVItemViewHolder.BigVItemLiveViewHolder holder = (BigVItemViewHolder.BigVItemLiveViewHolder) holderObject;
            holder.bindData(liveRoom);
        } else {
            bigVItemLiveViewHolder = new BigVItemViewHolder.BigVItemLiveViewHolder(rootContainer);
            bigVItemLiveViewHolder.bindData(liveRoom);
            rootContainer.setTag(bigVItemLiveViewHolder);
        }
    }

    private void showNoLiveView() {
        Object holderObject = rootContainer.getTag();
        if (holderObject != null && holderObject instanceof BigVItemViewHolder.BigVItemNoLiveViewHolder) {
            BigVItemViewHolder.BigVItemNoLiveViewHolder holder = (BigVItemViewHolder.BigVItemNoLiveViewHolder) holderObject;
            holder.bindData(liveRoom);
        } else {
            bigVItemNoLiveViewHolder = new BigVItemViewHolder.BigVItemNoLiveViewHolder(rootContainer);
            bigVItemNoLiveViewHolder.bindData(liveRoom);
            rootContainer.setTag(bigVItemNoLiveViewHolder);
        }
    }

    public interface ItemClick {
        /**
         * 文章 - 正在直播
         */
        void onTextLiveClick(LiveRoom liveRoom);

        /**
         * 文章 - 没有直播
         */
        void onTextNoLiveClick(LiveRoom liveRoom);

        /**
         * 视频 - 正在直播
         */
        void onLiveClick(LiveRoom liveRoom);

        /**
         * 视频 - 没有直播
         */
        void onNoLiveClick(LiveRoom liveRoom);
    }


    /**
     * Forwards to the most recently created live holder, which writes the counts into its bound
     * room and rebinds. It does nothing if this item has never shown the live layout.
     */
    public void updateRoomOnlineNum(int base, int reality) {
        if (bigVItemLiveViewHolder != null) {
            bigVItemLiveViewHolder.setOnlineNum(base, reality);
        }
    }

}
