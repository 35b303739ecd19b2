/*
 * Checks that an ActivityPresenter tracks its activity's lifecycle as the ActivityController moves
 * the activity through start, resume, pause, stop and destroy. It also checks that a subscription
 * added to the presenter stays subscribed through stop and is unsubscribed at destroy. The
 * presenter is built after create() and before start().
 */
package com.nortevio.mvp.framework.presenter;

import android.support.v4.app.FragmentActivity;

import com.nortevio.mvp.framework.model.Model2;
import com.nortevio.mvp.framework.view.MvpView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rx.Subscription;
import rx.subscriptions.Subscriptions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityPresenterTest {

    /**
     * Empty activity implementing MvpView, used as the presenter's view type.
     */
    public static class ScreenActivity extends FragmentActivity implements MvpView {
    }

    @Test
    public void followsItsActivityAndDropsSubscriptionsOnDestroy() {
        ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class).create();
        // Instantiated as an anonymous subclass with an empty body.
        ActivityPresenter<Model2, ScreenActivity> presenter = new ActivityPresenter<Model2, ScreenActivity>(controller.get()) {
        };
        Subscription subscription = Subscriptions.empty();
        presenter.addSubscription(subscription);
        assertFalse(presenter.isStart());

        controller.start().resume();
        assertTrue(presenter.isStart());
        assertTrue(presenter.isResume());

        controller.pause().stop();
        assertFalse(presenter.isResume());
        assertFalse(presenter.isStart());
        // Stopping leaves the subscription untouched; only destroy ends it.
        assertFalse(subscription.isUnsubscribed());

        controller.destroy();
        assertTrue(presenter.isDestroy());
        assertTrue(subscription.isUnsubscribed());
    }
}
