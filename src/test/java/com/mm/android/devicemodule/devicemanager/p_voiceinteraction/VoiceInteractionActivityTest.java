/*
 * Follows the camera from a bare home activity into DeviceSettingActivity and on to
 * VoiceInteractionActivity. Each next page is built from the intent that the previous one recorded
 * with Robolectric, so the system never starts it. start marks the cached camera online with one
 * online channel "0" and access type "PaaS" before any page reads it, and stop finishes both
 * pages, drains the main looper and stops StandInDevice. The test checks each change three ways:
 * as the UI shows it, as the result handed back to the settings page, and as the cloud server
 * stored it. It polls with StandInDevice.waitFor wherever the cloud answers asynchronously.
 */
package com.mm.android.devicemodule.devicemanager.p_voiceinteraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.devicemodule.devicemanager.p_setting.DeviceSettingActivity;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.AbstractWheel;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * DEV-69: the camera's settings page shows its speech interaction off and its row opens the voice
 * interaction page, which turns it on and so shows the weather entry (the row shows it on once the page
 * answers); the weather page picks a place
 * on the location wheels and saves it. The cloud stand-in keeps both.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceInteractionActivityTest {
    private final StandInDevice standIn = new StandInDevice();
    private DeviceSettingActivity settings;
    private VoiceInteractionActivity page;

    @Before
    public void start() throws Exception {
        standIn.start();
        // The device comes from the cache that standIn.start filled; the edits below are written
        // back with saveDevice, so the pages read them.
        DHDevice camera = ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.DEVICE_ID);
        camera.setStatus("online");
        camera.setAccessType("PaaS");
        DHChannel channel = new DHChannel();
        channel.setDeviceId(StandInDevice.DEVICE_ID);
        channel.setChannelId("0");
        channel.setStatus("online");
        camera.setNetChannels(Collections.singletonList(channel));
        ProviderLocator.getDeviceCacheManager().saveDevice(camera);
    }

    @After
    public void stop() {
        // The voice page is finished before the settings page; either may still be null if the
        // test failed before building it.
        for (Activity shown : new Activity[]{page, settings}) {
            if (shown != null) {
                shown.finish();
            }
        }
        ShadowLooper.idleMainLooper();
        standIn.stop();
    }

    @Test
    public void speechInteractionAndWeatherPlaceAreKeptOnTheCamera() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceHomeHelper.startDeviceSettings(home, StandInDevice.DEVICE_ID, "0", DeviceHomeHelper.ChildType.CHANNEL, Constants.DeviceSettingType.DEV_SETTING);
        // The settings page is built from the intent that the home activity recorded when
        // startDeviceSettings launched it.
        settings = Robolectric.buildActivity(DeviceSettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView title = StandInDevice.find(settings.findViewById(R.id.device_settings_layout), TextView.class, settings.getString(R.string.device_manager_voice_interaction));
        // The title's grandparent is taken as the whole row: the view that is clicked and that
        // holds the on/off label.
        View row = (View) title.getParent().getParent();
        // The row shows the disabled text once the settings page has the camera's state.
        assertTrue(StandInDevice.waitFor(() -> StandInDevice.find(row, TextView.class, settings.getString(R.string.common_disabled)) != null));
        row.performClick();
        // The row starts the voice page for a result, so the test keeps that intent to hand the
        // result back later.
        Intent opened = shadowOf(settings).getNextStartedActivityForResult().intent;
        page = Robolectric.buildActivity(VoiceInteractionActivity.class, opened).setup().get();
        CompoundButton speech = page.findViewById(R.id.speech_interaction).findViewById(R.id.setting_item_switch);
        View weather = page.findViewById(R.id.weather_setting);
        // Result code 30002 marks the page's first state as in; the weather entry stays hidden
        // while speech interaction is off.
        assertTrue(StandInDevice.waitFor(() -> shadowOf(page).getResultCode() == 30002));
        assertEquals(View.GONE, weather.getVisibility());

        speech.performClick();
        // Turning speech on must both check the switch and reveal the weather entry.
        assertTrue(StandInDevice.waitFor(() -> speech.isChecked() && weather.getVisibility() == View.VISIBLE));
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("SPEECH_INTERACTION_ENABLE", false));
        JsonObject switches = standIn.server().stored("device.ability.AbilityEnableByType", StandInDevice.DEVICE_ID + "/").getAsJsonObject();
        assertEquals("on", switches.get("VoiceInteraction").getAsString());
        // The page's result code and intent are delivered to the settings page by hand; the row
        // must then show the open text.
        shadowOf(settings).receiveResult(opened, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(StandInDevice.waitFor(() -> StandInDevice.find(row, TextView.class, settings.getString(R.string.common_open)) != null));

        click(weather);
        ShadowLooper.idleMainLooper();
        // The weather page is found as the WeatherSettingFragment in the container R.id.comment.
        WeatherSettingFragment<?> weatherPage = (WeatherSettingFragment<?>) page.getSupportFragmentManager().findFragmentById(R.id.comment);
        TextView place = weatherPage.getView().findViewById(R.id.cam_local_search);
        // The place field is tapped again on each poll until the latest popup window is showing.
        assertTrue(StandInDevice.waitFor(() -> {
            click(place);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        }));
        // Each of the three wheels is set to index 1 before confirming; the field then shows
        // province, city and district joined by spaces.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((AbstractWheel) picker.findViewById(R.id.province_wheel)).setCurrentItem(1);
        ((AbstractWheel) picker.findViewById(R.id.city_wheel)).setCurrentItem(1);
        ((AbstractWheel) picker.findViewById(R.id.district_wheel)).setCurrentItem(1);
        click(picker.findViewById(R.id.confirm));
        assertEquals("Jiangsu Suzhou Wuzhong", place.getText().toString());

        // The title bar's second child is tapped to save; the page then sets result code 30001.
        click(((ViewGroup) weatherPage.getView().findViewById(R.id.title)).getChildAt(1));
        assertTrue(StandInDevice.waitFor(() -> shadowOf(page).getResultCode() == 30001));
        // The server keeps the saved place under the WeatherLocation call as three separate
        // fields.
        JsonObject saved = standIn.server().stored("device.info.WeatherLocation", StandInDevice.DEVICE_ID + "/").getAsJsonObject();
        assertEquals("Jiangsu", saved.get("province").getAsString());
        assertEquals("Suzhou", saved.get("city").getAsString());
        assertEquals("Wuzhong", saved.get("district").getAsString());
    }

    /** A tap after the pages' double-tap guard has passed. */
    private static boolean click(View view) {
        // The main looper's clock moves on 600 ms and whatever falls due runs, so a guard timed on
        // that clock sees the last tap as long past; performClick's result is passed back.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return view.performClick();
    }
}
