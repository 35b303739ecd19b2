package com.sina.ggt.support.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.nortevio.appframework.widget.TitleBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.google.common.base.Strings;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A TitleBar built from video_title_bar, showing a round avatar, a name and a tv_previous button.
 */
@NBSInstrumented
public class VideoTitleBar extends TitleBar implements View.OnClickListener {
    private TextView teacherLiveRoom;

    private CircleImageView circleImageView;
    private PreviousClickListener previousClickListener;
    private TextView tvFollow;
    private FollowStateChangeClick followStateChangeClick;
    private ProfessorInfoClickListener professorInfoClickListener;
    private boolean hasFollow;

    public VideoTitleBar(Context context) {
        this(context, null);
    }

    public VideoTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        circleImageView = (CircleImageView) this.findViewById(R.id.civ_head_portrait);
        teacherLiveRoom = (TextView) this.findViewById(R.id.tv_teacher_name);
        // tvMore has no initializer, so the field declaration below does not undo this assignment.
        tvMore = (TextView) this.findViewById(R.id.tv_previous);
        tvMore.setOnClickListener(this);
        tvFollow = (TextView) this.findViewById(R.id.tv_follow);
        tvFollow.setOnClickListener(this);
        circleImageView.setOnClickListener(this);
        teacherLiveRoom.setOnClickListener(this);
    }

    private TextView tvMore;

    @Override
    protected int getTitleBarLayout() {
        return R.layout.video_title_bar;
    }

    public void setTextLiveTitleBar(String url, String title) {
        // An empty url or a null title leaves both the avatar and the title text unchanged.
        if (Strings.isNullOrEmpty(url)) {
            return;
        }
        if (circleImageView == null || title == null) {
            return;
        }

        // 24dp is converted to pixels for the request; at density 3.0 that is 72px.
        // ic_default_circle_avatar is supplied twice in the options. The target writes the loaded
        // bitmap straight into circleImageView.
        Glide.with(getContext()).asBitmap().load(url).apply(new RequestOptions()
                .override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                        NBApplication.from().getResources().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                                NBApplication.from().getResources().getDisplayMetrics()))
                .placeholder(R.mipmap.ic_default_circle_avatar)
                .error(R.mipmap.ic_default_circle_avatar)).into(new ImageViewTarget<Bitmap>(circleImageView) {
            @Override
            protected void setResource(Bitmap resource) {
                circleImageView.setImageBitmap(resource);
            }
        });

        teacherLiveRoom.setText(title);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.tv_previous) {
            // previousClickListener must be set before tv_previous can be clicked, because it is
            // called without a null check.
            previousClickListener.onPreviousClick();
        } else if (v.getId() == R.id.tv_follow) {
            // The follow state flips only when the listener allows it (a logged-out user is sent to
            // log in instead); the listener is then told the new state.
            if (followStateChangeClick != null && followStateChangeClick.followStateCanClicked()) {
                setFollowState(!hasFollow);
                followStateChangeClick.onStateChanged(hasFollow);
            }
        } else if (professorInfoClickListener != null) {
            professorInfoClickListener.onProferssorClick();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setPreviousClickListener(PreviousClickListener view) {
        previousClickListener = view;
    }

    public interface PreviousClickListener {
        void onPreviousClick();
    }

    public void setFollowState(boolean hasFollow) {
        this.hasFollow = hasFollow;
        tvFollow.setText(hasFollow ? "已关注" : "+ 关注");
        tvFollow.setSelected(hasFollow);
    }

    public void setFollowStateChangeClick(FollowStateChangeClick followStateChangeClick) {
        this.followStateChangeClick = followStateChangeClick;
    }

    public void setProfessorInfoClickListener(ProfessorInfoClickListener professorInfoClickListener) {
        this.professorInfoClickListener = professorInfoClickListener;
    }

    public interface FollowStateChangeClick {
        boolean followStateCanClicked();

        void onStateChanged(boolean hasFollow);
    }

    public interface ProfessorInfoClickListener {
        void onProferssorClick();
    }
}
