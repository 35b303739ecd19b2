/*
 * Writes the two home bundles into the weex_patch folder under the application's files directory
 * before MainActivity is built, so they are present when the activity sets up its tabs. Then it
 * checks that the home tab is a visible WeexHomeFragment whose URL argument is a file URL to
 * homepage.js.
 */
package com.sina.ggt.newhome;

import android.support.v4.app.Fragment;

import com.sina.ggt.MainActivity;
import com.sina.ggt.support.weex.WeexFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** With the home bundles patched into the app's files, MainActivity's home tab is the Weex home rendering homepage.js. */
@RunWith(RobolectricTestRunner.class)
public class WeexHomeFragmentTest {

    @Test
    public void patchedHomeBundlesShowTheWeexHome() throws Exception {
        File patches = new File(RuntimeEnvironment.getApplication().getFilesDir(), "weex_patch");
        // mkdirs creates the folder in the test's files directory; the writes below would fail
        // without it.
        patches.mkdirs();
        File page = new File(patches, "homepage.js");
        Files.write(page.toPath(), "// home".getBytes("UTF-8"));
        Files.write(new File(patches, "hometab.js").toPath(), "// tab".getBytes("UTF-8"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = main.getTabFragment(MainActivity.TAB_HOME);
        assertTrue(home instanceof WeexHomeFragment);
        assertTrue(home.isVisible());
        // Only the file's path is asserted, not its content.
        assertEquals("file://" + page.getAbsolutePath(), home.getArguments().getString(WeexFragment.KEY_URL));
    }
}
