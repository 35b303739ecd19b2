/*
 * Exercises ShareFragment through its static show method with a listener that records each outcome
 * as a word in a list, so a test can compare the whole sequence of callbacks. Showing goes through
 * the fragment manager, so the main looper is idled before the fragment is looked up by its tag.
 * The third test opens the sheet from ScreenShotPopWindow instead and checks that the pop-up hides
 * itself after a delay.
 */
package com.sina.ggt.support.sharesdk;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.sina.ggt.R;
import com.sina.ggt.support.webview.data.Share;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share sheet as the web page, the weex share module and the screenshot pop-up open it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShareFragmentTest {
    /**
     * JUnit builds a new test instance for each method, so every test gets a fresh activity and an
     * empty result list.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<String> results = new ArrayList<>();

    private final ShareFragment.OnShareListener listener = new ShareFragment.OnShareListener() {
        @Override
        public void onSuccess(HashMap<String, Object> hashMap) {
            results.add("success");
        }

        @Override
        public void onError(HashMap<String, Object> hashMap) {
            results.add("fail");
        }

        @Override
        public void onCancel(HashMap<String, Object> hashMap) {
            results.add("cancel");
        }
    };

    /**
     * Idling runs the pending fragment transaction before the lookup; the result is null once the
     * sheet has been dismissed, which the tests use to check that it closed.
     */
    private ShareFragment shown() {
        ShadowLooper.idleMainLooper();
        return (ShareFragment) activity.getSupportFragmentManager().findFragmentByTag("ShareFragment");
    }

    @Test
    public void sharingToWechatWithoutTheClientReportsFailAndCloses() {
        ShareFragment.show(activity.getSupportFragmentManager(), new Share("title", "content", "https://a.example/x"), listener);
        ShareFragment fragment = shown();
        assertNotNull(fragment);
        // No WeChat client is present in the test environment, so this share is expected to report
        // failure.
        fragment.getView().findViewById(R.id.tv_wechat).performClick();
        ShadowLooper.idleMainLooper();
        // Exactly one callback is expected; a second one would show up as a second entry in the
        // list.
        assertEquals("[fail]", results.toString());
        assertNull(shown());
    }

    @Test
    public void closingTheSheetReportsCancel() {
        // A share without a URL, made with the two-argument constructor.
        ShareFragment.show(activity.getSupportFragmentManager(), new Share("title", "content"), listener);
        shown().getView().findViewById(R.id.iv_close).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[cancel]", results.toString());
        assertNull(shown());
    }

    @Test
    public void screenshotPopupOpensTheShareSheetForTheImageAndHidesItself() {
        ScreenShotPopWindow pop = new ScreenShotPopWindow(activity, "/sdcard/shot.png");
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        assertTrue(pop.isShowing());
        // Clicking the pop-up's content view opens the share sheet on the same activity, with the
        // screenshot path as the image.
        pop.getContentView().performClick();
        ShareFragment fragment = shown();
        assertEquals("/sdcard/shot.png", ((Share) fragment.getArguments().getParcelable("share")).imageUrl);
        // Advances the main looper's clock by 5.2 seconds, by which time the pop-up must have
        // hidden itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5200));
        assertFalse(pop.isShowing());
    }
}
