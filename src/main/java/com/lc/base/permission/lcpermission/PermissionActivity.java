/*
 * Base activity that sends the result of request code 401 back through handlePermissionSetting,
 * which logs the request code on the global base channel. The other permission and lifecycle
 * callbacks forward to the superclass. The class is abstract, so only concrete subclasses are ever
 * started.
 */
package com.lc.base.permission.lcpermission;

import android.content.Intent;

import com.lc.base.BaseActivity;
import com.lc.base.config.LogChannels;

public abstract class PermissionActivity extends BaseActivity  {

    private PermissionRequester permissionHelper;

    @Override
    protected void handlePermissionSetting(int requestCode) {
        LogChannels.globalBaseChannel.log("permission--setting" + requestCode);
        if (permissionHelper != null) {
            throw null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 401 leads to the settings handling; other codes get just the
        // superclass handling.
        if (requestCode == 401) {
            handlePermissionSetting(requestCode);
        }
    }

    @Override
    protected void onDestroy() {
        if (permissionHelper != null) {
            throw null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            throw null;
        }
    }


}
