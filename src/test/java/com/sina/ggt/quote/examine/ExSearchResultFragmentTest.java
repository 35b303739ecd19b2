package com.sina.ggt.quote.examine;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sina.ggt.R;
import com.sina.ggt.quote.examine.content.ContentFragment;
import com.sina.ggt.quote.examine.content.hot.HotExamineFragment;
import com.sina.ggt.quote.examine.content.optional.MyOptionalFragment;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;
import com.lorneza.data.Stock;
import com.sina.ggt.quote.examine.searchresult.ExSearchResultFragment;
import com.sina.ggt.quote.search.SearchTitleBar;
import com.sina.ggt.support.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 诊股 search: the typed code's result opens its diagnosis page. */
@RunWith(RobolectricTestRunner.class)
public class ExSearchResultFragmentTest {

    private static ExamineActivity open() {
        return Robolectric.buildActivity(ExamineActivity.class,
                ExamineActivity.buildIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            if (f.isAdded()) {
                T child = find(f.getChildFragmentManager(), type);
                if (child != null) return child;
            }
        }
        return null;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void aSearchResultOpensItsDiagnosisPage() throws Exception {
        ExamineActivity activity = open();
        ((SearchTitleBar) activity.findViewById(R.id.title_bar)).getEditText().setText("600519");
        ExSearchResultFragment results = find(activity.getSupportFragmentManager(), ExSearchResultFragment.class);
        RecyclerView list = results.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() >= 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
    }
}
