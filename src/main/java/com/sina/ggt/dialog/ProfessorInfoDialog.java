/*
 * Shows the profile of a professor loaded by id. setShowProfessorId starts a request, and a good
 * result flows into setCurrentProfessor and updateViewShow, which fill the name, avatar, follower
 * count, texts and follow button. A follow tap flips the state at once, posts a
 * ProfessorAttentionStateInfo through EventBus, and sends a follow request. The response, or its
 * failure, decides the final state, which is posted again. dismiss cancels both requests and
 * resets professor, uid and pid, so a reused dialog needs a new setShowProfessorId call.
 */
package com.sina.ggt.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.RequestOptions;
import com.google.common.base.Strings;
import com.sina.ggt.NBApplication;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Professor;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.UserFollowStatus;
import com.sina.ggt.live.video.event.ProfessorAttentionStateInfo;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.utils.NumUnitFormatUtil;
import com.sina.ggt.widget.ProgressContent;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ProfessorInfoDialog extends Dialog {
    @BindView(R.id.tv_professor_name)
    TextView name;
    @BindView(R.id.tv_attention_number)
    TextView attentionNum;
    @BindView(R.id.tv_professor_description)
    TextView description;
    @BindView(R.id.tv_content)
    TextView content;
    @BindView(R.id.tv_pay_attention)
    TextView payAttention;
    @BindView(R.id.civ_head_portrait)
    CircleImageView circleImageView;
    @BindView(R.id.progress_content)
    ProgressContent progressContent;

    private Professor professor;
    private Subscription followStateSubscription;

    /**
     * Lets the host decide whether a follow tap is accepted. Without a listener, every tap is
     * ignored.
     */
    public interface ProfessorInfoListener {

        boolean followStateCanClicked();

    }

    private ProfessorInfoListener professorInfoListener;
    private Subscription subscription;
    private String uid;
    /**
     * -1 means no professor has been requested. dismiss restores it.
     */
    private int pid = -1;

    public ProfessorInfoDialog(Context context) {
        this(context, R.style.LoadingDialog);
    }

    public ProfessorInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_professor_info);
        ButterKnife.bind(this);
    }

    @Override
    public void show() {
        super.show();
        // The lambda reads uid and pid when the item is clicked, so a retry uses the most recently
        // requested ids.
        progressContent.setProgressItemClickListener(
                () -> setShowProfessorId(uid, pid)
        );

        // Lets the content text scroll within its own bounds. updateViewShow installs a scrolling
        // method again on each update.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @OnClick(R.id.iv_close)
    public void closeDialog(View view) {
        dismiss();
    }

    @OnClick(R.id.tv_pay_attention)
    public void doPayAttention(View view) {
        // Runs only when the listener returns true. professor is dereferenced, so a load must have
        // succeeded first.
        if (professorInfoListener != null && professorInfoListener.followStateCanClicked()) {
            // Optimistic toggle. If hasFollow was false, it becomes true, the button shows
            // followed, an event with true is posted, and followStateChanged sends 1 for
            // professor.id.
            professor.hasFollow = !professor.hasFollow;
            updateProfessorState(new ProfessorAttentionStateInfo(pid, professor.hasFollow), professor.hasFollow);
            followStateChanged(professor.id, professor.hasFollow);
        }
    }

    public Activity getActivity() {
        Context context = getContext();
        if (context instanceof ContextThemeWrapper) {
            return (Activity) ((ContextThemeWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /**
     * 设置当前教授
     */
    public void setCurrentProfessor(Professor professor) {
        this.professor = professor;
        // Switches progressContent from progress or error to content before filling the views.
        progressContent.showContent();
        updateViewShow();
    }

    @Override
    public void dismiss() {
        // After closing, pending requests are canceled and the loaded state is cleared. A retry
        // after this would send uid as 0 and pid as -1.
        super.dismiss();
        unsubscribe(subscription);
        unsubscribe(followStateSubscription);
        professor = null;
        uid = "";
        pid = -1;
    }

    private void updateViewShow() {
        if (professor != null) {
            if (name != null) {
                name.setText(professor.name);
            }
            if (circleImageView != null) {
                Glide.with(getContext())
                        .asBitmap()
                        .load(professor.avatar)
                        .apply(new RequestOptions()
                                .override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, NBApplication.from().getResources().getDisplayMetrics()),
                                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, NBApplication.from().getResources().getDisplayMetrics()))
                                .placeholder(R.mipmap.ic_default_circle_avatar)
                                .error(R.mipmap.ic_default_circle_avatar))
                        .into(new ImageViewTarget<Bitmap>(circleImageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                if (null != circleImageView) {
                                    circleImageView.setImageBitmap(resource);
                                }
                            }
                        });
            }
            if (attentionNum != null) {
                // The follow and followerNum counts are summed and formatted, and every ".0" is
                // removed, so text such as 3.0 becomes 3.
                String text = NumUnitFormatUtil.formatNum(professor.follow + professor.followerNum).replace(".0", "");
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(text).append("关注");
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.me_order_services_data));
                // The colour span covers only the number. For text "12" it covers indices 0 to 2,
                // and the suffix keeps the default colour. Exclusive flags stop text inserted at
                // either edge from taking the colour.
                builder.setSpan(foregroundColorSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                attentionNum.setText(builder);
            }
            if (description != null) {
                description.setText(professor.introduce);
            }
            if (content != null) {
                content.setText(professor.brief);
                content.setMovementMethod(new ScrollingMovementMethod());
            }
            // The button text follows the loaded hasFollow value.
            updateProfessorAttention(professor.hasFollow);
        }
    }

    public void updateProfessorAttention(boolean hasFollow) {
        if (payAttention != null) {
            // Writes the value back into professor, so professor must be set whenever payAttention
            // is bound.
            professor.hasFollow = hasFollow;
            if (hasFollow) {
                payAttention.setText("已关注");
            } else {
                payAttention.setText("+ 关注");
            }
        }
    }

    public void setProfessorInfoListener(ProfessorInfoListener professorInfoListener) {
        this.professorInfoListener = professorInfoListener;
    }

    private void unsubscribe(Subscription subscriptionToCancel) {
        if (subscriptionToCancel != null && !subscriptionToCancel.isUnsubscribed()) {
            subscriptionToCancel.unsubscribe();
        }
    }

    /**
     * 拉取教授信息
     */
    public void setShowProfessorId(String uid, int pid) {
        this.uid = uid;
        this.pid = pid;
        progressContent.showProgress();
        // Cancels an earlier fetch so a late response for a previous id cannot overwrite the new
        // one.
        unsubscribe(subscription);
        // uid is sent as an int, with 0 when Strings.isNullOrEmpty(uid) holds. Otherwise uid must be a decimal
        // integer string, or Integer.valueOf throws NumberFormatException.
        subscription = HttpApiFactory.getGgtApi()
                .fetchProfessorDetailAndUserRelationship(pid, Strings.isNullOrEmpty(uid) ? 0 : Integer.valueOf(uid))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<Professor>>() {
                    @Override
                    public void onNext(Result<Professor> result) {
                        // Only a successful result with data shows the profile. A failed result or
                        // null data shows the error view.
                        if (result.isSuccess() && null != result.data) {
                            setCurrentProfessor(result.data);
                        } else {
                            if (progressContent != null) {
                                progressContent.showError();
                            }
                        }
                    }

                    @Override
                    public void onError(NBException throwable) {
                        super.onError(throwable);
                        if (progressContent != null) {
                            progressContent.showError();
                        }
                    }
                });
    }

    /**
     * 关注教授状态变更
     */
    public void followStateChanged(final int pid, boolean oriFollowed) {
        // Rapid taps cancel the earlier follow request, so only the latest response is applied.
        unsubscribe(followStateSubscription);
        followStateSubscription = HttpApiFactory.getGgtApi()
                .userDoFollow(Strings.isNullOrEmpty(UserHelper.getInstance().getUserId()) ? 0 : Integer.valueOf(UserHelper.getInstance().getUserId()), pid, oriFollowed ? 1 : 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<UserFollowStatus>>() {
                    @Override
                    public void onNext(Result<UserFollowStatus> userFollowStatusResult) {
                        if (userFollowStatusResult != null && userFollowStatusResult.isSuccess() && userFollowStatusResult.data != null) {
                            // The server's hasFollow overrides the optimistic value.
                            updateProfessorState(new ProfessorAttentionStateInfo(pid, userFollowStatusResult.data.hasFollow), userFollowStatusResult.data.hasFollow);
                        } else {
                            // A failed result restores the state before the tap. If the tap set
                            // followed (oriFollowed true) and the request fails, the state goes
                            // back to false and an event with false is posted.
                            updateProfessorState(new ProfessorAttentionStateInfo(pid, !oriFollowed), !oriFollowed);
                        }
                    }

                    @Override
                    public void onError(NBException throwable) {
                        super.onError(throwable);
                        // A network error reverts the state the same way.
                        updateProfessorState(new ProfessorAttentionStateInfo(pid, !oriFollowed), !oriFollowed);
                    }
                });
    }

    private void updateProfessorState(ProfessorAttentionStateInfo professorAttentionStateInfo, boolean currentHasFollow) {
        // Every state change goes through here, so the event sent to other screens and the button
        // text always carry the same value. The event is posted even when the button is not bound.
        EventBus.getDefault().post(professorAttentionStateInfo);
        updateProfessorAttention(currentHasFollow);
    }
}
