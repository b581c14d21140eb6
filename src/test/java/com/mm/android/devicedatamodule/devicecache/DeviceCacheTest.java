/*
 * Exercises three singleton caches: DeviceCache, GroupDeviceCache and IotCache. Putting a device
 * under a group merges channels with the cached copy, while addDevice replaces the copy as it is.
 * Group device entries merge channel id lists and are removed when both lists are empty. IoT
 * lookups search every group key. A last test builds SDK login parameters from a cloud device
 * whose credentials are encrypted with the OEM config's secret key.
 */
package com.mm.android.devicedatamodule.devicecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.mobilecommon.p2pDevice.login.p2plogin.DeviceLoginParams;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.oemconfigmodule.config.OemConfig;
import core.global.context.env.AppContextProvider;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHGroupDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHIot;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The device caches of the device data module: a device put again in a group keeps the channels
 * that only the cached copy had, and group lists merge and drop device channels.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCacheTest {

    /**
     * The caches are process-wide singletons, so each test empties all three to keep earlier
     * entries out of the next test.
     */
    @After
    public void clear() {
        DeviceCache.getInstance().clear();
        GroupDeviceCache.getInstance().clear();
        IotCache.getInstance().clear();
    }

    @Test
    public void putDeviceOfAGroupKeepsChannelsOnlyTheCachedCopyHad() {
        DeviceCache cache = DeviceCache.getInstance();
        // The cached copy has channels 0 and 1, and the fresh one has 1 and 2, both under group 1.
        cache.putDevice(1, device("SN1", channel("0", "old 0"), channel("1", "old 1")));
        DHDevice fresh = device("SN1", channel("1", "new 1"), channel("2", "new 2"));

        cache.putDevice(1, fresh);

        // The fresh object itself becomes the cached one, and its own channel list is changed in
        // place. That is why the test helper gives it a mutable list.
        assertSame(fresh, cache.getDevice("SN1"));
        // Channel 0 exists only in the old copy and is carried over; channel 1 takes the fresh
        // name; channel 2 is new. The result is "old 0", "new 1", "new 2" in that order.
        assertEquals(Arrays.asList("old 0", "new 1", "new 2"), names(fresh.getChannels()));
    }

    @Test
    public void addDeviceReplacesTheCachedCopyAsItIs() {
        DeviceCache cache = DeviceCache.getInstance();
        cache.putDevice(1, device("SN1", channel("0", "old 0")));
        DHDevice fresh = device("SN1", channel("1", "new 1"));

        // Unlike putDevice, no merge happens, so the old channel 0 disappears.
        cache.addDevice(fresh);

        assertEquals(Collections.singletonList("new 1"), names(cache.getDevice("SN1").getChannels()));
    }

    @Test
    public void groupDeviceMergesChannelsAndGoesWhenItHasNone() {
        GroupDeviceCache cache = GroupDeviceCache.getInstance();
        cache.addOrMergeDevice(7, "SN1", new ArrayList<>(Arrays.asList("2")), new ArrayList<String>());
        // The second call uses a lower-case id, and the lookup below under "SN1" still finds one
        // merged entry.
        cache.addOrMergeDevice(7, "sn1", new ArrayList<>(Arrays.asList("10")), new ArrayList<String>());

        // The ids "2" and then "10" end up as the single string "10,2".
        assertEquals("10,2", ((DHGroupDeviceLite) cache.getDevice(7, "SN1")).getChannelIds());

        // Empty id lists for both arguments remove the entry entirely rather than leaving an empty
        // device.
        cache.updateDevice(7, "SN1", new ArrayList<String>(), new ArrayList<String>());
        assertNull(cache.getDevice(7, "SN1"));
    }

    @Test
    public void anIotIsFoundInWhicheverGroupHoldsIt() {
        IotCache cache = IotCache.getInstance();
        // The two IoT devices sit under different group keys, one under the module's INVALID_VALUE
        // and one under 5.
        cache.putIots(DeviceDataModuleHelper.INVALID_VALUE, new ArrayList<>(Arrays.asList(iot("IOT1", "pidLamp01"))));
        cache.putIots(5L, new ArrayList<>(Arrays.asList(iot("IOT2", "pidPlug01"))));

        assertEquals("IOT1", cache.getIotByDevice("IOT1").getDeviceId());
        // A lookup by device and product id must match both ids.
        assertEquals("IOT1", cache.getIotByProduct("IOT1", "pidLamp01").getDeviceId());
        assertEquals("IOT2", cache.getIotByDevice("IOT2").getDeviceId());
    }

    /**
     * DATA-6: the device SDK logs in to a cloud device with its stored user and password decrypted
     * under the app's key, on the media port its stream ability names, with the RTSP entry beside it.
     */
    @Test
    public void loginParamsCarryTheDecryptedCredentialsAndTheStreamPort() {
        Application app = RuntimeEnvironment.getApplication();
        // The context and OEM config must be loaded before getSecretKey, since the key comes from
        // that config resource.
        AppContextProvider.init(app);
        OemConfig.load(app, com.cpplusworld.eezo.R.raw.oem_config_server);
        String key = OemConfig.getInstance().getSecretKey();
        DHDevice device = device("4K0000AAA0001");
        device.setAccessType("PaaS");
        // The device id is passed as the third argument to encrypt, so decryption needs both the
        // key and this id.
        device.setDeviceUsername(StringUtils2.encrypt(key, "admin", "4K0000AAA0001"));
        device.setDevicePassword(StringUtils2.encrypt(key, "Admin1234", "4K0000AAA0001"));
        device.setAbility("RTSV2,TSV1");
        device.setPrivateMediaPort("9000");

        // The helper takes a list and returns one parameter set per device; only the first is
        // checked.
        DeviceLoginParams params = DeviceDataModuleHelper.buildLoginParams(Collections.singletonList(device)).get(0);

        assertEquals("admin", params.getUser());
        assertEquals("Admin1234", params.getPwd());
        assertEquals(9000, params.getPort());
        assertEquals(2, params.getExtP2PInfo().size());
        // The first extra P2P entry reuses the private media port 9000.
        assertEquals(9000, params.getExtP2PInfo().get(0).getDstPort());
        // The second entry's destination port is expected to be 25001.
        assertEquals(25001, params.getExtP2PInfo().get(1).getDstPort());
    }

    /**
     * Wraps the channels in a mutable ArrayList and sets an empty, non-null accessory list, so
     * merge code can add to them.
     */
    private static DHDevice device(String id, DHChannel... channels) {
        DHDevice device = new DHDevice();
        device.setDeviceId(id);
        device.setNetChannels(new ArrayList<>(Arrays.asList(channels)));
        device.setNetAps(new ArrayList<>());
        return device;
    }

    private static DHIot iot(String id, String productId) {
        DHIot iot = new DHIot();
        iot.setDeviceId(id);
        iot.setProductId(productId);
        return iot;
    }

    private static DHChannel channel(String id, String name) {
        DHChannel channel = new DHChannel();
        channel.setChannelId(id);
        channel.setChannelName(name);
        return channel;
    }

    /**
     * Keeps list order, so the assertions check channel order as well as content.
     */
    private static List<String> names(List<DHChannel> channels) {
        List<String> names = new ArrayList<>();
        for (DHChannel c : channels) {
            names.add(c.getChannelName());
        }
        return names;
    }
}
