package com.mm.android.playmodule.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.videoview.ChannelBase;
import com.lorreno.videoview.Direction;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.command.DeviceChannelCommand;
import com.mm.android.mobilecommon.entity.PtzReqParams;

import com.mm.android.mobilecommon.entity.ChannelUuidUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.CellularDownloadEvent;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.playmodule.listener.PlayCallback;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.download.DownloadManager;
import com.mm.android.playmodule.download.DownloadTask;
import com.mm.android.unifiedapimodule.ProviderLocator;

import common.global.core.env.AppContextProvider;

/**
 * Rules of playback and download shared by the play screens.
 */
public class PlayUtils {
    /** Device ability of devices that take one password for login and video ("TCM"). */
    private static final String ABILITY_UNIFIED_PASSWORD = "TCM";

    /** Codes of a wrong video (decryption) key. */
    private static final String[] KEY_ERROR_CODES = {"7", "11", "14", "15", "1000005"};
    /** Codes of a wrong device password. */
    private static final String[] DEVICE_PASSWORD_ERROR_CODES = {"3", "401000"};

    public static boolean isKeyError(String code) {
        for (String c : KEY_ERROR_CODES) {
            if (TextUtils.equals(c, code)) {
                return true;
            }
        }
        return false;
    }

    /** A wrong video key or a wrong device password. */
    public static boolean isPasswordErrorCode(String code) {
        if (isKeyError(code)) {
            return true;
        }
        for (String c : DEVICE_PASSWORD_ERROR_CODES) {
            if (TextUtils.equals(c, code)) {
                return true;
            }
        }
        return false;
    }

    /** A clip was saved: its files (the clip, its thumbnail) join the phone's media. */
    public static void onRecordSaved(String[] paths) {
        if (paths != null) {
            android.media.MediaScannerConnection.scanFile(common.global.core.env.AppContextProvider.getContext(), paths, null, null);
        }
    }

    public static boolean isUnifiedPassword(DHDevice device) {
        return device != null && device.hasAbility(ABILITY_UNIFIED_PASSWORD);
    }

    /** Devices with one password for login and video encrypt their streams the new way (mode 3). */
    public static boolean isDeviceEncrypt(String deviceId) {
        return isUnifiedPassword(ProviderLocator.getDeviceProvider().getDevice(deviceId));
    }

    /** The default key a channel's video is encrypted with: the device's serial. */
    public static String getChannelPassword(DHChannel channel, DHDevice device) {
        return channel != null ? channel.getDeviceId() : device != null ? device.getDeviceId() : "";
    }

