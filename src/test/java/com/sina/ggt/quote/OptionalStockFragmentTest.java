package com.sina.ggt.quote;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sina.ggt.MainActivity;
import com.sina.ggt.R;
import com.sina.ggt.quote.view.OptionalTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OptionalStockFragmentTest {

    /**
     * The older watchlist tab, in the main screen's tab container as the main screen hosts its tabs:
     * the title bar's two buttons and the pager follow each other.
     */
    @Test
    public void titleBarTabsAndPagerFollowEachOther() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        OptionalStockFragment fragment = new OptionalStockFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitNow();
        ShadowLooper.idleMainLooper();

        ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.vp);
        RadioGroup tabs = ((OptionalTitleBar) fragment.getView().findViewById(R.id.title_bar)).getTopRadioGroup();
        assertEquals(OptionalStockFragment.TAB_OPTIONAL, pager.getCurrentItem());
        assertEquals(R.id.rb_optional, tabs.getCheckedRadioButtonId());

        ((RadioButton) tabs.findViewById(R.id.rb_quotation)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(OptionalStockFragment.TAB_QUOTATION, pager.getCurrentItem());

        pager.setCurrentItem(OptionalStockFragment.TAB_OPTIONAL);
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.rb_optional, tabs.getCheckedRadioButtonId());
    }
}
