/*
 * Shows each dialog class over a FragmentActivity and checks its texts, the visibility of its
 * views, and what its buttons do: close the dialog, call a listener, start an activity or finish
 * the host. Two helpers read a view's text or visibility by id from a shown dialog. waitFor pumps
 * the main looper for asynchronous work such as image loads and replies after StubServer.start().
 * The professor test registers the test object itself on the default EventBus and counts
 * ProfessorAttentionStateInfo events in a field, so registration must bracket exactly the tap
 * being counted.
 */
package com.sina.ggt.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.ggt.R;
import com.sina.ggt.live.video.event.ProfessorAttentionStateInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's dialogs, each shown with what its caller hands it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DialogsTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own activity and its
     * own queue of started activities.
     */
    private final Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * Casts to TextView, so the id must name a TextView or subclass in the dialog's layout; an id
     * not found in the dialog throws NullPointerException.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int visibility(Dialog dialog, int id) {
        return dialog.findViewById(id).getVisibility();
    }

    @Test
    public void noTradeNoticeShowsOneButtonThatCloses() {
        NoTradeDialog dialog = new NoTradeDialog(activity);
        dialog.show();
        assertEquals("交易提醒", text(dialog, R.id.title));
        assertEquals("当前账户不支持交易该股票", text(dialog, R.id.content));
        // The single-button form hides both the left button and the line3 view.
        assertEquals(View.GONE, visibility(dialog, R.id.left));
        assertEquals(View.GONE, visibility(dialog, R.id.line3));
        // The right button alone is enough to dismiss this dialog.
        dialog.findViewById(R.id.right).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singleButtonRunsItsListenerThenCloses() {
        // A one-element array lets the lambda record the click, since a captured local must be
        // effectively final; the same pattern recurs below.
        boolean[] clicked = {false};
        SingleButtonDialog dialog = new SingleButtonDialog(activity);
        dialog.setContentText("抱歉，暂不支持该股票");
        dialog.setRightText("重新输入");
        dialog.setOnRightClickListener(v -> clicked[0] = true);
        dialog.show();
        // No title was set, and the title view stays hidden.
        assertEquals(View.GONE, visibility(dialog, R.id.title));
        assertEquals("重新输入", text(dialog, R.id.right));
        // One click both runs the listener and dismisses, as the next two assertions check.
        dialog.findViewById(R.id.right).performClick();
        assertTrue(clicked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bothButtonsEmptyHideTheBottomBar() {
        BaseDialog dialog = new BaseDialog(activity);
        // Null on one side and an empty string on the other both count as no button; with neither
        // button present, the whole bottom bar is gone.
        dialog.setLeftText(null);
        dialog.setRightText("");
        dialog.show();
        assertEquals(View.GONE, visibility(dialog, R.id.bottom));
    }

    @Test
    public void loadingDialogAnimatesWhileShown() {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        AnimationDrawable drawable = (AnimationDrawable) ((ImageView) dialog.findViewById(R.id.iv_loading)).getDrawable();
        // The same drawable object is checked while shown and after dismiss, so starting and
        // stopping are tied to the dialog's lifetime.
        assertTrue(drawable.isRunning());
        dialog.dismiss();
        assertFalse(drawable.isRunning());
    }

    @Test
    public void liveHintReportsConfirmAndCancel() {
        String[] answer = {null};
        LiveHintDialog dialog = new LiveHintDialog(activity);
        dialog.setOnLiveHintListener(new LiveHintDialog.OnLiveHintListener() {
            @Override
            public void onLiveHintConfirm() {
                answer[0] = "confirm";
            }

            @Override
            public void onLiveHintCancel() {
                answer[0] = "cancel";
            }
        });
        dialog.show();
        assertEquals(activity.getString(R.string.dialog_live_hint_content), text(dialog, R.id.content));
        // The left button reports onLiveHintCancel.
        dialog.findViewById(R.id.left).performClick();
        assertEquals("cancel", answer[0]);
        // Shown again before the second click, so the right button is also tested from a shown
        // state.
        dialog.show();
        dialog.findViewById(R.id.right).performClick();
        assertEquals("confirm", answer[0]);
    }

    @Test
    public void mortgageShowsTheRateItWasGiven() {
        MortgageDialog dialog = new MortgageDialog(activity);
        dialog.setMortgageRateText("60%");
        dialog.show();
        assertEquals("60%", text(dialog, R.id.tv_mortgage_rate));
        dialog.findViewById(R.id.ic_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void protocolShowsTitleAndContent() {
        ProtocolDialog dialog = new ProtocolDialog(activity);
        dialog.setTitle("服务协议");
        dialog.setContent("协议正文");
        dialog.show();
        assertEquals("服务协议", text(dialog, R.id.title));
        // The content id comes from another module's R class, not the app's.
        assertEquals("协议正文", text(dialog, com.nortevio.ngt.player.R.id.content));
    }

    @Test
    public void cfdShowsLeverShortingAndCash() {
        CfdDialog dialog = new CfdDialog(activity);
        dialog.setCfdLeverText("10倍");
        // Passing true is rendered as the affirmative text checked below.
        dialog.setCanEmptyBool(true);
        dialog.setCfdCashText("1000");
        dialog.show();
        assertEquals("10倍", text(dialog, R.id.tv_cfd_lever));
        assertEquals("是", text(dialog, R.id.tv_cfd_can_empty));
        assertEquals("1000", text(dialog, R.id.tv_cfd_cash));
        dialog.findViewById(R.id.right).performClick();
        // Only checks that some intent was started from the host, not which one.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shortNoticeLeftButtonOpensTheIntroduction() {
        ShortDialog dialog = new ShortDialog(activity);
        dialog.show();
        assertEquals(activity.getString(R.string.short_title), text(dialog, R.id.title));
        dialog.findViewById(R.id.left).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void kickAsksToLogInAgain() {
        KickDialog dialog = new KickDialog(activity);
        dialog.show();
        assertEquals("您的账号已在其他设备上登录，请重新登录", text(dialog, R.id.content));
        dialog.findViewById(R.id.right).performClick();
        // The login screen is compared by its class name as a string.
        assertEquals("com.sina.ggt.me.login.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tokenExpiredShowsItsTitle() {
        TokenExpiredDialog dialog = new TokenExpiredDialog(activity);
        dialog.show();
        assertEquals("您的登录已过期，请重新登录", text(dialog, R.id.title));
        // The token-expired form shows only the right button.
        assertEquals(View.GONE, visibility(dialog, R.id.left));
    }

    @Test
    public void payExpiredOpensTheVipSale() {
        PayExpiredDialog dialog = new PayExpiredDialog(activity);
        dialog.show();
        assertEquals("查看VIP专享", text(dialog, R.id.right));
        dialog.findViewById(R.id.right).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void paySuccessFinishesTheActivity() {
        PaySuccessDialog dialog = new PaySuccessDialog(activity);
        dialog.show();
        assertEquals("支付成功", text(dialog, R.id.content));
        dialog.findViewById(R.id.right).performClick();
        // The right button finishes the host activity, not just the dialog; the activity belongs
        // to this test instance alone.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void certifyAsksAnUnrecognisedUserToRecognise() {
        boolean[] certificate = {false};
        CertifyDialog dialog = new CertifyDialog(activity);
        dialog.setOnClickCertificateListener(() -> certificate[0] = true);
        dialog.show();
        assertEquals(activity.getString(R.string.text_recognise_tip), text(dialog, R.id.title));
        assertEquals(activity.getString(R.string.text_go_recognise), text(dialog, R.id.right));
        dialog.findViewById(R.id.right).performClick();
        assertTrue(certificate[0]);
    }

    @Test
    public void gotoWechatAsksForThePermission() {
        GotoWechatDialog dialog = new GotoWechatDialog(activity);
        dialog.show();
        assertEquals(activity.getString(R.string.dialog_live_request_permission), text(dialog, R.id.content));
        assertEquals(activity.getString(R.string.connect_csr), text(dialog, R.id.right));
    }

    @Test
    public void phoneDialogShowsTheHotline() {
        PhoneDialog dialog = new PhoneDialog(activity);
        dialog.setTitle("联系客服");
        // Takes spannable text; the view's plain string is compared below.
        dialog.setPhoneNum(new android.text.SpannableString("400-000-0000"));
        dialog.show();
        assertEquals("联系客服", text(dialog, R.id.tv_title));
        assertEquals("400-000-0000", text(dialog, R.id.tv_phone_num));
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void liveHallDialogShowsTheBannerAndCloses() {
        LiveHallDialog dialog = new LiveHallDialog(activity);
        dialog.setImageUrl("http://localhost/banner.png");
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void advertisementWithoutAnImageIsNotShown() {
        AdvertisementDialog dialog = new AdvertisementDialog(activity);
        // show() does nothing while no image URL is set: this first call leaves the dialog hidden,
        // and the second, after setImageUrl, shows it.
        dialog.show();
        assertFalse(dialog.isShowing());
        dialog.setImageUrl("http://localhost/ad.png");
        dialog.show();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void advertisementClosedRightAfterATapOnItsImageOpensNothing() throws InterruptedException {
        int[] opened = {0};
        AdvertisementDialog dialog = new AdvertisementDialog(activity);
        dialog.setImageUrl("http://localhost/ad.png");
        dialog.setAdvertisementDialogListener(new AdvertisementDialog.AdvertisementDialogListener() {
            public void onAdClick() { opened[0]++; }
            public void onDialogClose() { }
            public void onLoadFailed() { }
            public void onResourceReady() { }
        });
        dialog.show();
        // Waits until the close button is visible, then taps the image.
        waitFor(() -> dialog.findViewById(R.id.iv_close).getVisibility() == View.VISIBLE);
        dialog.findViewById(R.id.iv_image).performClick();
        // Advances simulated time 200 ms, closes the dialog, then advances 500 ms more so any
        // delayed work can run; onAdClick must still never have been called.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        dialog.findViewById(R.id.iv_close).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(0, opened[0]);
    }

    @Test
    public void userProtocolLinksThePrivacyPolicyAndReportsRefusal() {
        boolean[] refused = {false};
        UserProtocolDialog dialog = new UserProtocolDialog(activity);
        dialog.setUserProtocolDialogClickListener(new UserProtocolDialog.UserProtocolDialogClickListener() {
            @Override
            public void leftClick() {
                refused[0] = true;
            }

            @Override
            public void rightClick() {
            }
        });
        dialog.show();
        // The content text must include the linked policy title.
        assertTrue(dialog.getTvContent().getText().toString().contains("《隐私政策》"));
        // When first shown, the right button is disabled.
        assertFalse(dialog.findViewById(R.id.user_protocol_right).isEnabled());
        dialog.findViewById(R.id.user_protocol_left).performClick();
        assertTrue(refused[0]);
        // Refusing reports through leftClick but leaves the dialog showing.
        assertTrue(dialog.isShowing());
    }

    /**
     * Polls for up to 10 seconds of wall time, idling the main looper every 50 ms so callbacks
     * posted from background threads get delivered. It returns without error on timeout, so the
     * caller's next assertion decides the outcome.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void goldStockFetchesItsAdThenCloses() throws Exception {
        StubServer.start();
        boolean[] copied = {false};
        GoldStockDialog dialog = new GoldStockDialog(activity);
        dialog.setCopyWechatClickListener(() -> copied[0] = true);
        dialog.show();
        // the advert of user.json is fetched, then its image is loaded in place of the progress
        waitFor(() -> ((ImageView) dialog.findViewById(R.id.iv_image)).getDrawable() != null);
        // Asserted again because waitFor does not fail by itself.
        assertNotNull(((ImageView) dialog.findViewById(R.id.iv_image)).getDrawable());
        dialog.findViewById(R.id.tv_copy_wx_num).performClick();
        assertTrue(copied[0]);
        // Idles so any work posted by the copy tap runs before the close button is tapped.
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Counts events received while this instance is registered on EventBus; it starts at zero
     * because each test has a fresh instance.
     */
    private int followStates;

    @Subscribe
    public void onFollowState(ProfessorAttentionStateInfo state) {
        followStates++;
    }

    @Test
    public void professorInfoShowsTheProfessorAndFollowsThroughTheServer() throws Exception {
        // professor 7 of live.json: 3 follows and 2 followers
        StubServer.start();
        ProfessorInfoDialog dialog = new ProfessorInfoDialog(activity);
        dialog.setProfessorInfoListener(() -> true);
        dialog.show();
        // Called after show with an empty first argument and id 7; the name and counts then arrive
        // asynchronously.
        dialog.setShowProfessorId("", 7);
        waitFor(() -> "王老师".equals(text(dialog, R.id.tv_professor_name)));
        assertEquals("王老师", text(dialog, R.id.tv_professor_name));
        // The label sums the two counts: 3 follows plus 2 followers gives 5.
        assertEquals("5关注", text(dialog, R.id.tv_attention_number));
        // Registered only now, so states posted while loading are not counted.
        EventBus.getDefault().register(this);
        dialog.findViewById(R.id.tv_pay_attention).performClick();
        // The button text changes at once on tap, before any server reply.
        assertEquals("已关注", text(dialog, R.id.tv_pay_attention));
        // the tap's own state, then the server's answer
        waitFor(() -> followStates == 2);
        EventBus.getDefault().unregister(this);

        // shown again, the server counts the new follower
        ProfessorInfoDialog again = new ProfessorInfoDialog(activity);
        again.show();
        again.setShowProfessorId("", 7);
        // After the follow, the server's count is 6, one more than the earlier 5, and the button
        // starts in the followed state.
        waitFor(() -> "6关注".equals(text(again, R.id.tv_attention_number)));
        assertEquals("6关注", text(again, R.id.tv_attention_number));
        assertEquals("已关注", text(again, R.id.tv_pay_attention));
    }
}
