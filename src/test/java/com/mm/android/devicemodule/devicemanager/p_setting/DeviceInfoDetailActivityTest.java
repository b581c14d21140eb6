/*
 * Checks the device info page against a device saved in the cache with a four-line name and model
 * "IPC-C26". The test compares the shown text with deviceInfoString(). It then types into the
 * search field: a match scrolls the text to the top of the matching line, and text with no match
 * scrolls it back to 0. Finally it builds the page without an intent extra and expects it to be
 * finishing. stop() destroys the page and deletes the cached device.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Layout;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import core.global.context.env.AppContextProvider;

/**
 * The device info page (DEV-71) shows the cached device's info text; a search scrolls the text to the line of the
 * first match, and back to the top when nothing matches. Without a device id it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoDetailActivityTest {
    /**
     * The id is both saved in the test and deleted in stop(), so the cache holds no leftover
     * device for other tests.
     */
    private static final String ID = "4K0000INF0001";
    private ActivityController<DeviceInfoDetailActivity> page;

    @After
    public void stop() {
        if (page != null) {
            page.pause().stop().destroy();
        }
        ProviderLocator.getDeviceCacheManager().deleteDeviceById(ID);
    }

    @Test
    public void theInfoTextIsShownAndASearchScrollsToTheMatch() {
        // The app context is set before the cache is used.
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        DHDevice device = new DHDevice();
        device.setDeviceId(ID);
        // a name over several lines puts the model further down the page
        device.setName("Hall camera\nupstairs\nnear the door\nfacing the stairs");
        device.setDeviceModel("IPC-C26");
        ProviderLocator.getDeviceCacheManager().saveDevice(device);
        page = Robolectric.buildActivity(DeviceInfoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceInfoDetailActivity.class).putExtra("device_id", ID)).setup();
        ShadowLooper.idleMainLooper();
        TextView info = page.get().findViewById(R.id.device_info_detail);
        assertEquals(device.deviceInfoString(), info.getText().toString());

        EditText search = page.get().findViewById(R.id.device_list_search_view);
        // Setting the text alone triggers the search; no submit is sent.
        search.setText("model=IPC-C26");
        Layout layout = info.getLayout();
        // Line of the first match's offset; line > 0 proves the long name pushed it below the
        // first line, so a scroll can actually be seen.
        int line = layout.getLineForOffset(info.getText().toString().indexOf("model=IPC-C26"));
        assertTrue(line > 0);
        // The scroll lands exactly on the top of the matching line.
        assertEquals(layout.getLineTop(line), info.getScrollY());

        search.setText("no such text");
        assertEquals(0, info.getScrollY());

        // Without a device_id extra the page finishes during setup.
        assertTrue(Robolectric.buildActivity(DeviceInfoDetailActivity.class).setup().get().isFinishing());
    }
}
