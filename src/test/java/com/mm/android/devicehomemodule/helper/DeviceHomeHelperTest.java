/*
 * Checks how DeviceHomeHelper turns a DeviceTitleEntity into the rows of a home card. Channels are
 * padded to even counts with ChannelPlaceholderEntity. Accessories are padded to multiples of
 * three with ApPlaceholderEntity. Each ChannelEntity gets the alarm list stored under device id,
 * "_" and channel id.
 */
package com.mm.android.devicehomemodule.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mm.android.devicehomemodule.p_home.b.ApEntity;
import com.mm.android.devicehomemodule.p_home.b.ApPlaceholderEntity;
import com.mm.android.devicehomemodule.p_home.b.ChannelEntity;
import com.mm.android.devicehomemodule.p_home.b.ChannelPlaceholderEntity;
import com.mm.android.devicehomemodule.p_home.b.DeviceTitleEntity;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HOME-1: the rows of a device card on the home list. Channels come in pairs and accessories in rows of
 * three (small cards), padded with placeholders; each row carries the latest alarms kept under
 * deviceId + "_" + its id.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceHomeHelperTest {

    @Test
    public void channelRowsArePairedAndCarryTheirAlarms() {
        // Three channels 0, 1 and 2 on device D1.
        DHDevice device = device("D1");
        List<DHChannel> channels = new ArrayList<>();
        for (String id : new String[]{"0", "1", "2"}) {
            DHChannel channel = new DHChannel();
            channel.setDeviceId("D1");
            channel.setChannelId(id);
            channels.add(channel);
        }
        device.setNetChannels(channels);
        List<UniAlarmMessageInfo> alarms = Collections.singletonList(new UniAlarmMessageInfo());
        Map<String, List<UniAlarmMessageInfo>> map = new HashMap<>();
        // Only channel 1 has alarms, under the key "D1_1".
        map.put("D1_1", alarms);

        List<MultiItemEntity> rows = DeviceHomeHelper.buildChannelItemsPadded(title(device, map));

        // Three channels round up to a pair count of 4, so the fourth entry is a placeholder.
        assertEquals(4, rows.size());
        assertTrue(rows.get(3) instanceof ChannelPlaceholderEntity);
        // The channel at index 1 holds the very list from the map, not a copy.
        assertSame(alarms, ((ChannelEntity) rows.get(1)).getAlarmMessages());
        // Channel 0 has no key in the map, so its alarms stay null.
        assertNull(((ChannelEntity) rows.get(0)).getAlarmMessages());
    }

    @Test
    public void accessoryRowsFillRowsOfThree() {
        DHDevice device = device("G1");
        List<DHAp> aps = new ArrayList<>();
        // Four accessories a to d on hub G1.
        for (String id : new String[]{"a", "b", "c", "d"}) {
            DHAp ap = new DHAp();
            ap.setDeviceId("G1");
            ap.setApId(id);
            aps.add(ap);
        }
        device.setNetAps(aps);

        List<MultiItemEntity> rows = DeviceHomeHelper.buildApItemsPadded(title(device, null));

        // Four accessories round up to two rows of three, six entries, with a to d first and then
        // two placeholders.
        assertEquals(6, rows.size());
        assertEquals("d", ((ApEntity) rows.get(3)).getAp().getApId());
        assertTrue(rows.get(4) instanceof ApPlaceholderEntity && rows.get(5) instanceof ApPlaceholderEntity);
    }

    @Test
    public void aDeviceWithoutAccessoriesGetsNoRows() {
        DHDevice device = device("C1");
        device.setNetAps(new ArrayList<DHAp>());

        // An empty accessory list gives no rows and no placeholders.
        assertTrue(DeviceHomeHelper.buildApItemsPadded(title(device, null)).isEmpty());
        // A title with no device at all also gives an empty channel list.
        assertTrue(DeviceHomeHelper.buildChannelItemsPadded(new DeviceTitleEntity()).isEmpty());
    }

    /**
     * Sets only the id; channel and accessory lists are added by each test as needed.
     */
    private static DHDevice device(String id) {
        DHDevice device = new DHDevice();
        device.setDeviceId(id);
        return device;
    }

    /**
     * The alarm map may be null, as the accessory tests pass it.
     */
    private static DeviceTitleEntity title(DHDevice device, Map<String, List<UniAlarmMessageInfo>> alarms) {
        DeviceTitleEntity entity = new DeviceTitleEntity();
        entity.setDevice(device);
        entity.setAlarmMessageMap(alarms);
        return entity;
    }
}
