/*
 * Types a code into the diagnosis page's search bar and waits for the result list. The test then
 * checks the first row's name, lays the list out at 1080×1920 pixels, clicks the first row, and
 * expects WebViewActivity to be the next activity started.
 */
package com.sina.ggt.quote.examine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sina.ggt.R;
import com.sina.ggt.quote.examine.searchresult.ExSearchResultFragment;
import com.sina.ggt.quote.search.SearchTitleBar;
import com.sina.ggt.support.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.sina.ggt.TestHost.find;
import static com.sina.ggt.TestHost.row;
import static com.sina.ggt.TestHost.waitFor;
import static com.sina.ggt.quote.examine.ExamineActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 诊股 search: the typed code finds its stock (stock_search.json), whose row opens its diagnosis page. */
@RunWith(RobolectricTestRunner.class)
public class ExSearchResultFragmentTest {

    @Test
    public void aSearchResultOpensItsDiagnosisPage() throws Exception {
        ExamineActivity activity = open();
        ((SearchTitleBar) activity.findViewById(R.id.title_bar)).getEditText().setText("600519");
        // TestHost.find looks the results page up in the activity's fragment manager.
        ExSearchResultFragment results = find(activity.getSupportFragmentManager(), ExSearchResultFragment.class);
        RecyclerView list = results.getView().findViewById(R.id.recycler_view);
        // The waitFor result is not asserted; if it times out, the name check on the next line
        // fails instead.
        waitFor(() -> list.getAdapter().getItemCount() >= 1);
        assertEquals("贵州茅台", ((TextView) row(list, 0).findViewById(R.id.tv_stock_name)).getText().toString());
        // Measures and lays out the list by hand so that getChildAt(0) has a child view to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();

        // Reads the started intent from the activity's shadow; the check compares only its
        // component class name.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
    }
}
