/*
 * Tests cross-line and intrusion detection targets: before each test a family camera is started
 * and marked PaaS in the device cache. The tests then open channel 0 of that camera on a
 * CrossLineDetectionActivity or its IntrusionDetectionActivity subclass. Switches are clicked
 * through the page's fragment, and each test waits until a switch shows selected. It then opens a
 * fresh page to read the stored state back. The intrusion test opens both kinds again, to show
 * that a target switched on for one kind stays off for the other. open() returns only when the
 * animal row shows its clickable image.
 */
package com.mm.android.devicemodule.devicemanager.p_crossLineDetection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.devicemodule.devicemanager.p_Intrusiondetection.IntrusionDetectionActivity;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * DEV-23: cross-line detection switches its targets per channel; the human and vehicle targets
 * switched on are both kept and shown when the page opens again, the animal one stays off.
 * DEV-24: intrusion detection, on the same page, keeps targets of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class CrossLineDetectionActivityTest {
    private final StandInDevice device = new StandInDevice();

    @Before
    public void start() throws Exception {
        // This starts the family device for the camera id instead of calling start(), so later
        // cache lookups use PT_CAMERA_ID.
        device.startFamilyDevice(StandInDevice.PT_CAMERA_ID);
        // a PaaS camera, as the cloud lists it
        DHDevice camera = ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.PT_CAMERA_ID);
        camera.setAccessType("PaaS");
        // The camera is saved back to the cache, so pages opened later read the changed access
        // type.
        ProviderLocator.getDeviceCacheManager().saveDevice(camera);
    }

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void targetsSwitchedOnAreKeptForTheChannel() throws Exception {
        CrossLineDetectionActivity page = open(CrossLineDetectionActivity.class);
        CommonItem human = page.findViewById(R.id.intrusion_detection_human_detection_switch);
        CommonItem vehicle = page.findViewById(R.id.intrusion_detection_vehicle_detection_switch);
        // The baseline is off, so a selected state after the click comes from the click.
        assertFalse(human.isSwitchSelected());

        // The click goes straight to the fragment's listener. The wait covers the device's answer
        // before the switch shows selected.
        page.fragment.onCommonSwitchClick(human);
        assertTrue(StandInDevice.waitFor(human::isSwitchSelected));
        page.fragment.onCommonSwitchClick(vehicle);
        assertTrue(StandInDevice.waitFor(vehicle::isSwitchSelected));

        // The first page stays open, and the new page reads the channel's targets afresh.
        CrossLineDetectionActivity again = open(CrossLineDetectionActivity.class);
        assertTrue(((CommonItem) again.findViewById(R.id.intrusion_detection_human_detection_switch)).isSwitchSelected());
        assertTrue(((CommonItem) again.findViewById(R.id.intrusion_detection_vehicle_detection_switch)).isSwitchSelected());
        // The animal target was never clicked and must remain off.
        assertFalse(((CommonItem) again.findViewById(R.id.intrusion_detection_animal_detection_switch)).isSwitchSelected());
    }

    @Test
    public void intrusionTargetsAreKeptApartFromTheCrossLineOnes() throws Exception {
        CrossLineDetectionActivity page = open(IntrusionDetectionActivity.class);
        CommonItem human = page.findViewById(R.id.intrusion_detection_human_detection_switch);
        page.fragment.onCommonSwitchClick(human);
        assertTrue(StandInDevice.waitFor(human::isSwitchSelected));

        assertTrue(((CommonItem) open(IntrusionDetectionActivity.class).findViewById(R.id.intrusion_detection_human_detection_switch)).isSwitchSelected());
        // The human target is on for intrusion, yet on the cross-line page it still reads off for
        // the same channel.
        assertFalse(((CommonItem) open(CrossLineDetectionActivity.class).findViewById(R.id.intrusion_detection_human_detection_switch)).isSwitchSelected());
    }

    /** As the channel settings row opens it. */
    private static CrossLineDetectionActivity open(Class<? extends CrossLineDetectionActivity> type) throws InterruptedException {
        // The animal row is found once. find() then searches inside it on every poll, because its
        // image appears only after the targets are read.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("device_id", StandInDevice.PT_CAMERA_ID).putExtra("channel_id", "0");
        CrossLineDetectionActivity page = Robolectric.buildActivity(type, intent).setup().get();
        View animal = page.findViewById(R.id.intrusion_detection_animal_detection_switch);
        // the rows show their switches once the channel's targets are read
        assertTrue(StandInDevice.waitFor(() -> find(animal) != null && find(animal).getVisibility() == View.VISIBLE));
        return page;
    }

    /**
     * This searches depth-first and returns the first ImageView that has a click listener, or null
     * if there is none. An earlier clickable image in the row would therefore win.
     */
    private static View find(View view) {
        if (view instanceof android.widget.ImageView && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
