package com.sina.ggt;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensTheTabItIsAskedForAndIgnoresUnknownTabs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.KEY_SELECTED_TAB, MainActivity.TAB_ME);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        assertEquals(MainActivity.TAB_ME, main.getSelectedTab());
        assertTrue(main.me.isSelected());
        assertFalse(main.home.isSelected());

        controller.newIntent(new Intent().putExtra(MainActivity.KEY_SELECTED_TAB, MainActivity.TAB_TRADE));
        assertEquals(MainActivity.TAB_TRADE, main.getSelectedTab());
        assertTrue(main.getTabFragment(MainActivity.TAB_ME).isHidden());

        main.switchToTab(5);
        assertEquals(MainActivity.TAB_TRADE, main.getSelectedTab());

        main.ishowTradeIcon(false);
        assertEquals(View.GONE, main.trade.getVisibility());
    }
}
