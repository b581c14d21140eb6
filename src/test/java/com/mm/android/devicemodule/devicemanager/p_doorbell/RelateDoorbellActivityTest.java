/*
 * Robolectric test of the page that lists the doorbells linked to a chime, against a
 * StandInDevice. One path saves a chime record in the device cache, opens its settings page, finds
 * the row by its localised title and clicks it. It then builds the page from the intent that click
 * started. The other path opens the page directly by intent for an id with no links and waits for
 * the empty note. Both paths idle the main looper for 200 ms after setup so the page's first load
 * can start.
 */
package com.mm.android.devicemodule.devicemanager.p_doorbell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.devicemodule.devicemanager.p_setting.DeviceSettingActivity;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * DEV-41: a chime's settings page has a Link doorbell row, whose page lists the doorbells the cloud
 * stand-in links to the chime; a chime without links shows the empty note.
 */
@RunWith(RobolectricTestRunner.class)
public class RelateDoorbellActivityTest {
    private final StandInDevice device = new StandInDevice();

    @Before
    public void start() throws Exception {
        device.start();
    }

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void listsTheLinkedDoorbells() throws Exception {
        RelateDoorbellActivity<?> page = fromTheChimesSettings("CHM0000HHH0008");
        ListView list = page.findViewById(R.id.data_list_lv);
        // One linked doorbell is expected for chime CHM0000HHH0008.
        assertTrue(StandInDevice.waitFor(() -> list.getAdapter().getCount() == 1));
        View row = list.getAdapter().getView(0, null, list);
        // The row is built fresh from the adapter, and its single_text view holds the door's name.
        assertEquals("Front door", ((TextView) row.findViewById(R.id.single_text)).getText().toString());
        // While rows are present, the empty note stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.no_data_rl).getVisibility());

        // StandInDevice.DEVICE_ID is used as a chime id that has no linked doorbells.
        RelateDoorbellActivity<?> none = open(StandInDevice.DEVICE_ID);
        assertTrue(StandInDevice.waitFor(() -> none.findViewById(R.id.no_data_rl).getVisibility() == View.VISIBLE));
    }

    /** The chime's Link doorbell row, on the settings page its home card opens. */
    private static RelateDoorbellActivity<?> fromTheChimesSettings(String chimeId) throws Exception {
        // The chime record (catalog Chime, one channel, online, PaaS access) is put in the device
        // cache first, so the settings page opened for it has a device to read.
        DHDevice chime = new DHDevice();
        chime.setDeviceId(chimeId);
        chime.setCatalog("Chime");
        chime.setChannelNum(1);
        chime.setStatus("online");
        chime.setAccessType("PaaS");
        ProviderLocator.getDeviceCacheManager().saveDevice(chime);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The settings launch comes from a plain host activity, and Robolectric records the intent
        // it starts.
        DeviceHomeHelper.startDeviceSettings(home, chimeId, "", DeviceHomeHelper.ChildType.CHANNEL, Constants.DeviceSettingType.DEV_SETTING);
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The row is found by its visible title text, which is looked up from resources so the
        // match follows the current locale.
        String link = settings.getString(R.string.link_doorbell);
        TextView title = StandInDevice.find(settings.findViewById(R.id.device_settings_layout), TextView.class, link);
        ((View) title.getParent().getParent()).performClick();
        // That click starts the linked-doorbell page, and its recorded intent is built into the
        // page here.
        RelateDoorbellActivity<?> page = Robolectric.buildActivity(RelateDoorbellActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return page;
    }

    /**
     * Opens the page straight from an intent with a device_id extra, skipping the settings page.
     */
    private static RelateDoorbellActivity<?> open(String chimeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelateDoorbellActivity.class);
        intent.putExtra("device_id", chimeId);
        RelateDoorbellActivity<?> page = Robolectric.buildActivity(RelateDoorbellActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return page;
    }
}
