package com.sina.ggt.newhome.activity.teacharea;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sina.ggt.R;
import com.sina.ggt.utils.TeacherArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacherAreaActivityTest {

    @Test
    public void homeGridEntryOpensTheAreaWithItsTitleAndNews() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TeacherAreaActivity.start(1, host);
        Intent intent = shadowOf(host).getNextStartedActivity();

        TeacherAreaActivity activity = Robolectric.buildActivity(TeacherAreaActivity.class, intent).setup().get();

        assertEquals(TeacherArea.values()[1].getAreaName(),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.fl_news));
    }
}
