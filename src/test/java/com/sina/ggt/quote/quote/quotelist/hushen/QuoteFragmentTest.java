package com.sina.ggt.quote.quote.quotelist.hushen;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.sina.ggt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A股, the last page of the market lists: the index row and the four ranking groups. */
@RunWith(RobolectricTestRunner.class)
public class QuoteFragmentTest {

    @Test
    public void showsTheIndexRowAndTheFourRankingGroups() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new QuoteFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.recycler_view);
        assertEquals(5, list.getAdapter().getItemCount());
    }
}
