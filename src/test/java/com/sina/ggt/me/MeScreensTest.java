package com.sina.ggt.me;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.ggt.BuildConfig;
import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.sina.ggt.TestHost.tappable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the Me tab opens, each started as MeFragment starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class MeScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aboutUsShowsTheVersion() {
        AboutUsActivity activity = Robolectric.setupActivity(AboutUsActivity.class);
        assertEquals("关于我们", ((TextView) activity.findViewById(R.id.tv_title_center)).getText().toString());
        TextView version = activity.findViewById(R.id.tv_version);
        assertTrue(version.getText().toString().contains(BuildConfig.VERSION_NAME));
        // the app's name and the version stand under the logo, whole on screen
        ViewGroup page = (ViewGroup) version.getParent();
        TextView name = (TextView) page.getChildAt(page.indexOfChild(version) - 1);
        assertEquals(context.getString(R.string.app_name), name.getText().toString());
        assertTrue(tappable(name) && tappable(version));
        assertBackCloses(activity);
    }

    @Test
    public void setUpClearsTheCacheAndOpensTheAgreements() {
        SetUpActivity activity = Robolectric.setupActivity(SetUpActivity.class);
        assertEquals("设置", ((TextView) activity.findViewById(R.id.tv_title_center)).getText().toString());
        activity.findViewById(R.id.rl_clear_cache).performClick();
        assertEquals(context.getString(R.string.clear_cache_done), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.rl_user_service_deal).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertBackCloses(activity);
    }

    /** The title bar's back icon, whole on screen, closes the page, as the device's back does. */
    private static void assertBackCloses(Activity page) {
        View back = page.findViewById(R.id.iv_title_left);
        assertTrue(tappable(back));
        back.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void orderedServiceShowsItsTitleAndUpgrades() {
        OrderedServicesActivity activity = Robolectric.buildActivity(OrderedServicesActivity.class,
                OrderedServicesActivity.buildIntent(context, "Level-2", "https://localhost/level2")).setup().get();
        assertEquals("Level-2", ((TextView) activity.findViewById(R.id.tv_lastest_update)).getText().toString());
        activity.findViewById(R.id.tv_upgrade).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
