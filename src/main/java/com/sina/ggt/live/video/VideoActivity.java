/*
 * Every opening path ends in loadNewLiveRoom, which fetches the room by number and picks the
 * screen by status; a LiveRoom without a positive roomId first goes through loadLiveRoom to get
 * one. Any request error, empty result or nonpositive id shows the network hint and finishes the
 * activity. roomSubscription holds the current request and is cancelled in onDestroy; after
 * recreation nothing is reloaded.
 */
package com.sina.ggt.live.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.LiveRoom;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.type.LiveRoomType;
import com.sina.ggt.httpprovider.data.type.LiveType;
import com.sina.ggt.utils.FragmentUtils;
import com.sina.ggt.utils.ToastUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * One live room. Opened with a room number it loads the new-style room and shows it live
 * (LiveRoomFragment) or recorded (CourseFragment). Opened with a LiveRoom it opens that room by its
 * id as room number in the same screens (recorded for a RECORDED or COURSE room, else live); a room
 * that carries only its type is first loaded as that type's current room.
 */
public class VideoActivity extends NBBaseActivity {
    /**
     * The flag only reaches CourseFragment; a live room's fragment is built without it.
     */
    public static final String KEY_AUTO_PLAY = "key_auto_play";
    private static final String KEY_LIVE_ROOM = "key_live_room";
    /** The LiveRoom is the one to show (e.g. a previous video), so it is not loaded as its type's current room. */
    private static final String KEY_ROOM_COMPLETE = "key_room_complete";
    /**
     * Chooses recorded or live for the room-number path; when absent, STATUS_LIVE is used.
     */
    private static final String KEY_STATUS = "key_status";
    private static final String KEY_ROOM_NO = "key_room_no";
    /**
     * Optional; an empty period number is sent as null.
     */
    private static final String KEY_PERIOD_NO = "key_period_no";

    /**
     * Holds the current room request so onDestroy can cancel it before a callback reaches a dead
     * activity.
     */
    private Subscription roomSubscription;

