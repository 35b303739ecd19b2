/*
 * Checks SkinManager through the instance getInstance returns; every test initialises it with the
 * application, and tearDown puts it back on the system theme. The first test loads the dark skin
 * with a loader listener and an attached ISkinUpdate screen. It then checks colour lookups, that
 * init keeps the chosen skin, and that a detached screen gets no further update. The other tests
 * check a failed load of an unknown skin, and SkinInflaterFactory recolouring the views it tracks
 * when applySkin is called.
 */
package com.sina.ggt.skin;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.sina.ggt.R;
import com.sina.ggt.skin.listener.ILoaderListener;
import com.sina.ggt.skin.listener.ISkinUpdate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SkinManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same instance is used by every test, which is why tearDown restores the system theme on
     * it after each one.
     */
    private final SkinManager skin = SkinManager.getInstance();
    /**
     * Collects the loader listener's callbacks in order, so a test can compare the whole sequence
     * as one string. JUnit creates a new test instance for each test, so each test starts with an
     * empty list.
     */
    private final List<String> events = new ArrayList<>();
    private final ILoaderListener listener = new ILoaderListener() {
        public void onStart() { events.add("start"); }
        public void onSuccess() { events.add("success"); }
        public void onFailed() { events.add("failed"); }
    };

    @After
    public void tearDown() {
        // Restores the system theme after each test, so a dark skin loaded in one test does not
        // change the colours the next one expects.
        skin.restoreSystemTheme();
    }

    /**
     * Reads the colour straight from the app's resources, as the expected value to compare with
     * what SkinManager resolves.
     */
    private int color(int id) {
        return app.getResources().getColor(id);
    }

    @Test
    public void darkSkinSwapsResourcesTellsScreensAndSurvivesRestart() {
        skin.init(app);
        assertFalse(skin.isExternalSkin());
        // Before any skin is loaded, getColor returns the plain resource colour.
        assertEquals(color(R.color.ggt_bg_title_bar), skin.getColor(R.color.ggt_bg_title_bar));
        final List<SkinTheme> updates = new ArrayList<>();
        ISkinUpdate screen = new ISkinUpdate() {
            public void onThemeUpdate(SkinTheme skinTheme) { updates.add(skinTheme); }
        };
        skin.attach(screen);

        // The listener events are checked right after the call without draining the looper, so
        // loadSkin must report start and then success synchronously.
        skin.loadSkin(skin.getTheme("dark"), listener);
        assertEquals("[start, success]", events.toString());
        assertTrue(skin.isExternalSkin());
        // With the dark skin active, a colour request resolves to its _dark counterpart.
        assertEquals(color(R.color.ggt_bg_title_bar_dark), skin.getColor(R.color.ggt_bg_title_bar));
        // no dark variant: the resource itself
        assertEquals(color(R.color.main_tab_text_normal), skin.getColor(R.color.main_tab_text_normal));
        assertEquals("dark", updates.get(0).name);

        // The screen is detached before the restore, so it sees only the dark update and the count
        // stays at one.
        skin.detach(screen);
        // A second init must bring back the dark skin, as it would after a restart.
        skin.init(app);
        assertEquals("dark", skin.getCurrentSkin().name);

        skin.restoreDefaultTheme(listener);
        assertFalse(skin.isExternalSkin());
        assertEquals(color(R.color.ggt_bg_title_bar), skin.getColor(R.color.ggt_bg_title_bar));
        assertEquals(1, updates.size());
    }

    @Test
    public void unknownSkinFailsAndKeepsCurrent() {
        skin.init(app);
        // An unknown name produces a failed load, and the default skin stays in place.
        skin.loadSkin(skin.getTheme("no_such_skin"), listener);
        assertEquals("[start, failed]", events.toString());
        assertFalse(skin.isExternalSkin());
    }

    @Test
    public void factoryRecolorsSkinEnabledViewsOnApply() {
        skin.init(app);
        SkinInflaterFactory factory = new SkinInflaterFactory();
        // A cloned inflater is used so that setting the factory leaves the context's own inflater
        // alone, since LayoutInflater accepts a factory only once.
        LayoutInflater inflater = LayoutInflater.from(app).cloneInContext(app);
        inflater.setFactory(factory);
        View root = inflater.inflate(R.layout.activity_main, null);
        View tabs = root.findViewById(R.id.ll_tab_container);
        View shadow = root.findViewById(R.id.bottom_shadow);
        // Registers a view the layout did not mark, naming the attribute and the colour resource
        // to apply again on each skin change.
        factory.dynamicAddSkinEnableView(app, shadow, "background", R.color.ggt_trade_refresh_bg);

        // Loading the skin does not recolour views by itself; applySkin resolves each tracked
        // view's attribute again through the manager.
        skin.loadSkin(skin.getTheme("dark"));
        factory.applySkin();
        assertEquals(color(R.color.main_tab_bg_dark), ((ColorDrawable) tabs.getBackground()).getColor());
        assertEquals(color(R.color.ggt_trade_refresh_bg_dark), ((ColorDrawable) shadow.getBackground()).getColor());

        // Back on the system theme, applySkin must return the tracked views to their plain
        // colours.
        skin.restoreSystemTheme();
        factory.applySkin();
        assertEquals(color(R.color.main_tab_bg), ((ColorDrawable) tabs.getBackground()).getColor());
    }
}
