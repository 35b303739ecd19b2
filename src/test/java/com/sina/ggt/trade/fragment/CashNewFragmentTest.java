/*
 * Checks, under Robolectric, that a CashNewFragment in a bare BaseActivity shows the text it gets
 * under the "title" argument and that its back button finishes the host.
 */
package com.sina.ggt.trade.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.sina.ggt.TestNBApplication;
import com.sina.ggt.trade.BaseActivity;
import com.sina.ggt.trade.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The new cash page shows the title it is handed; back closes its host. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class CashNewFragmentTest {

    @Test
    public void showsItsTitleAndBackClosesTheHost() {
        Bundle bundle = new Bundle();
        // The fragment reads this value under the key "title", and the same text is asserted on
        // tv_title below, so the two must change together.
        bundle.putString("title", "存入资金");
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        CashNewFragment fragment = new CashNewFragment();
        fragment.setArguments(bundle);
        // commitNow runs the transaction at once, so the fragment's views are in the activity
        // before the lookups below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals("存入资金", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        activity.findViewById(R.id.iv_back).performClick();
        // isFinishing turns true once finish() is called, so the back click can be seen without
        // the activity going away.
        assertTrue(activity.isFinishing());
    }
}
