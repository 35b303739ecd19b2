/*
 * Exercises shared widgets one per test: view switching, pull-to-refresh, a footer wrapper, a
 * switch, a guide overlay, several dialogs and a pager tab strip. Each widget is built in code on
 * a FragmentActivity and driven through the calls its callers make. Widgets made in code rather
 * than inflated get onFinishInflate called by hand. Timed behaviour is settled by idling the main
 * looper or by waiting on a condition.
 */
package com.sina.ggt.widget;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sina.ggt.R;
import com.sina.ggt.TestHost;
import com.sina.ggt.httpprovider.data.StockEvent;
import com.sina.ggt.widget.tablayout.CustomTabPagerAdapter;
import com.sina.ggt.widget.tablayout.StripPagerTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.Arrays;

import static com.sina.ggt.TestHost.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The shared widgets, placed and driven as their callers do. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WidgetsTest {
    /**
     * JUnit creates a new test instance for each method, so every test gets its own set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void progressContentSwitchesBetweenLoadingErrorAndContent() {
        ProgressContent pc = new ProgressContent(activity);
        View content = new View(activity);
        pc.addView(content);
        // Called by hand because the layout is built in code; the test expects the error view to
        // sit at child index 2 afterwards.
        pc.onFinishInflate();
        int[] retries = {0};
        pc.setProgressItemClickListener(() -> retries[0]++);
        pc.showProgress();
        assertEquals(View.GONE, content.getVisibility());
        pc.showError();
        View error = pc.getChildAt(2);
        assertEquals(View.VISIBLE, error.getVisibility());
        // A tap on the error view is the retry hook: it runs the progress item click listener
        // once.
        error.performClick();
        assertEquals(1, retries[0]);
        pc.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void pullingTheListRefreshesUntilFinished() {
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        layout.addView(list);
        layout.setRefreshHeader(new HeaderRefreshView(activity));
        int[] refreshes = {0};
        layout.setOnRefreshListener(l -> refreshes[0]++);
        activity.setContentView(layout);
        // The drag pulls the list down far enough for the header to trigger a refresh; a second of
        // idle time lets the header's animation reach the refreshing state.
        drag(layout, 0, 1500);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, refreshes[0]);
        assertTrue(layout.isRefreshing());
        layout.finishRefresh();
        // finishRefresh starts the header's closing; two seconds of idle time let the layout
        // settle back to RefreshState.None.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(RefreshState.None, layout.getState());
    }

    @Test
    public void footerFollowsTheWrappedRowsAndCanBeCleared() {
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        };
        HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper(rows);
        wrapper.addFootView(new View(activity));
        // Three wrapped rows plus one footer make 4 items, with the footer at position 3 under a
        // view type of its own.
        assertEquals(4, wrapper.getItemCount());
        assertEquals(1, wrapper.getFootersCount());
        assertTrue(wrapper.getItemViewType(3) != wrapper.getItemViewType(0));
        wrapper.clearFooterView();
        assertEquals(3, wrapper.getItemCount());
    }

    @Test
    public void switchButtonTogglesOnClickAndReports() {
        SwitchButton button = new SwitchButton(activity);
        boolean[] reported = {false};
        button.setOnCheckedChangeListener((view, isChecked) -> reported[0] = isChecked);
        button.performClick();
        assertTrue(button.isChecked());
        assertTrue(reported[0]);
        // setChecked from code also reports to the listener, so the flag goes back to false.
        button.setChecked(false);
        assertFalse(reported[0]);
    }

    @Test
    public void guideShownAgainStillDrawsItsImage() {
        GuideView guide = new GuideView(activity);
        // Called by hand because the guide is built in code rather than inflated.
        guide.onFinishInflate();
        ArrayList<GuideView.GuideImageInfo> images = new ArrayList<>(Arrays.asList(new GuideView.GuideImageInfo(R.mipmap.circle_score, -1, -1)));
        guide.setGuideImages("key", images, "");
        // closing releases the image; the next showing draws the same resource
        guide.findViewById(guide.closeImgId).performClick();
        guide.setGuideImages("key", images, "");
        // A recycled bitmap here would mean the second showing reused the bitmap released by the
        // close tap.
        assertFalse(((BitmapDrawable) guide.getBackground()).getBitmap().isRecycled());
    }

    @Test
    public void stockEventsDialogListsEveryEvent() {
        StockEvent event = new StockEvent();
        event.setTitle("年度分红");
        event.setLabel("分红");
        // The second event has no title or label and still counts as a row, so the adapter holds 2
        // items.
        StockEventsDialog dialog = new StockEventsDialog(activity, Arrays.asList(event, new StockEvent()));
        dialog.show();
        assertEquals(2, dialog.getAdapter().getItemCount());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void copyWechatDialogCopiesTheAccountWhenShown() {
        CopyWechatDialog dialog = new CopyWechatDialog(activity);
        dialog.setWechat("ggt2018");
        dialog.setSource("领金股");
        dialog.setDialogTitleStr(activity.getString(R.string.copy_wechat_title_normal));
        dialog.show();
        assertEquals("ggt2018", ((TextView) dialog.findViewById(R.id.tv_wechat)).getText().toString());
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The account reaches the clipboard from show() alone, with no tap on the dialog.
        assertEquals("ggt2018", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void stripTabsFollowThePagerAndSelectOnClick() {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new TabsAdapter());
        StripPagerTabLayout tabs = new StripPagerTabLayout(activity);
        tabs.setViewPager(pager);
        // With getCustomTab returning null, the strip is expected to build text tabs from the page
        // titles, with the title in the tab's first child.
        assertEquals("B", ((TextView) tabs.getTab(1).getChildAt(0)).getText().toString());
        tabs.getTab(2).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    /**
     * A three-page adapter whose pages are blank views; its getCustomTab supplies no custom tab,
     * so the strip falls back to the page titles.
     */
    private static class TabsAdapter extends PagerAdapter implements CustomTabPagerAdapter {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles run upward from 'A': position 0 gives A, 1 gives B and 2 gives C.
            return String.valueOf((char) ('A' + position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a blank view added to the container and returned as its own key, which
            // isViewFromObject checks by identity and destroyItem removes.
            View view = new View(container.getContext());
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public View getCustomTab(int position, ViewGroup parent) {
            return null;
        }
    }

    @Test
    public void pictureDialogLoadsThePictureAndCloses() throws Exception {
        PictureDialog dialog = new PictureDialog(activity);
        dialog.show("http://localhost/picture.png");
        View loading = dialog.findViewById(R.id.lv_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // While the picture loads, the loading view shows and the save button stays hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_save).getVisibility());
        // no server has the picture: the loading view goes and a toast says so (before the next test starts)
        assertTrue(TestHost.waitFor(() -> loading.getVisibility() == View.GONE));
        assertEquals(activity.getString(R.string.picture_load_failed), ShadowToast.getTextOfLatestToast());
        // The close icon dismisses the dialog even after a failed load.
        dialog.findViewById(R.id.iv_dialog_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
