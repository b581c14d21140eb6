package com.mm.android.devicemodule.devicemanager.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.api.DeviceRouteApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The device module's provider as other modules reach it (DEV-73): the bound, sharable and
 * playable checks, and the settings opener that does nothing without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceActionRouterTest {
    private DeviceRouteApi provider;

    @Before
    public void setUp() {
        // ARouter is initialised with the test application before the provider is fetched; the
        // first test shows the fetched object is the router class.
        ARouter.init(RuntimeEnvironment.getApplication());
        provider = ProviderLocator.getDeviceModuleHelperProvider();
    }

    @Test
    public void theManifestRouteGivesTheRouter() {
        assertTrue(provider instanceof DeviceActionRouter);
    }

    @Test
    public void arcAndGatewayDevicesCountAsBound() {
        // A null device is not bound, and neither is WIFI alone. An ARC catalog is enough, and so
        // is AGW among comma-separated abilities.
        assertFalse(provider.isDeviceBound(null));
        assertTrue(provider.isDeviceBound(device("ARC", null, null)));
        assertTrue(provider.isDeviceBound(device(null, "AGW,WIFI", null)));
        assertFalse(provider.isDeviceBound(device(null, "WIFI", null)));
    }

    @Test
    public void onlyOwnedDevicesShareAndOnlyAwakeChannelsPlay() {
        // Sharing follows shareStatus: owner can share, share cannot.
        assertTrue(provider.isDeviceSharable(device(null, null, "owner")));
        assertFalse(provider.isDeviceSharable(device(null, null, "share")));

        DHChannel channel = new DHChannel();
        // A sleeping channel still counts as playable; an offline one does not.
        channel.setStatus("sleep");
        assertTrue(provider.isChannelPlayable(channel));
        channel.setStatus("offline");
        assertFalse(provider.isChannelPlayable(channel));
    }

    @Test
    public void settingsOpenNothingWithoutADevice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Neither a null nor an empty bundle may start an activity.
        provider.goDeviceSettings(activity, null);
        provider.goDeviceSettings(activity, new Bundle());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // An id for a device this test never cached is not reported online.
        assertFalse(provider.isDeviceOnlineCheck("SN1$0"));
    }

    /**
     * Builds a device with just the three fields the checks read; passing null leaves a field
     * unset.
     */
    private static DHDevice device(String catalog, String ability, String shareStatus) {
        DHDevice device = new DHDevice();
        device.setCatalog(catalog);
        device.setAbility(ability);
        device.setShareStatus(shareStatus);
        return device;
    }
}
