package com.mm.android.devicemodule.devicemanager.p_timezone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.utils.CityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * DEV-66, the time zone: opened by the route the React bridge uses, a city picked in the list is
 * saved to the cloud (a device with AUTODSTV2 takes the cloud city list), and a new page reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeZoneConfigActivityTest {

    @Test
    public void aPickedCityIsSavedAndReadBack() throws Exception {
        StandInDevice standIn = new StandInDevice().start();
        try {
            FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Bundle bundle = new Bundle();
            bundle.putString("device_id", StandInDevice.DEVICE_ID);
            ARouter.getInstance().build("/DeviceModule/activity/TimeZoneConfigActivity").with(bundle).navigation(caller);
            Intent next = shadowOf(caller).getNextStartedActivity();
            assertEquals(TimeZoneConfigActivity.class.getName(), next.getComponent().getClassName());

            TimeZoneConfigActivity<?> page = Robolectric.buildActivity(TimeZoneConfigActivity.class, next).setup().get();
            // The first argument, 7, is the city's area index, which is what is saved below.
            Intent picked = new Intent().putExtra("CITY", new CityHelper.City(7, "Lisbon", "GMT+00:00", 3));
            page.findViewById(R.id.time_zone_item).performClick();
            Intent select = shadowOf(page).getNextStartedActivity();
            assertEquals(TimeZoneSelectActivity.class.getName(), select.getComponent().getClassName());
            // Delivers the city as if the select page had returned it, so the real list is never
            // shown.
            shadowOf(page).receiveResult(select, Activity.RESULT_OK, picked);
            // Save becomes enabled once a city has been chosen.
            assertTrue(page.findViewById(R.id.save).isEnabled());
            page.findViewById(R.id.save).performClick();
            // The save is asynchronous, so the test waits until anything at all is stored under
            // the key before reading fields.
            assertTrue(StandInDevice.waitFor(() -> standIn.server().stored("device.time.TimeZone", StandInDevice.DEVICE_ID + "/") != null));
            JsonElement saved = standIn.server().stored("device.time.TimeZone", StandInDevice.DEVICE_ID + "/");
            // The area index 7 from the picked city is stored as "7".
            assertEquals("7", saved.getAsJsonObject().get("areaIndex").getAsString());

            TimeZoneConfigActivity<?> again = Robolectric.buildActivity(TimeZoneConfigActivity.class, next).setup().get();
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            // Save is enabled only after the page has loaded, so it serves as the signal that the
            // read answered.
            assertTrue(StandInDevice.waitFor(() -> again.findViewById(R.id.save).isEnabled()));
        } finally {
            standIn.stop();
        }
    }

    /** A device that has no summer time yet: switched on, the range shows and is saved as the default one. */
    @Test
    public void summerTimeSwitchedOnIsSavedWithTheDefaultRange() throws Exception {
        // no cloud city list yet (an earlier page may have left one with its own dates)
        List<CityHelper.City> cities = CityHelper.getHelper().cloudCityList;
        // The old list is kept in cities and put back in finally, because the helper is shared by
        // the whole test run.
        CityHelper.getHelper().cloudCityList = new ArrayList<>();
        StandInDevice standIn = new StandInDevice().start();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeZoneConfigActivity.class)
                    .putExtra("device_id", StandInDevice.DEVICE_ID);
            TimeZoneConfigActivity<?> page = Robolectric.buildActivity(TimeZoneConfigActivity.class, intent).setup().get();
            // the page reads the device's setting 100 ms after it is set up
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            assertTrue(StandInDevice.waitForCloudAnswers());
            page.findViewById(R.id.time_zone_item).performClick();
            shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("CITY", new CityHelper.City(7, "Lisbon", "GMT+00:00", 3)));

            // The summer-time row's switch is found by switchOf because the row exposes no id for
            // it.
            switchOf(page.findViewById(R.id.summer_time_item)).performClick();
            // With no earlier range, switching on shows the range 03-01 00:00 to 11-01 00:00.
            assertEquals("03-01 00:00", ((TextView) page.findViewById(R.id.summer_time_from)).getText().toString());
            assertEquals("11-01 00:00", ((TextView) page.findViewById(R.id.summer_time_to)).getText().toString());
            page.findViewById(R.id.save).performClick();
            assertTrue(StandInDevice.waitFor(() -> standIn.server().stored("device.time.TimeZone", StandInDevice.DEVICE_ID + "/") != null));
            JsonElement saved = standIn.server().stored("device.time.TimeZone", StandInDevice.DEVICE_ID + "/");
            // The shown "03-01 00:00" is saved with seconds added, as "03-01 00:00:00".
            assertEquals("03-01 00:00:00", saved.getAsJsonObject().get("beginSunTime").getAsString());
            assertEquals("11-01 00:00:00", saved.getAsJsonObject().get("endSunTime").getAsString());
        } finally {
            standIn.stop();
            // Restored even when an assertion failed, so later tests see the list as it was.
            CityHelper.getHelper().cloudCityList = cities;
        }
    }

    /** The switch of a settings row: its clickable image. */
    private static View switchOf(View item) {
        // Depth-first: the view itself is checked before its children, and the first clickable
        // image found wins.
        if (item instanceof ImageView && item.hasOnClickListeners()) {
            return item;
        }
        if (item instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) item).getChildCount(); i++) {
                View inner = switchOf(((ViewGroup) item).getChildAt(i));
                if (inner != null) {
                    return inner;
                }
            }
        }
        // Null when no clickable image is found anywhere under the view.
        return null;
    }
}
