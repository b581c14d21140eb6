/*
 * Checks PermissionHelper and the screens that use it. Robolectric's shadow application grants
 * permissions, and RxPermissions' RequestFragment receives the result that the system dialog would
 * return. The first test uses the helper directly. The other two start a real settings or tools
 * screen, tap a row, find the RequestFragment in the fragment manager, feed it a denied or granted
 * result and then inspect the dialog or activity that follows. Each getNextStartedActivity call
 * takes the next started intent from the shadow activity's queue, so the order of those calls
 * matters.
 */
package com.mm.android.mobilecommon.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cpplusworld.eezo.R;
import com.mm.android.mine.settings.SettingsActivity;
import com.mm.android.mine.settings.ToolsActivity;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    @Test
    public void grantedPermissionsCallBackAtOnceAndCheckTheGrant() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionHelper helper = new PermissionHelper(activity);
        assertFalse(helper.isPermissionGranted(Manifest.permission.CAMERA));
        // An empty permission name is reported as not granted.
        assertFalse(helper.isPermissionGranted(""));

        // The grant is made only in Robolectric's package manager, and the same helper instance
        // sees it on the next line without being rebuilt.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(helper.isPermissionGranted(Manifest.permission.CAMERA));
        final boolean[] granted = {false};
        helper.requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                granted[0] = true;
            }
        });
        // No looper idle runs between the request and this assertion, so when the permission is
        // already held the callback ran before requestPermissions returned.
        assertTrue(granted[0]);
    }

    /** COMMON-2: the camera refused on the Settings reset row is explained, and the dialog leads to the app's settings. */
    @Test
    public void aRefusedCameraIsExplainedAndLeadsToTheAppSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idling lets the fragment transaction started by the tap run, so RxPermissions' request
        // fragment is in the fragment manager when the loop looks for it.
        settings.findViewById(R.id.me_settings_reset_pwd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment asker = null;
        // The loop keeps the last RequestFragment it meets, so the test needs no fixed index into
        // the fragment list.
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            asker = f instanceof RxPermissions.RequestFragment ? f : asker;
        }
        assertNotNull(asker);
        // The denial is delivered straight to the fragment, the way the system callback would
        // deliver it.
        asker.onRequestPermissionsResult(42, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        LCAlertDialog dialog = null;
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            dialog = f instanceof LCAlertDialog ? (LCAlertDialog) f : dialog;
        }
        assertNotNull(dialog);
        assertEquals(settings.getString(R.string.add_device_scan_device_camera),
                ((TextView) dialog.getView().findViewById(R.id.tv_message)).getText().toString());
        // The first queued intent is the permission request itself, and reading it here consumes
        // it, so the next read after the button tap returns the settings intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(settings).getNextStartedActivity().getAction());
        dialog.getView().findViewById(R.id.tv_right_btn).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // The settings intent points at this app through a "package:" URI built from the screen's
        // own package name.
        assertEquals("package:" + settings.getPackageName(), next.getData().toString());
    }

    /** The storage permissions granted together for the offline device logs open the upload page once. */
    @Test
    public void storageGrantedForTheLogsOpensTheUploadPageOnce() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        // lastClickTime is a static field (setLong is given a null target), so its value survives
        // between tests in one run; it is set back to 0 before any tap here.
        java.lang.reflect.Field last = ScreenUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        View title = ((CommonTitle) tools.findViewById(R.id.common_title)).getTextViewCenter();
        // The title is tapped five times before the offline logs row, and the rest of the test
        // relies on this sequence having run.
        for (int i = 0; i < 5; i++) {
            title.performClick();
        }
        tools.findViewById(R.id.device_offline_logs_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(tools).getNextStartedActivity().getAction());
        Fragment asker = null;
        for (Fragment f : tools.getSupportFragmentManager().getFragments()) {
            asker = f instanceof RxPermissions.RequestFragment ? f : asker;
        }
        String[] storage = PermissionManager.getPermissions();
        // The permissions are granted in the shadow package manager as well as in the result
        // array, so a later check through the package manager agrees with the result.
        shadowOf(tools.getApplication()).grantPermissions(storage);
        asker.onRequestPermissionsResult(42, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        // The first intent after the grant names the upload page by class name, and the empty
        // queue on the next line shows it was started exactly once.
        assertEquals("com.mm.android.devicelogmodule.UploadDeviceLogActivity", shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(tools).getNextStartedActivity());
    }
}
