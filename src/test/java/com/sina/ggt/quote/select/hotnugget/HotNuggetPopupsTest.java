/*
 * Checks two small popups on a bare Activity, with no data loading. MarketingDialog must show its
 * VIP title, and its right button must report a confirm to the listener. QuestionPop must be
 * showing the text it was given once it is anchored to a view.
 */
package com.sina.ggt.quote.select.hotnugget;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.ggt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The hot nugget screens' VIP prompt and question bubble. */
@RunWith(RobolectricTestRunner.class)
public class HotNuggetPopupsTest {

    @Test
    public void marketingDialogsRightButtonConfirms() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MarketingDialog dialog = new MarketingDialog(activity);
        // Records each callback by name, so the final string shows both which callback ran and
        // that only one ran.
        List<String> actions = new ArrayList<>();
        dialog.setOnActionListener(new MarketingDialog.OnActionListener() {
            @Override
            public void onClickConfirm() {
                actions.add("confirm");
            }

            @Override
            public void onClickCancel() {
                actions.add("cancel");
            }
        });
        dialog.show();
        assertEquals("开通vip即可使用筛选功能,获取更精准推荐", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // The right button must produce exactly one confirm and no cancel, giving the string
        // "[confirm]".
        dialog.findViewById(R.id.right).performClick();
        assertEquals("[confirm]", actions.toString());
    }

    @Test
    public void questionPopShowsItsTextUnderTheIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The icon is placed in a real content view with a 40 by 40 size, so the popup has an
        // attached, measured anchor to show under.
        FrameLayout root = new FrameLayout(activity);
        ImageView icon = new ImageView(activity);
        root.addView(icon, 40, 40);
        activity.setContentView(root);
        QuestionPop pop = new QuestionPop(activity, 1080);
        pop.setText("入选理由");
        pop.show(icon);
        assertTrue(pop.isShowing());
        assertEquals("入选理由", ((TextView) pop.getContentView().findViewById(R.id.tv_text)).getText().toString());
    }
}