    /**
     * With roomComplete true the room skips the lookup by type, so it opens only if its roomId is
     * already positive.
     */
    public static Intent buildIntent(LiveRoom liveRoom, Context context, boolean autoPlay, boolean roomComplete) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(KEY_LIVE_ROOM, liveRoom);
        intent.putExtra(KEY_AUTO_PLAY, autoPlay);
        intent.putExtra(KEY_ROOM_COMPLETE, roomComplete);
        return intent;
    }

    /**
     * Only STATUS_RECORDED opens the recorded screen; any other status value opens the live one.
     */
    public static Intent buildIntent(int status, String roomNo, String periodNo, Context context, boolean autoPlay) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(KEY_STATUS, status);
        intent.putExtra(KEY_ROOM_NO, roomNo);
        intent.putExtra(KEY_PERIOD_NO, periodNo);
        intent.putExtra(KEY_AUTO_PLAY, autoPlay);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // After recreation the fragment manager restores the pushed fragment, so no request is
        // sent again.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        boolean autoPlay = intent.getBooleanExtra(KEY_AUTO_PLAY, false);
        // A LiveRoom extra wins over a room number when both are present.
        LiveRoom liveRoom = intent.getParcelableExtra(KEY_LIVE_ROOM);
        if (liveRoom != null) {
            // A positive id is enough to open directly; roomComplete forces this path even without
            // one.
            if (liveRoom.roomId > 0 || intent.getBooleanExtra(KEY_ROOM_COMPLETE, false)) {
                showLiveRoom(liveRoom, autoPlay);
            } else {
                // Only the type is known, so the current room of that type is fetched to learn its
                // id.
                loadLiveRoom(liveRoom, autoPlay);
            }
        } else if (!TextUtils.isEmpty(intent.getStringExtra(KEY_ROOM_NO))) {
            loadNewLiveRoom(intent.getIntExtra(KEY_STATUS, NewLiveRoom.Companion.getSTATUS_LIVE()),
                    intent.getStringExtra(KEY_ROOM_NO), intent.getStringExtra(KEY_PERIOD_NO), autoPlay);
        } else {
            // Neither a room nor a room number was given, so there is nothing to show.
            finish();
        }
    }

    private void loadLiveRoom(LiveRoom liveRoom, final boolean autoPlay) {
        // A missing id is sent as null, so the request asks by type alone.
        Integer roomId = liveRoom.roomId > 0 ? liveRoom.roomId : null;
        // Only TEXT maps to "text"; VIDEO, TACTICS and a null type are all fetched as "video".
        String type = liveRoom.liveRoomType == LiveRoomType.TEXT ? "text" : "video";
        roomSubscription = HttpApiFactory.getGgtApi().fetchLiveRoomBase(roomId, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<LiveRoom>>() {
                    @Override
                    public void onNext(Result<LiveRoom> result) {
                        // A null body or null data is handled like a network failure.
                        if (result == null || result.data == null) {
                            onLoadFailed();
                        } else {
                            // The fetched room goes through showLiveRoom, which still fails it if
                            // its roomId is not positive.
                            showLiveRoom(result.data, autoPlay);
                        }
                    }

                    @Override
                    public void onError(NBException error) {
                        onLoadFailed();
                    }
                });
    }

    private void loadNewLiveRoom(final int status, String roomNo, String periodNo, final boolean autoPlay) {
        // Replaces the reference in roomSubscription, so onDestroy cancels this newer request.
        roomSubscription = HttpApiFactory.getNewLiveApi()
                .getRoomByRoomNo(roomNo, TextUtils.isEmpty(periodNo) ? null : periodNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<NewLiveRoom>>() {
                    @Override
                    public void onNext(Result<NewLiveRoom> result) {
                        if (result == null || result.data == null) {
                            onLoadFailed();
                        } else if (status == NewLiveRoom.Companion.getSTATUS_RECORDED()) {
                            // Only the recorded screen receives autoPlay.
                            showFragment(CourseFragment.buildCourseFragment(result.data, autoPlay));
                        } else {
                            // Any status other than STATUS_RECORDED lands here, e.g. STATUS_LIVE
                            // or an unknown value.
                            showFragment(LiveRoomFragment.buildLiveFragment(result.data));
                        }
                    }

                    @Override
                    public void onError(NBException error) {
                        onLoadFailed();
                    }
                });
    }

    private void showLiveRoom(LiveRoom liveRoom, boolean autoPlay) {
        // A nonpositive id cannot serve as a room number, so the load counts as failed.
        if (liveRoom.roomId <= 0) {
            onLoadFailed();
            return;
        }
        // RECORDED and COURSE rooms open as recorded; LIVE, PROGRAMME and a null type open as
        // live.
        int status = liveRoom.type == LiveType.RECORDED || liveRoom.type == LiveType.COURSE
                ? NewLiveRoom.Companion.getSTATUS_RECORDED() : NewLiveRoom.Companion.getSTATUS_LIVE();
        // The room id doubles as the new API's room number; e.g. roomId 12 is requested as "12"
        // with no period.
        loadNewLiveRoom(status, String.valueOf(liveRoom.roomId), null, autoPlay);
    }

    private void showFragment(Fragment fragment) {
        // A response arriving after finish() would otherwise commit a fragment into a finishing
        // activity.
        if (!isFinishing()) {
            FragmentUtils.pushFragment(getSupportFragmentManager(), fragment, false);
        }
    }

    private void onLoadFailed() {
        // Finishing right after the toast leaves no empty screen behind.
        ToastUtils.show(getString(R.string.hint_net_exception));
        finish();
    }

    @Override
    public void onBackPressed() {
        // A full-screen player goes back to portrait first.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Consumes this back press; the next one, now in portrait, leaves normally.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending room request so its callbacks never touch the destroyed activity.
        if (roomSubscription != null) {
            roomSubscription.unsubscribe();
        }
    }
}
