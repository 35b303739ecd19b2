/*
 * Checks LazyFragment's user-visible state on a parent Page added to the activity and a child Page
 * added through the parent's child fragment manager. Page counts onUserVisible calls in shown, so
 * the counts trace each time the parent becomes visible again after a hide or a pause. The child's
 * state follows the parent's hide and also its own visible hint.
 */
package com.nortevio.appframework;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LazyFragmentTest {

    /**
     * Minimal LazyFragment whose presenter is a BasePresenter bound to the page, so the
     * presenter's visibility can be checked too.
     */
    public static class Page extends LazyFragment<BasePresenter<Object, Page>> {
        int shown;

        @Override
        protected BasePresenter<Object, Page> createPresenter() {
            return new BasePresenter<Object, Page>(this);
        }

        @Override
        protected void onUserVisible() {
            shown++;
        }
    }

    @Test
    public void userVisibleFollowsResumeHideHintAndParent() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        Page parent = new Page();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, parent).commitNow();
        Page child = new Page();
        // The child is added by tag with no container; the assertions below show it loses
        // visibility when the parent is hidden.
        parent.getChildFragmentManager().beginTransaction().add(child, "child").commitNow();
        assertTrue(parent.isUserVisible());
        assertTrue(parent.presenter.isUserVisible());
        assertTrue(child.isUserVisible());

        activity.getSupportFragmentManager().beginTransaction().hide(parent).commitNow();
        assertFalse(parent.presenter.isUserVisible());
        assertFalse(child.isUserVisible());

        activity.getSupportFragmentManager().beginTransaction().show(parent).commitNow();
        // Two calls: one on the first resume and one when the hidden parent is shown again.
        assertEquals(2, parent.shown);
        // The hint alone makes the child not visible while the parent stays shown.
        child.setUserVisibleHint(false);
        assertFalse(child.isUserVisible());

        controller.pause();
        assertFalse(parent.isUserVisible());
        controller.resume();
        // Pause then resume adds the third onUserVisible call.
        assertEquals(3, parent.shown);
    }
}
