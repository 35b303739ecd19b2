/*
 * Plays the title bar's short animations, and keeps two flags so that a new animation does not
 * start while one of the same kind is still running. startRefreshAnim spins a refresh icon. The
 * startTimeAnim variants and startTimeAnimIndex show a status text that fades out through the
 * alpha_text_disapper animation, then clear and hide it and restore whatever it covered. One
 * instance must serve a title bar, because the flags live on the instance and only each
 * animation's end callback clears them.
 */
package com.sina.ggt.trade.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.ggt.trade.R;
import com.sina.utils.StringUtil;

public class TitleViewManager {

    /**
     * True from the start of a fade-text animation until its end; every fade method does nothing
     * while it is set, so a status message that arrives during a running fade is dropped.
     */
    public boolean isShowingText = false;
    /**
     * True from the call that starts the spin until the rotate animation ends; repeated refresh
     * calls while it is set are ignored.
     */
    public boolean isRefreshing = false;

    public void startRefreshAnim(final ImageView refreshImage, final Context mContext) {
        // The flag is set here, before startAnimation, so a second call made before the animation
        // begins is already blocked; a null context skips the spin and leaves the flag false.
        if (!isRefreshing && mContext != null) {
            isRefreshing = true;
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_refresh);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isRefreshing = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isRefreshing = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            refreshImage.startAnimation(anim);
        }
    }

    /**
     * 刷新完成后，显示时间显示动画,并返回当前时间
     */
    public String startTimeAnim(boolean isSuccess, final TextView text_time, final ViewGroup layout_title_txt, Context mContext) {
        // The time is read before the guard, so the caller gets it back even when the fade is
        // skipped because one is running or the context is null.
        String tempCurTime = TimeUtils.getCurTime();
        if (!isShowingText && mContext != null) {
            // The title layout becomes INVISIBLE rather than GONE, so it keeps its space and the
            // bar does not reflow while the time text covers it; the end callback makes it visible
            // again.
            layout_title_txt.setVisibility(View.INVISIBLE);
            text_time.setVisibility(View.VISIBLE);
            text_time.setText(isSuccess ? "更新成功" + tempCurTime : "更新失败");
            Animation timeTextAnim = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.alpha_text_disapper);
            timeTextAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isShowingText = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the text and the animation and hiding the view puts text_time back
                    // in its idle state, ready for the next message.
                    text_time.setText("");
                    text_time.clearAnimation();
                    text_time.setVisibility(View.GONE);
                    layout_title_txt.setVisibility(View.VISIBLE);
                    isShowingText = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            text_time.startAnimation(timeTextAnim);
        }
        return tempCurTime;
    }

    public void startTimeAnim(final String anim_txt, final TextView mText_time, Context mContext) {
        // A null or empty message is ignored, so callers can pass their text unchecked.
        if (!isShowingText && !TextUtils.isEmpty(anim_txt)) {
            mText_time.setVisibility(View.VISIBLE);
            mText_time.setText(anim_txt);
            Animation timeTextAnim = AnimationUtils.loadAnimation(mContext, R.anim.alpha_text_disapper);
            timeTextAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isShowingText = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mText_time.setText("");
                    mText_time.clearAnimation();
                    mText_time.setVisibility(View.GONE);
                    isShowingText = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mText_time.startAnimation(timeTextAnim);
        }
    }

    /**
     * Unlike the first variant, this one neither hides a title layout nor checks the context, and
     * it returns nothing; the success text joins the label and the time with a space through
     * StringUtil.connectString.
     */
    public void startTimeAnim(boolean isSuccess, final TextView text_time, Context mContext) {
        if (!isShowingText) {
            text_time.setVisibility(View.VISIBLE);
            text_time.setText(isSuccess ? StringUtil.connectString("更新成功", " ", TimeUtils.getCurTime()) : "更新失败");
            Animation timeTextAnim = AnimationUtils.loadAnimation(mContext, R.anim.alpha_text_disapper);
            timeTextAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isShowingText = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    text_time.setText("");
                    text_time.clearAnimation();
                    text_time.setVisibility(View.GONE);
                    isShowingText = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            text_time.startAnimation(timeTextAnim);
        }
    }

    /**
     * mINX is swapped out for title_icon during the fade: mINX goes GONE while the message shows
     * and comes back VISIBLE in the end callback.
     */
    public void startTimeAnimIndex(final String mText_time,final TextView title_icon, final TextView mINX, Context context) {
        if (!isShowingText&&!TextUtils.isEmpty(mText_time)) {
            title_icon.setVisibility(View.VISIBLE);
            mINX.setVisibility(View.GONE);
            title_icon.setText(mText_time);
            Animation timeTextAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_text_disapper);
            timeTextAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isShowingText = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    title_icon.setText("");
                    title_icon.clearAnimation();
                    title_icon.setVisibility(View.GONE);
                    mINX.setVisibility(View.VISIBLE);
                    isShowingText = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            title_icon.startAnimation(timeTextAnim);
        }
    }
}
