package com.sina.ggt.newhome.activity.teacharea;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sina.ggt.R;
import com.sina.ggt.utils.TeacherArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacherAreaActivityTest {

    @Test
    public void homeGridEntryOpensTheAreaWithItsTitleAndNews() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TeacherAreaActivity.start(1, host);
        Intent intent = shadowOf(host).getNextStartedActivity();

        TeacherAreaActivity activity = Robolectric.buildActivity(TeacherAreaActivity.class, intent).setup().get();

        assertEquals(TeacherArea.values()[1].getAreaName(),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // LiveRoutes: the area's club room (LiveRoomConfig.GHFZJLB, R10000001) by its number, named in live.json
        TextView liveTitle = activity.findViewById(R.id.tv_live_title);
        waitFor(() -> "股海方舟俱乐部".equals(liveTitle.getText().toString()));
        assertEquals("股海方舟俱乐部", liveTitle.getText().toString());
        TeachAreaNewsFragment news = (TeachAreaNewsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_news);
        assertNotNull(news);

        // NewsRoutes: news.json files one news under dingshizhou, the 盯市 column an inactive user gets
        waitFor(() -> news.getListAdapter().getData().size() == 1);
        RecyclerView list = news.getView().findViewById(R.id.rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("Zhou watching the market", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
