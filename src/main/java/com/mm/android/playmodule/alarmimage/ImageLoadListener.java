/*
 * Callback for a reload with a typed password: results are applied only for the current pager
 * page. An error sets loadFailed and posts ShowPasswordErrorTask; a success may update the cached
 * device password, stores the password as cloudPassword and posts HideLoadingTask.
 */
package com.mm.android.playmodule.alarmimage;

import com.mm.android.playmodule.utils.PasswordUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

class ImageLoadListener implements PasswordUtils.PlayerLoadCallback {
    final ImageAlarmFragment fragment;
    final int position;
    final String deviceSn;
    final String password;

    ImageLoadListener(ImageAlarmFragment fragment, int position, String deviceSn, String password) {
        this.fragment = fragment;
        this.position = position;
        this.deviceSn = deviceSn;
        this.password = password;
    }

    public void onError(int e) {
        // With no pager every result is applied; otherwise results for other pages are dropped.
        if (this.fragment.pager != null && this.position != this.fragment.pager.getCurrentItem()) {
            return;
        } else {
            this.fragment.loadFailed = true;

            if (this.fragment.isFragmentActive()) {
                this.fragment.getActivity().runOnUiThread(new ShowPasswordErrorTask(this));
            }
        }
    }

    public void onSuccess(String password) {
        if (this.fragment.pager != null && this.position != this.fragment.pager.getCurrentItem()) {
            return;
        } else {
            // The cached device password is updated unless the returned password equals the
            // serial.
            if (!password.equals(this.deviceSn)) {
                ProviderLocator.getDeviceCacheApi().updateDevicePassword(this.deviceSn, password);
            }

            // Stores the typed password, not the one returned, so later page loads use it.
            this.fragment.cloudPassword = this.password;
            this.fragment.loadFailed = false;
            if (this.fragment.isFragmentActive()) {
                this.fragment.getActivity().runOnUiThread(new HideLoadingTask(this));
            }

        }
    }
}
