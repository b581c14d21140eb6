/*
 * Receives the outcome of decrypting an alarm cover with a password the user entered, for action
 * 101 of loadCoverAndPlay. It records the per-URL result in the fragment's loadingStates. On
 * success it applies a password that differs from the device id to the video view, then posts
 * ConfirmSuccessRunnable to the UI thread.
 */
package com.mm.android.playmodule.fragment;

import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PasswordUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

class PasswordConfirmCallback implements PasswordUtils.PlayerLoadCallback {
        final MediaAlarmMessagePlaybackFragment fragment;
        /**
         * Holds the thumbnail URL from loadCoverAndPlay and serves as the loadingStates key.
         */
        private final String username;
        /**
         * Window the cover was loaded into. ConfirmSuccessRunnable restores its play view.
         */
        final int requestId;

        PasswordConfirmCallback(final MediaAlarmMessagePlaybackFragment fragment, final String username, final int requestId) {
            this.fragment = fragment;
            this.username = username;
            this.requestId = requestId;
        }

        @Override
        public void onError(int errorCode) {
            fragment.loadingStates.put(username, Boolean.TRUE);
        }

        @Override
        public void onSuccess(final String password) {
            fragment.loadingStates.put(username, Boolean.FALSE);
            LogUtils.debug("MediaAlarmMessagePlaybackFragment", "confirm---->onSuccess");
            String deviceSnCode = fragment.currentMessage.getDeviceId();
            // A password equal to the device id is the fallback key showCoverPreview already uses,
            // so nothing is applied.
            if (!password.equals(deviceSnCode)) {
                DHDevice device = fragment.device;
                // The key is saved only for devices without cloud-password support; it is always
                // applied to the videoView.
                if (device != null && !MediaPlayFuncSupportUtils.isSupportVideoEncrypt(device)) {
                    ProviderLocator.passwordProvider().saveCloudPassword(deviceSnCode, password);
                }
                fragment.videoView.setParam(fragment.currentWinId(), password);
                fragment.videoView.setBooleanExtra(fragment.currentWinId(), "lc.player.property.CAN_PLAY", true);
            }
            // Without an activity, the UI step is skipped.
            if (fragment.getActivity() == null) {
                return;
            }
            fragment.getActivity().runOnUiThread(new ConfirmSuccessRunnable(PasswordConfirmCallback.this));
        }
    }
