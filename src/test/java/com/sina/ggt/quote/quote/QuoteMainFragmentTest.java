/*
 * Robolectric tests of the quote tab, each starting MainActivity on TAB_QUOTE through
 * openQuoteTab. The first test checks that the outer pager opens on page 0 with the choice lists.
 * Posting FuQuoteEvent on the default EventBus must then turn it to page 1, and the title bar's
 * radio buttons and the pager must follow each other both ways. The second test moves to page 1
 * with setPageIndex and checks that the market lists hold five pages, the last titled A股.
 */
package com.sina.ggt.quote.quote;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sina.ggt.MainActivity;
import com.sina.ggt.R;
import com.sina.ggt.TestHost;
import com.sina.ggt.eventbus.FuQuoteEvent;
import com.sina.ggt.quote.view.OptionalTitleBar;
import com.sina.ggt.quote.quote.choicelist.ChoiceListMainFragment;
import com.sina.ggt.quote.quote.quotelist.QuoteListMainFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.sina.ggt.TestHost.find;
import static com.sina.ggt.TestHost.tappable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quote tab of the main screen: the choice lists first, the market lists on the second page. */
@RunWith(RobolectricTestRunner.class)
public class QuoteMainFragmentTest {

    /**
     * The tab is chosen by an intent extra read during setup().
     */
    private static MainActivity openQuoteTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.KEY_SELECTED_TAB, MainActivity.TAB_QUOTE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling runs the work posted during setup, so the tab fragment exists before leaveGuide
        // and before the tests look it up.
        shadowOf(Looper.getMainLooper()).idle();
        TestHost.leaveGuide(main);
        return main;
    }

    @Test
    public void opensOnTheChoiceListsAndAFuturesQuoteEventTurnsToTheMarketLists() {
        MainActivity main = openQuoteTab();
        QuoteMainFragment quote = (QuoteMainFragment) main.getTabFragment(MainActivity.TAB_QUOTE);
        ViewPager pager = quote.getView().findViewById(R.id.vp_quote_main);
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(find(main.getSupportFragmentManager(), ChoiceListMainFragment.class));
        // the bar's left place (the 自选 bar's settings / cancel-sort) stays hidden: the quote tab uses none
        assertFalse(quote.getView().findViewById(R.id.title_bar_left_container).isShown());

        // The page is checked right after the post with no looper idle, so the turn has to happen
        // during the post itself.
        EventBus.getDefault().post(new FuQuoteEvent());
        assertEquals(1, pager.getCurrentItem());
        // the title bar's 精选 and 行情 follow the pages, and a tap on either turns to its page
        RadioGroup tabs = ((OptionalTitleBar) quote.getView().findViewById(R.id.title_bar)).getTopRadioGroup();
        // The checked button is found by its id and its text is compared, which shows that the
        // radio group followed the pager's move and not a click.
        assertEquals("行情", ((RadioButton) tabs.findViewById(tabs.getCheckedRadioButtonId())).getText().toString());
        // tappable checks that the button is on screen first, because performClick fires its
        // listener even on a view the user could not reach.
        assertTrue(tappable(tabs.getChildAt(0)));
        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("精选", ((RadioButton) tabs.findViewById(tabs.getCheckedRadioButtonId())).getText().toString());
        assertTrue(tappable(tabs.getChildAt(1)));
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void marketListsHaveFivePagesFromFuturesToAShares() {
        MainActivity main = openQuoteTab();
        ((QuoteMainFragment) main.getTabFragment(MainActivity.TAB_QUOTE)).setPageIndex(1);
        // Idling lets the page change attach its fragment before find looks for
        // QuoteListMainFragment.
        shadowOf(Looper.getMainLooper()).idle();
        QuoteListMainFragment lists = find(main.getSupportFragmentManager(), QuoteListMainFragment.class);
        ViewPager pages = lists.getView().findViewById(R.id.vp_quote_list_main);
        assertEquals(5, pages.getAdapter().getCount());
        // Index 4 is the last of the five titles, so A股 closes the row.
        assertEquals("A股", lists.getPageTitles()[4]);
        assertTrue(lists.isUserVisible());
    }
}
