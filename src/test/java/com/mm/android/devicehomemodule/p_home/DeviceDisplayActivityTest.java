/*
 * Checks the list display-mode page. A click on the small-mode layout must store that mode in
 * preferences under a key that includes the user id, post a DEVICE_DISPLAY_MODE_CHANGED
 * BundleEvent and mark the layout selected. A second instance of the page must then start with
 * small selected and big not. The test is registered on the default EventBus only around the click
 * and records event codes in events.
 */
package com.mm.android.devicehomemodule.p_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicehomemodule.R;
import com.mm.android.devicehomemodule.constract.DeviceMode;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import core.global.context.env.AppContextProvider;

/**
 * HOME-13: the display mode page stores the chosen list mode under the user's key and announces
 * it; a stored small mode is preselected.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDisplayActivityTest {
    /**
     * Codes of every BundleEvent that onEvent receives while the test is registered.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void init() {
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
    }

    @Subscribe
    public void onEvent(BundleEvent event) {
        events.add(event.getEventCode());
    }

    @Test
    public void tappingSmallStoresTheModeForTheUserAndAnnouncesIt() {
        DeviceDisplayActivity activity = Robolectric.buildActivity(DeviceDisplayActivity.class).setup().get();
        // Registering after setup means only events from the click are recorded. The finally block
        // unregisters even on failure, so the default bus keeps no subscriber for other tests.
        EventBus.getDefault().register(this);
        try {
            activity.findViewById(R.id.small_view_layout).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }

        assertEquals(DeviceMode.SMALL_DEVICE.getDeviceModeType(), storedMode());
        assertTrue(events.contains(BundleEvent.DEVICE_DISPLAY_MODE_CHANGED));
        assertTrue(activity.findViewById(R.id.small_view_layout).isSelected());

        // A fresh activity must read the stored mode back to preselect small.
        DeviceDisplayActivity again = Robolectric.buildActivity(DeviceDisplayActivity.class).setup().get();
        assertTrue(again.findViewById(R.id.small_view_layout).isSelected());
        assertTrue(!again.findViewById(R.id.big_view_layout).isSelected());
    }

    private int storedMode() {
        long userId = ProviderLocator.getAccountProvider().getUserId();
        // The key is devListModeKey, an underscore and the user id; for example, user id 42 gives
        // devListModeKey + "_42".
        return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication())
                .getInt(DeviceHomeHelper.devListModeKey + "_" + userId);
    }
}
