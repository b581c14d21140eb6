package com.mm.android.mobilecommon.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.mobilecommon.base.PermissionCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    @Test
    public void grantedPermissionsCallBackAtOnceAndCheckTheGrant() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionHelper helper = new PermissionHelper(activity);
        assertFalse(helper.isPermissionGranted(Manifest.permission.CAMERA));
        assertFalse(helper.isPermissionGranted(""));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(helper.isPermissionGranted(Manifest.permission.CAMERA));
        final boolean[] granted = {false};
        helper.requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                granted[0] = true;
            }
        });
        assertTrue(granted[0]);
    }
}
