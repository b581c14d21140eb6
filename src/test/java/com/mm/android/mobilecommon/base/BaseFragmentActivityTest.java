/*
 * Runs a BaseFragmentActivity through its lifecycle with a Robolectric controller. It checks that
 * the activity is registered on the default EventBus while alive, that the loading state follows
 * showLoading and hideLoading, and that after destruction it is unregistered and reports itself
 * destroyed.
 */
package com.mm.android.mobilecommon.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest {
    @Test
    public void registeredOnTheEventBusWhileAliveAndLoadingDialogFollowsCalls() {
        ActivityController<BaseFragmentActivity> controller = Robolectric.buildActivity(BaseFragmentActivity.class).setup();
        BaseFragmentActivity activity = controller.get();
        assertTrue(EventBus.getDefault().isRegistered(activity));

        activity.showLoading();
        assertTrue(activity.isLoadingShowing());
        activity.hideLoading();
        assertFalse(activity.isLoadingShowing());

        // The steps follow Android's own teardown order, and the unregistration is asserted only
        // after destroy.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
        assertTrue(activity.isPageDestroyed());
    }
}
