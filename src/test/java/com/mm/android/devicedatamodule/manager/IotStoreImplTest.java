/*
 * Checks IotStoreImpl, a singleton that keeps IoT devices in a local database. Each test starts by
 * releasing the store and deleting the rows of group INVALID_VALUE. Saves followed by release show
 * the rows persist, renames and deletes go by device and product id, and group 5 keeps nothing.
 */
package com.mm.android.devicedatamodule.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.mobilecommon.entity.device.DHIot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import core.global.context.env.AppContextProvider;

/**
 * The IoT store keeps the devices of the all-devices group in the local database: they outlive a
 * release of the store, and rename and delete go by device and product.
 */
@RunWith(RobolectricTestRunner.class)
public class IotStoreImplTest {
    /**
     * The same singleton is shared by all tests, so open resets it first.
     */
    private IotStoreImpl store;

    @Before
    public void open() {
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        store = IotStoreImpl.getInstance();
        // Releasing before deleting makes every test start from a store that reopens, with no rows
        // left from an earlier test.
        store.release();
        store.deleteIotsOfGroup(DeviceDataModuleHelper.INVALID_VALUE);
    }

    @Test
    public void savedIotsOutliveAReleaseAndTakeARename() {
        store.saveIotsOfGroup(DeviceDataModuleHelper.INVALID_VALUE, Arrays.asList(iot("D1", "P1", "Lamp"), iot("D2", "P2", "Plug")));
        // Reads after release must reopen the store, which shows the rows were persisted and not
        // just held in memory.
        store.release();

        store.renameIot("D1", "P1", "Desk lamp");

        assertEquals(2, store.getIotsOfGroup(DeviceDataModuleHelper.INVALID_VALUE).size());
        assertEquals("Desk lamp", store.getIot("D1", "P1").getName());
        // A lookup by device id alone finds the row without its product id.
        assertEquals("Plug", store.getIotByDevice("D2").getName());
    }

    @Test
    public void onlyTheAllDevicesGroupIsKept() {
        store.saveIotsOfGroup(5, Arrays.asList(iot("D3", "P3", "Siren")));

        // A save under group 5 leaves nothing readable, either by device and product or by the
        // group.
        assertNull(store.getIot("D3", "P3"));
        assertEquals(0, store.getIotsOfGroup(5).size());
    }

    @Test
    public void deleteIotRemovesOneProductAndDeleteDeviceIotsAll() {
        store.saveIot(iot("D1", "P1", "Lamp"));
        // One device id with two product ids makes two separate rows.
        store.saveIot(iot("D1", "P2", "Lamp sensor"));

        store.deleteIot("D1", "P1");
        // Only the P1 row goes; P2 under the same device stays.
        assertNull(store.getIot("D1", "P1"));
        assertEquals("Lamp sensor", store.getIot("D1", "P2").getName());

        // Removes every row of the device, whatever its product.
        store.deleteDeviceIots("D1");
        assertNull(store.getIotByDevice("D1"));
    }

    private static DHIot iot(String deviceId, String productId, String name) {
        DHIot iot = new DHIot();
        iot.setDeviceId(deviceId);
        iot.setProductId(productId);
        iot.setName(name);
        return iot;
    }
}
