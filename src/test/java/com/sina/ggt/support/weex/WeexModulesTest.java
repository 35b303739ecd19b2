/*
 * Calls the app's Weex modules directly, the way the engine would, after giving each one an
 * instance bound to a plain FragmentActivity. The tab bar module's jump link must start
 * MainActivity on tab 4. The share module must show the share sheet and answer cancel through its
 * callback when the sheet is closed. The environment module must report the client type, bundle id
 * and switched theme. The sensors module must answer with the event map it was given.
 */
package com.sina.ggt.support.weex;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.sina.ggt.MainActivity;
import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.support.sharesdk.ShareFragment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The native modules a Weex page calls, each called as the engine calls it: on an instance of the page's activity. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class WeexModulesTest {
    /**
     * JUnit creates a new test instance per method, so each test gets its own activity, and every
     * module instance in it points at this activity.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * Sets the instance field the engine would fill before a module call; the generic type hands
     * back the concrete module so its own methods can be called.
     */
    private <T extends com.taobao.weex.common.WXModule> T module(T module) {
        module.mWXSDKInstance = new WXSDKInstance(activity);
        return module;
    }

    @Test
    public void tabBarModuleFollowsTheJumpLink() {
        Map<String, Object> tab = new HashMap<>();
        tab.put("jump", "ytx://com.nortevio.newbee/me");
        module(new WeexTabBarModule()).didSelectTab(tab);
        // The start is looked up in the application's record of started activities, not the
        // activity's.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(4, main.getIntExtra(MainActivity.KEY_SELECTED_TAB, -1));
    }

    @Test
    public void shareModuleOpensTheShareSheetAndAnswersCancel() {
        List<Object> answers = new ArrayList<>();
        Map<String, Object> info = new HashMap<>();
        info.put("title", "标题");
        info.put("content", "内容");
        info.put("url", "https://a.example/x");
        module(new NBShareModule()).shareWithInfo(info, new JSCallback() {
            @Override
            public void invoke(Object data) {
                // The callback data is a map, and only its result entry is recorded.
                answers.add(((Map) data).get("result"));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
            }
        });
        ShadowLooper.idleMainLooper();
        ShareFragment sheet = (ShareFragment) activity.getSupportFragmentManager().findFragmentByTag("ShareFragment");
        // Closing the sheet through its close button is what produces the cancel answer.
        sheet.getView().findViewById(R.id.iv_close).performClick();
        // No idling happens after the click, so the answer has to arrive synchronously with it.
        assertEquals("[cancel]", answers.toString());
    }

    @Test
    public void envModuleTellsTheClientAndSwitchesTheTheme() {
        NBEnvMoudle env = module(new NBEnvMoudle());
        assertEquals("Android", env.getClientType());
        assertEquals("com.sina.ggt", env.getBundleId());
        // The main looper is idled so that any work posted by the switch runs before the theme is
        // read back.
        env.switchTheme("dark");
        ShadowLooper.idleMainLooper();
        assertEquals("dark", env.getCurrentTheme());
        // SkinManager is a shared singleton, so the theme is restored here; otherwise later tests
        // would start in the dark theme.
        SkinManager.getInstance().restoreSystemTheme();
    }

    @Test
    public void sensorsModuleTracksAndAnswersWithTheSameMap() {
        List<Object> answers = new ArrayList<>();
        Map<String, Object> event = new HashMap<>();
        event.put("title", "行情");
        event.put("elementContent", "刷新");
        // The callback is expected to be called once, synchronously, before the assertions below.
        module(new NWBSensorsModule()).trackEvent(event, new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
            }
        });
        assertEquals(1, answers.size());
        // The answer is checked as the same event map by one of its values.
        assertEquals("刷新", ((Map) answers.get(0)).get("elementContent"));
    }
}