    /** Deletes the file at path. */
    public static void clearFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            new java.io.File(path).delete();
        }
    }

    /** Sets the saved state of the download task of the record with this id. */
    public static void updateFileState(String recordId, int state) {
        DownloadTask task = DownloadManager.getInstance().findById(recordId);
        if (task != null) {
            task.setState(state);
            DownloadManager.getInstance().save(task);
        }
    }

    private static final String ENCRYPT_DIALOG_TAG = "play_module_encrypt_input";
    private static final String ARG_WIN_ID = "winId";

    /** The video-password dialog the activity shows, or null. */
    public static VideoEncryptInputDialog getEncryptInputDialog(FragmentActivity activity) {
        if (activity == null) {
            return null;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(ENCRYPT_DIALOG_TAG);
        return fragment instanceof VideoEncryptInputDialog ? (VideoEncryptInputDialog) fragment : null;
    }

    public static boolean isEncryptDialogShowing(FragmentActivity activity) {
        VideoEncryptInputDialog dialog = getEncryptInputDialog(activity);
        return dialog != null && dialog.isAdded();
    }

    /**
     * Asks for the video password of window winId. A dialog already showing stays; on a retry
     * (first false) it shows the password error.
     */
    public static void showEncryptInputDialog(FragmentActivity activity, VideoEncryptInputDialog.PasswordCallback callback,
                                              int winId, boolean first, boolean cancelable, int type) {
        showEncryptInputDialog(activity, callback, winId, first ? 0 : R.string.device_manager_password_error, cancelable, type, false, null);
    }

    /**
     * Asks for the password of window winId: the device's (encryptMode) or the video key, the field
     * holding password when one is given. A dialog already showing stays and shows errorId (0: none).
     */
    private static void showEncryptInputDialog(FragmentActivity activity, VideoEncryptInputDialog.PasswordCallback callback,
                                               int winId, int errorId, boolean cancelable, int type, boolean encryptMode, String password) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        VideoEncryptInputDialog showing = getEncryptInputDialog(activity);
        if (showing != null && showing.isAdded()) {
            if (errorId != 0) {
                showing.showError(errorId);
            }
            return;
        }
        VideoEncryptInputDialog dialog = new VideoEncryptInputDialog(callback, R.string.mobile_common_custom_video_encryption,
                errorId == 0 ? R.string.mobile_common_input_video_password_tip : errorId, type);
        dialog.setEncryptMode(encryptMode);
        dialog.setPassword(password);
        Bundle args = new Bundle();
        args.putInt(ARG_WIN_ID, winId);
        dialog.setArguments(args);
        dialog.setCancelable(cancelable);
        dialog.show(activity.getSupportFragmentManager(), ENCRYPT_DIALOG_TAG);
    }

    /** Asks for an alarm picture's password (window winId is the page), the field holding the device's default password. */
    public static void showEncryptInputDialog(FragmentActivity activity, VideoEncryptInputDialog.PasswordCallback callback,
                                              int winId, String defaultPassword, boolean cancelable) {
        showEncryptInputDialog(activity, callback, winId, 0, cancelable, winId, false, defaultPassword);
    }

    /** As showEncryptInputDialog, after a wrong password: msgId tells why it is asked again. */
    public static void showEncryptInputDialogWithError(FragmentActivity activity, VideoEncryptInputDialog.PasswordCallback callback,
                                                       int winId, String defaultPassword, boolean cancelable, int msgId) {
        showEncryptInputDialog(activity, callback, winId, msgId, cancelable, winId, false, defaultPassword);
    }

    /**
     * Asks for a device record's password to download it; needToast (the device refused the one
     * given) shows the password error. encrypt: the device's password is its video key.
     */
    public static void showDevicePasswordDialog(FragmentActivity activity, VideoEncryptInputDialog.PasswordCallback callback,
                                                int winId, boolean encrypt, boolean needToast, int type) {
        showCloudPasswordDialog(activity, callback, winId, encrypt, needToast, type, null);
    }

    /** As showDevicePasswordDialog for a cloud record, the field holding the password given last. */
    public static void showCloudPasswordDialog(FragmentActivity activity, VideoEncryptInputDialog.PasswordCallback callback,
                                               int winId, boolean encrypt, boolean needToast, int type, String password) {
        showEncryptInputDialog(activity, callback, winId, needToast ? R.string.device_manager_password_error : 0, true, type, encrypt, password);
    }

    /** The password the phone holds for the device, offered in its password dialog. */
    public static String getDefaultPassword(String deviceSn) {
        return ProviderLocator.getDhDeviceNetProvider().getCachedPassword(deviceSn);
    }

    public static VideoEncryptInputDialog findEncryptInputDialog(FragmentActivity activity) {
        return getEncryptInputDialog(activity);
    }

    /** Shows the error in the open password dialog, or as a tip when none is open. */
    public static void showEncryptErrorDialog(FragmentActivity activity, int winId, int messageId, boolean first, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        VideoEncryptInputDialog dialog = getEncryptInputDialog(activity);
        if (dialog != null && dialog.isAdded()) {
            dialog.showError(messageId);
        } else {
            Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
        }
    }

    /** Closes the password dialog when it was opened for winId (-1: any window), or always with force. */
    public static void hideEncryptDialog(FragmentActivity activity, int winId, boolean force) {
        VideoEncryptInputDialog dialog = getEncryptInputDialog(activity);
        if (dialog == null || !dialog.isAdded()) {
            return;
        }
        int shownFor = dialog.getArguments() == null ? -1 : dialog.getArguments().getInt(ARG_WIN_ID, -1);
        if (force || winId == -1 || shownFor == winId) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /** Adds length bytes to the traffic of the given kind ("p2pLive", "p2pRecord") counted on the window. */
    public static void statisticsReceiveData(String kind, int winId, LCVideoView videoView, int length) {
        String key = "play_module.received." + kind;
        videoView.setProperty(winId, key, (long) length + getLong(videoView.getProperty(winId, key)));
    }

    /** The device id of a channel uuid (a plain device id stays as it is). */
    public static String getDeviceSnCode(String channelUuid) {
        return ChannelUuidUtils.parseDeviceId(channelUuid);
    }

    /** The channel number of a channel uuid, 0 when it names none. */
    public static int getChannelIndex(String channelUuid) {
        String channelId = ChannelUuidUtils.parseChannelId(channelUuid);
        return TextUtils.isEmpty(channelId) ? 0 : Integer.parseInt(channelId);
    }

    /** Records asked of the cloud per page. */
    public static int getCloudRecordPageSize() {
        return 30;
    }

    /** Records asked of a device per page when the device names no maximum. */
    public static int getDeviceRecordPageSize() {
        return 30;
    }

    /** Tells the user that the function needs a higher protection plan than the channel has. */
    public static void showProtectGradeTip(FragmentActivity activity, String grade, String deviceSn, String channelIndex) {
        Toast.makeText(activity, activity.getString(R.string.play_module_protect_grade_tip), Toast.LENGTH_SHORT).show();
    }

    /** The signed-in account's name. */
    public static String getCurrentAccount() {
        return ProviderLocator.getUserProvider().getAccount();
    }

    /** The device's name as the password dialog shows it, its id when it is not in the list. */
    public static String getDeviceName(String deviceId) {
        DHDevice device = ProviderLocator.getDeviceService().getDevice(deviceId);
        return device == null || TextUtils.isEmpty(device.getName()) ? deviceId : device.getName();
    }

    public static VideoEncryptInputDialog findPasswordDialog(FragmentActivity activity) {
        return getEncryptInputDialog(activity);
    }

    public static void closePasswordDialog(FragmentActivity activity) {
        hideEncryptDialog(activity, -1, true);
    }

    public static void hidePasswordDialog(FragmentActivity activity, int winId) {
        hideEncryptDialog(activity, winId, false);
    }

    /** Asks for the video password of the device's window; msgId (0: none) tells why it is asked again. */
    public static void showPasswordDialog(FragmentActivity activity, VideoEncryptInputDialog.PasswordCallback callback,
                                          int winId, String deviceName, boolean cancelable, int msgId) {
        showEncryptInputDialog(activity, callback, winId, msgId, cancelable, 0, false, null);
    }

    /** Asks again after a wrong password, for the fragment of the activity that takes the password. */
    public static void showEncryptDialog(FragmentActivity activity, int winId, String deviceName, boolean cancelable) {
        if (activity == null) {
            return;
        }
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoEncryptInputDialog.PasswordCallback) {
                showEncryptInputDialog(activity, (VideoEncryptInputDialog.PasswordCallback) fragment, winId, false, cancelable, 0);
                return;
            }
        }
    }

    public static boolean isFragmentShown(FragmentActivity activity, String tag) {
        if (activity == null) {
            return false;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }

    /** Speeds step 1, 2, 4, 8 and back to 1; a cloud record also plays at 16. */
    public static int getNextSpeed(int speed, boolean cloudRecord) {
        int next = speed * 2;
        return next > (cloudRecord ? 16 : 8) || next < 2 ? 1 : next;
    }

    /** Landscape tool bars hide 5 s after the last touch (message 0x2000 of the play screen). */
    public static void resetToolbarTimer(Handler handler) {
        sendShowControlsMessage(handler, false);
    }

    /** The tool bars show and hide 5 s later (message 0x2000, arg1 1 when they slide out animated). */
    public static void sendShowControlsMessage(Handler handler, boolean animate) {
        if (handler != null) {
            handler.removeMessages(0x2000);
            handler.sendMessageDelayed(handler.obtainMessage(0x2000, animate ? 1 : 0, 0), 5000);
        }
    }

    /** Keeps the tool bars up: the pending hide (0x2000) is dropped; with thumb, the thumbnail's (0x2001) too. */
    public static void removeHideMessages(Handler handler, boolean thumb) {
        if (handler != null) {
            handler.removeMessages(0x2000);
            if (thumb) {
                handler.removeMessages(0x2001);
            }
        }
    }

    /** Opens the live view of the device's channel. */
    public static void startPlay(FragmentActivity activity, String deviceId, String channelUuid) {
        if (activity == null) {
            return;
        }
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                .withString("CHANNEL_UUID", channelUuid).withString("device_id", deviceId).navigation(activity);
    }

    public static boolean isLandscape(Activity activity) {
        return activity != null && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Asks the activity for portrait and brings the status and navigation bars back. */
    public static void switchToPortrait(Activity activity) {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    /** The thumbnail of a new snapshot or clip hides after 3 s (message 0x2001). */
    public static void scheduleThumbHide(Handler handler) {
        if (handler != null) {
            handler.removeMessages(0x2001);
            handler.sendEmptyMessageDelayed(0x2001, 3000);
        }
    }

    /**
     * Plays after looking at the network: none, Wi-Fi, or mobile data, where the user confirms
     * once (CellularDownloadEvent.needPrompt) before a record streams over it.
     */
    public static void checkNetworkAndPlay(FragmentActivity activity, final PlayCallback callback) {
        if (activity == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            callback.onNetworkUnavailable();
        } else if (NetworkUtils.isWifiConnected(activity)) {
            callback.onWifiConnected();
        } else if (!CellularDownloadEvent.needPrompt) {
            callback.onMobileNetwork();
        } else {
            callback.onDialogShown();
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.mobile_common_media_play_mobile_network_tip_title)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onDialogDismissed();
                            callback.onMobileDataConfirmed();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onDialogDismissed();
                            callback.onCancelled();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.onDialogDismissed();
                            callback.onCancelled();
                        }
                    })
                    .show();
        }
    }

    private static long getLong(Object value) {
        return value instanceof Long ? (Long) value : 0L;
    }

    /** While the PTZ stick is held the tool bars stay up (their pending hide 0x2000 goes). */
    public static void sendRudderTouchMessage(Handler handler, boolean touching) {
        if (touching) {
            removeHideMessages(handler, false);
        }
    }

    /** Keeps a channel's chosen definition (preferences file named by key). */
    public static void saveDefinition(String key, String deviceId, String channelId, String definition) {
        AppContextProvider.getContext().getSharedPreferences(key, 0).edit()
                .putString(deviceId + "_" + channelId, definition).apply();
    }

    /** The title over a window: its device's name, else the serial of its channel. */
    public static String getCoverTitle(DHDevice device, ChannelBase channel) {
        if (device != null && !TextUtils.isEmpty(device.getName())) {
            return device.getName();
        }
        return channel instanceof DeviceChannelCommand ? ((DeviceChannelCommand) channel).getDeviceSn() : "";
    }

    /** The name the password dialog of a device shows (getEncryptKey and getDeviceKey are this too). */
    public static String getEncryptKey(String deviceId) {
        return getDeviceName(deviceId);
    }

    public static String getDeviceKey(String deviceId) {
        return getDeviceName(deviceId);
    }

    public static VideoEncryptInputDialog findEncryptDialog(FragmentActivity activity) {
        return getEncryptInputDialog(activity);
    }

    public static boolean isDialogShowing(FragmentActivity activity) {
        return isEncryptDialogShowing(activity);
    }

    public static void dismissDialog(FragmentActivity activity) {
        hideEncryptDialog(activity, -1, true);
    }

    public static void dismissEncryptDialog(FragmentActivity activity) {
        hideEncryptDialog(activity, -1, true);
    }

    public static void releaseEncryptDialog(FragmentActivity activity) {
        hideEncryptDialog(activity, -1, true);
    }

    public static void dismissEncryptDialog(FragmentActivity activity, int winId) {
        hideEncryptDialog(activity, winId, false);
    }

    public static void dismissWindowDialog(FragmentActivity activity, int winId) {
        hideEncryptDialog(activity, winId, false);
    }

    /** The window plays: a password dialog asked for it is done (force: whatever window it is for). */
    public static void handlePlaySuccess(FragmentActivity activity, int winId, boolean force) {
        hideEncryptDialog(activity, winId, force);
    }

    /** The window failed to play: its password dialog has nothing left to open. */
    public static void handlePlayError(FragmentActivity activity, int winId) {
        hideEncryptDialog(activity, winId, false);
    }

    /** Asks the screen that takes the password of the device (named deviceName) for it again. */
    public static void showEncryptInputDialog(FragmentActivity activity, int winId, String deviceName, boolean isFullScreen) {
        showEncryptDialog(activity, winId, deviceName, true);
    }

    /**
     * Asks for the password of window winId: the device's password (encryptMode, checked with the
     * cloud by the callback) or the video's key.
     */
    public static void showEncryptDialog(FragmentActivity activity, VideoEncryptInputDialog.PasswordCallback callback, int winId,
                                         boolean hasTcm, boolean encryptMode, int type) {
        if (activity == null || activity.isFinishing() || isEncryptDialogShowing(activity)) {
            return;
        }
        VideoEncryptInputDialog dialog = new VideoEncryptInputDialog(callback, R.string.mobile_common_custom_video_encryption,
                R.string.mobile_common_input_video_password_tip, type);
        dialog.setEncryptMode(encryptMode);
        Bundle args = new Bundle();
        args.putInt(ARG_WIN_ID, winId);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), ENCRYPT_DIALOG_TAG);
    }

    public static void showEncryptDialogError(FragmentActivity activity, int winId, int messageId, boolean hasTcm, boolean encryptMode) {
        showEncryptErrorDialog(activity, winId, messageId, false, true);
    }

    /** The device keeps its key in a trusted chip ("TCM"). */
    public static boolean hasTcmAbility(String deviceId) {
        DHDevice device = ProviderLocator.getDeviceProvider().getDevice(deviceId);
        return device != null && device.hasAbility("TCM");
    }

    /** The PTZ command's direction of the player's direction (same names). */
    public static com.mm.android.mobilecommon.entity.PtzReqParams.Direction toPtzDirection(com.lorreno.videoview.Direction direction) {
        return direction == null ? null : com.mm.android.mobilecommon.entity.PtzReqParams.Direction.valueOf(direction.name());
    }
}
