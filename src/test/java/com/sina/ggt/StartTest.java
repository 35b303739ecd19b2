package com.sina.ggt;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.sina.ggt.support.webview.WebViewActivity;
import com.sina.ggt.utils.AdvertiseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static com.sina.ggt.TestHost.agreeToProtocol;
import static com.sina.ggt.TestHost.leaveGuide;
import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does: the manifest's Application, its launcher activity (the user
 * protocol on the first start), then the activity the launcher opens; leaves the first-run guide
 * and saves the main screen; the next start shows the launch ad the first one fetched.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startShowsMainScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof NBApplication);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, PackageManager.MATCH_ALL);
        assertEquals(SplashActivity.class.getName(), launchers.get(0).activityInfo.name);

        // a device whose storage the app may write (where the launch ad is kept)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        agreeToProtocol();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        assertTrue(main.tabContainer.isShown());
        assertEquals(MainActivity.TAB_HOME, main.getSelectedTab());
        assertTrue(main.home.isSelected());
        assertNotNull(main.getTabFragment(MainActivity.TAB_HOME));

        // first start: the guide covers the main screen until its last page is left
        View guide = main.findViewById(R.id.fl_guide_container);
        assertTrue(guide.isShown());
        leaveGuide(main);

        main.quote.performClick();
        assertEquals(MainActivity.TAB_QUOTE, main.getSelectedTab());
        assertTrue(main.getTabFragment(MainActivity.TAB_QUOTE).isVisible());
        assertTrue(main.getTabFragment(MainActivity.TAB_HOME).isHidden());
        shadowOf(Looper.getMainLooper()).idle();
        main.home.performClick();
        assertEquals(MainActivity.TAB_HOME, main.getSelectedTab());

        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int[] pos = new int[2];
        main.tabContainer.getLocationInWindow(pos);
        // the tab bar is drawn: its white background at its left edge
        assertEquals(0xFFFFFFFF, bitmap.getPixel(2, pos[1] + main.tabContainer.getHeight() / 2));

        // the guide does not come back on the next start
        controller.pause().stop().destroy();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNull(again.findViewById(R.id.fl_guide_container));

        // next start: the splash shows the launch ad (home.json's MARKETING activity), a tap opens its page
        assertTrue(waitFor(() -> AdvertiseUtil.checkLaunchAdvertise(again) != null));
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ImageView ad = second.findViewById(R.id.iv_launch_ad);
        assertTrue(waitFor(() -> ad.getDrawable() != null));
        ad.performClick();
        Intent page = shadowOf(second).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void notAgreeingToTheProtocolClosesTheApp() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.user_protocol_left).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
