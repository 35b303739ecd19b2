/*
 * Drives the text live header. It keeps the current professor id in shared preferences, fetches
 * that professor's profile and follow relation for the logged-in user, and sends follow changes,
 * pushing the results to the fragment on the main thread. EventBus events are received only
 * between onUserVisible and onUserInvisible, which register and unregister the presenter. Login
 * changes and professor switches trigger a new profile fetch. Follow-state events update the title
 * bar only when they concern the stored professor, and shadow events swap the tab shadow and the
 * tab line.
 */
package com.sina.ggt.live.video;

import android.content.Context;
import android.text.TextUtils;

import com.nortevio.appframework.BasePresenter;
import com.google.common.base.Strings;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.eventbus.LoginStatusChangedEvent;
import com.sina.ggt.eventbus.QuoteListFragmentShadowStateEvent;
import com.sina.ggt.httpprovider.data.Professor;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.UserFollowStatus;
import com.sina.ggt.live.video.event.ProfessorAttentionStateInfo;
import com.sina.ggt.live.video.event.ProfessorChangeEvent;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.utils.SharedPreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TextLiveContainerPresenter extends BasePresenter<TextLiveContainerModel, TextLiveContainerFragment> {

    private static final String TEXT_LIVE = "text_live";

    /**
     * Key for the stored professor id inside the TEXT_LIVE preference group.
     */
    private static final String CURRENT_PROFESSOR_ID = "current_teacher_name";

    /**
     * Held so that a newer profile request, or hiding the page, can cancel the one still running.
     */
    private Subscription professorInfoSub;

    private Subscription professorFollowStateSub;

    public TextLiveContainerPresenter(TextLiveContainerModel model, TextLiveContainerFragment view) {
        super(model, view);
    }

    /**
     * Tolerates null, for the first call before any request, and subscriptions that have already
     * finished.
     */
    private void unSubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private String fetCurrentProfessorId() {
        Context context = view.getContext();
        // Returns an empty id when the fragment has no context, which makes
        // checkRefreshFollowState skip the request.
        return context == null ? "" : SharedPreferenceUtil.getString(context, TEXT_LIVE, CURRENT_PROFESSOR_ID, "");
    }

    public void checkRefreshFollowState() {
        String currentProfessorId = fetCurrentProfessorId();
        if (!Strings.isNullOrEmpty(currentProfessorId)) {
            // Cancels any earlier profile request first, so only the newest result reaches the
            // view.
            unSubscribe(professorInfoSub);
            professorInfoSub = model.refreshProfessorInfo(UserHelper.getInstance().getUserId(), Integer.parseInt(currentProfessorId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NBSubscriber<Result<Professor>>() {
                        @Override
                        public void onNext(Result<Professor> result) {
                            // Failed results and empty data leave the header unchanged.
                            if (result.isSuccess()) {
                                if (result.data != null) {
                                    view.updateProfessorInfo(result.data);
                                }
                            }
                        }
                    });
        }
    }

    @Subscribe
    public void onLoginStatusChangedEvent(LoginStatusChangedEvent event) {
        checkRefreshFollowState();
    }

    @Subscribe
    public void onProfessorChangedEvent(ProfessorChangeEvent event) {
        // The new id is stored before refreshing, because checkRefreshFollowState reads the id
        // back from preferences rather than from the event.
        storeCurrentProfessorId(event.userId);
        checkRefreshFollowState();
    }

    @Subscribe
    public void onProfessorInfoUpdate(ProfessorAttentionStateInfo professorAttentionStateInfo) {
        // Compares as strings, e.g. pid 42 matches the stored "42", so follow changes for other
        // professors are ignored.
        if (TextUtils.equals(fetCurrentProfessorId(), String.valueOf(professorAttentionStateInfo.pid))) {
            view.updateTitleBarFollowedState(professorAttentionStateInfo.hasFollow);
        }
    }

    @Subscribe
    public void onQuoteListFragmentShadowStateEvent(QuoteListFragmentShadowStateEvent event) {
        // True shows the shadow and replaces the tab line with a plain white background; false
        // does the reverse.
        if (event.state) {
            view.showTabShadow();
            view.hideTabLine();
        } else {
            view.hideTabShadow();
            view.showTabLine();
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // The profile request is started again by onUserVisible.
        unSubscribe(professorInfoSub);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        EventBus.getDefault().register(this);
        checkRefreshFollowState();
    }

    /**
     * Ignores null or empty ids and does nothing without a context, so the id stored earlier stays
     * in place.
     */
    public void storeCurrentProfessorId(String professorId) {
        if (!Strings.isNullOrEmpty(professorId)) {
            Context context = view.getContext();
            if (context != null) {
                SharedPreferenceUtil.saveString(context, TEXT_LIVE, CURRENT_PROFESSOR_ID, professorId);
            }
        }
    }

    public void updateFollowState(final String userId, final int professorId, boolean hasFollow) {
        final boolean backUpHasFollow = hasFollow;
        // The server takes 1 or 0, e.g. hasFollow true becomes 1.
        int dofollow = hasFollow ? 1 : 0;
        // Cancels a pending follow request so only the latest toggle's result reaches the title
        // bar.
        unSubscribe(professorFollowStateSub);
        professorFollowStateSub = model.updateProfessorFollowState(userId, professorId, dofollow)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<UserFollowStatus>>() {
                    @Override
                    public void onNext(Result<UserFollowStatus> result) {
                        if (result.isSuccess()) {
                            if (result.data != null) {
                                // On success the server's value replaces the state the click
                                // displayed.
                                view.updateTitleBarFollowedState(result.data.hasFollow);
                                return;
                            }
                        }
                        // Request failed: restore the state shown before the click
                        view.updateTitleBarFollowedState(!backUpHasFollow);
                    }
                });
    }
}
