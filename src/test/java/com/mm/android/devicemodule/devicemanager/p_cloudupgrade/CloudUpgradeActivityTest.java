/*
 * Checks the firmware page: each test builds the page with the device id extra and waits until it
 * shows the version the device reports now. One test confirms the upgrade in the dialog and waits
 * until the current version equals the latest shown before. It then expects the upgrade area
 * hidden and RESULT_OK carrying the upgrade info. Another marks the cached device as battery
 * powered with low charge before opening the page, and expects the dialog to show the low-battery
 * text with no start label. The last one dispatches the cloudUpgrade action from a plain activity
 * and checks the intent it starts.
 */
package com.mm.android.devicemodule.devicemanager.p_cloudupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lc.lib.dispatch.util.ActionHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import lib.common.base.startup.process.ProcessInitializer;

/**
 * DEV-12: the firmware page shows the current and the latest version from the cloud stand-in, and
 * an upgrade confirmed by the user runs to its end and makes the new version the current one. A
 * battery device low on charge is not upgraded. The device/cloudUpgrade action opens the page.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudUpgradeActivityTest {
    /**
     * The field is named standIn because one test uses the name device for the cached DHDevice.
     */
    private final StandInDevice standIn = new StandInDevice();

    @Before
    public void start() throws Exception {
        standIn.start();
    }

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void aConfirmedUpgradeMakesTheLatestVersionCurrent() throws Exception {
        CloudUpgradeActivity activity = open();
        TextView latest = activity.findViewById(R.id.latest_version_content);
        // The latest version is already shown once open() returns. It is the value the current
        // version must later reach.
        assertEquals("2.860.0000000.1.R", latest.getText().toString());

        activity.findViewById(R.id.upgrade_btn).performClick();
        // Idling runs the click's posted work, so the dialog fragment is added and can be found by
        // its class name tag.
        ShadowLooper.idleMainLooper();
        LCAlertDialog confirm = (LCAlertDialog) activity.getSupportFragmentManager().findFragmentByTag(LCAlertDialog.class.getName());
        // Clicking the dialog's start-upgrade label starts the upgrade. Its progress is
        // asynchronous, so the next check polls.
        StandInDevice.find(confirm.getView(), TextView.class, activity.getString(R.string.device_manager_start_upgrade)).performClick();

        TextView current = activity.findViewById(R.id.current_version_content);
        assertTrue(StandInDevice.waitFor(() -> "2.860.0000000.1.R".equals(current.getText().toString())));
        // Once the device runs the latest version, the upgrade area is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.upgrade_layout).getVisibility());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        // The result extra holds the new version followed by a comma and build details.
        assertEquals("2.860.0000000.1.R,build:2026-03-01", Shadows.shadowOf(activity).getResultIntent().getStringExtra("UPGRADE_INFO"));
    }

    @Test
    public void aBatteryDeviceLowOnChargeIsNotUpgraded() throws Exception {
        // The cache is changed before open(), so the page sees the battery device from its first
        // read.
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.DEVICE_ID);
        device.setElectricType("battery");
        device.setElectric("12");
        ProviderLocator.getDeviceCacheManager().saveDevice(device);
        CloudUpgradeActivity activity = open();

        activity.findViewById(R.id.upgrade_btn).performClick();
        ShadowLooper.idleMainLooper();
        // Only the dialog's view is searched, so the fragment is cast to DialogFragment.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(LCAlertDialog.class.getName());
        assertNotNull(StandInDevice.find(dialog.getView(), TextView.class, activity.getString(R.string.mobile_common_low_battery)));
        // The start-upgrade label is absent, so this dialog gives no way to confirm an upgrade.
        assertNull(StandInDevice.find(dialog.getView(), TextView.class, activity.getString(R.string.device_manager_start_upgrade)));
    }

    @Test
    public void theCloudUpgradeActionOpensThePageForTheDevice() {
        // The process-level startup must run before ActionHelper can resolve the action to the
        // page.
        ProcessInitializer.getInstance().init((Application) RuntimeEnvironment.getApplication(), 0);
        // A plain activity serves as the context that starts the page. Robolectric only records
        // the start.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionHelper.doAction(activity, "exampleapp://device/cloudUpgrade?deviceId=" + StandInDevice.DEVICE_ID + "&channelId=0");
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CloudUpgradeActivity.class.getName(), started.getComponent().getClassName());
        // The deviceId query parameter reaches the page as the device_id extra.
        assertEquals(StandInDevice.DEVICE_ID, started.getStringExtra("device_id"));
    }

    /**
     * Every scenario starts from a page that has read the device, since it waits for the currently
     * reported version.
     */
    private static CloudUpgradeActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudUpgradeActivity.class);
        intent.putExtra("device_id", StandInDevice.DEVICE_ID);
        CloudUpgradeActivity activity = Robolectric.buildActivity(CloudUpgradeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        TextView current = activity.findViewById(R.id.current_version_content);
        assertTrue(StandInDevice.waitFor(() -> "2.840.0000000.3.R".equals(current.getText().toString())));
        return activity;
    }
}
