/*
 * Sets up each screen reachable from the Me tab on its own, then checks its title, its content and
 * the actions its controls trigger. TestHost helpers check tap reachability and the back icon.
 * Started activities are only recorded by Robolectric, so the assertions read intents rather than
 * the opened screens.
 */
package com.sina.ggt.me;

import android.content.Context;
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

import static com.sina.ggt.TestHost.backIconCloses;
import static com.sina.ggt.TestHost.tappable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the Me tab opens, each started as MeFragment starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class MeScreensTest {
    /**
     * The application context, used for string resources and to build the ordered-service intent.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aboutUsShowsTheVersion() {
        AboutUsActivity activity = Robolectric.setupActivity(AboutUsActivity.class);
        assertEquals("关于我们", ((TextView) activity.findViewById(R.id.tv_title_center)).getText().toString());
        TextView version = activity.findViewById(R.id.tv_version);
        // Uses contains rather than equals, because the version line may carry text around
        // BuildConfig.VERSION_NAME.
        assertTrue(version.getText().toString().contains(BuildConfig.VERSION_NAME));
        // the app's name and the version stand under the logo, whole on screen
        ViewGroup page = (ViewGroup) version.getParent();
        // Relies on layout order: the app name view is the sibling directly before the version
        // view in the same parent.
        TextView name = (TextView) page.getChildAt(page.indexOfChild(version) - 1);
        assertEquals(context.getString(R.string.app_name), name.getText().toString());
        assertTrue(tappable(name) && tappable(version));
        assertTrue(backIconCloses(activity));
    }

    @Test
    public void setUpClearsTheCacheAndOpensTheAgreements() {
        SetUpActivity activity = Robolectric.setupActivity(SetUpActivity.class);
        assertEquals("设置", ((TextView) activity.findViewById(R.id.tv_title_center)).getText().toString());
        activity.findViewById(R.id.rl_clear_cache).performClick();
        // No idling happens before this read, so the clear-cache click must show its done toast
        // synchronously.
        assertEquals(context.getString(R.string.clear_cache_done), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.rl_user_service_deal).performClick();
        // Only checks that some activity was started, not which one.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(backIconCloses(activity));
    }

    @Test
    public void orderedServiceShowsItsTitleAndUpgrades() {
        OrderedServicesActivity activity = Robolectric.buildActivity(OrderedServicesActivity.class,
                OrderedServicesActivity.buildIntent(context, "Level-2", "https://localhost/level2")).setup().get();
        assertEquals("Level-2", ((TextView) activity.findViewById(R.id.tv_lastest_update)).getText().toString());
        activity.findViewById(R.id.tv_upgrade).performClick();
        // As with the agreements row, only the fact that an activity started is checked.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
