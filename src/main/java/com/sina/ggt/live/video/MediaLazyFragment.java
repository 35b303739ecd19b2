package com.sina.ggt.live.video;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.nortevio.appframework.BasePresenter;
import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.live.video.adapter.CommentAdapter;
import com.sina.ggt.me.login.LoginFragment;

/**
 * Base of the live-room pages whose comment lists play voice comments: finds the row whose voice
 * is playing, asks for login, and reads a room id out of a comment's rid.
 */
public class MediaLazyFragment<T extends BasePresenter> extends NBLazyFragment<T> {

    /**
     * The shown voice row whose comment is the one MMediaPlayer plays now, or null when that row
     * is scrolled away or nothing plays.
     */
    protected CommentAdapter.CommentLeftViewHolder tryFindCurrentAudioPlayViewHolder(RecyclerView recyclerView) {
        String playUrl = MMediaPlayer.getCurrentPlayUrl();
        if (recyclerView == null || TextUtils.isEmpty(playUrl) || !(recyclerView.getAdapter() instanceof CommentAdapter)) {
            return null;
        }
        CommentAdapter adapter = (CommentAdapter) recyclerView.getAdapter();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            int position = holder.getAdapterPosition();
            if (holder instanceof CommentAdapter.CommentLeftViewHolder && position != RecyclerView.NO_POSITION
                    && TextUtils.equals(playUrl, adapter.getItem(position).getTag())) {
                return (CommentAdapter.CommentLeftViewHolder) holder;
            }
        }
        return null;
    }

    protected void showLoginDialog() {
        LoginFragment.show(getChildFragmentManager());
    }

    /**
     * The room id a programme comment links to, or -1 when its rid is not a number.
     */
    protected int parseRidOrder(String rid) {
        if (TextUtils.isEmpty(rid)) {
            return -1;
        }
        try {
            return Integer.parseInt(rid.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
