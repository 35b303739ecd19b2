/*
 * Binds each view field of the adapter's normal view-point holder to its view in the inflated item
 * layout, and later clears those fields. The constructor runs when the holder calls
 * ButterKnife.bind with its item view. It stores the holder and fills all nineteen fields from the
 * layout. unbind must come after construction and works only once, because it sets the stored
 * holder to null and checks it on every call.
 */
package com.sina.ggt.live.video.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.support.widget.PatternTextView;
import com.sina.ggt.widget.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ViewPointsAdapter$NormalViewPointViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields get filled. It is null once unbind has run, and that null marks the
     * bindings as cleared.
     */
    private ViewPointsAdapter.NormalViewPointViewHolder target;

    /**
     * Looks up the view for every field under source by its resource id. Each lookup needs the
     * view to exist and to have the given class, or it throws with the quoted field name in the
     * message. A layout missing any of these ids therefore fails when the holder is built, not
     * later at bind time.
     */
    public ViewPointsAdapter$NormalViewPointViewHolder_ViewBinding(ViewPointsAdapter.NormalViewPointViewHolder target,
                                                                   View source) {
        this.target = target;

        // The quoted strings only feed error messages. A field renamed in the holder needs the
        // matching assignment here and in unbind changed too.
        target.rootContainer = Utils.findRequiredViewAsType(source, R.id.ll_root_container, "field 'rootContainer'", LinearLayout.class);
        target.wrapRootContainer = Utils.findRequiredViewAsType(source, R.id.wrap_root_container, "field 'wrapRootContainer'", LinearLayout.class);
        target.headContainer = Utils.findRequiredViewAsType(source, R.id.rl_head_container, "field 'headContainer'", RelativeLayout.class);
        target.textContent = Utils.findRequiredViewAsType(source, R.id.ptv_content, "field 'textContent'", PatternTextView.class);
        target.imageVideoContainer = Utils.findRequiredViewAsType(source, R.id.fl_image_video_container, "field 'imageVideoContainer'", FrameLayout.class);
        target.imageVideo = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'imageVideo'", RoundedImageView.class);
        target.smallVideoPlay = Utils.findRequiredViewAsType(source, R.id.iv_play_small_video, "field 'smallVideoPlay'", ImageView.class);
        target.voiceContainer = Utils.findRequiredViewAsType(source, R.id.ll_voice_container, "field 'voiceContainer'", LinearLayout.class);
        target.voice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'voice'", ImageView.class);
        target.audioPlaying = Utils.findRequiredViewAsType(source, R.id.tv_audio_playing, "field 'audioPlaying'", TextView.class);
        target.voiceDuration = Utils.findRequiredViewAsType(source, R.id.tv_voice_duration, "field 'voiceDuration'", TextView.class);
        target.headPortrait = Utils.findRequiredViewAsType(source, R.id.civ_head_portrait, "field 'headPortrait'", CircleImageView.class);
        target.teacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'teacherName'", TextView.class);
        target.teacherSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'teacherSign'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
        target.messageContainer = Utils.findRequiredViewAsType(source, R.id.rl_message_container, "field 'messageContainer'", RelativeLayout.class);
        target.tvSeries = Utils.findRequiredViewAsType(source, R.id.tv_series, "field 'tvSeries'", TextView.class);
        target.imageVideoTextContainer = Utils.findRequiredViewAsType(source, R.id.ll_image_video_text_container, "field 'imageVideoTextContainer'", LinearLayout.class);
        target.patternImageTextView = Utils.findRequiredViewAsType(source, R.id.ptv_image_text, "field 'patternImageTextView'", PatternTextView.class);
    }

    @Override
    public void unbind() {
        // Reads the holder into a local so the field can be cleared before the views are released.
        // A second call sees null and throws.
        ViewPointsAdapter.NormalViewPointViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping each view reference keeps the holder from holding these views alive after
        // unbinding. Every field set in the constructor is cleared here.
        target.rootContainer = null;
        target.wrapRootContainer = null;
        target.headContainer = null;
        target.textContent = null;
        target.imageVideoContainer = null;
        target.imageVideo = null;
        target.smallVideoPlay = null;
        target.voiceContainer = null;
        target.voice = null;
        target.audioPlaying = null;
        target.voiceDuration = null;
        target.headPortrait = null;
        target.teacherName = null;
        target.teacherSign = null;
        target.time = null;
        target.messageContainer = null;
        target.tvSeries = null;
        target.imageVideoTextContainer = null;
        target.patternImageTextView = null;
    }
}
