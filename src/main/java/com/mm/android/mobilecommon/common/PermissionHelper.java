/*
 * Checks and requests Android runtime permissions for one FragmentActivity, or a Fragment's host
 * activity, through RxPermissions, and shows the explanation and go-to-settings dialogs around
 * them. requestPermissions and requestPermissionsForced first drop permissions already granted.
 * They call onGranted at once if none remain, and otherwise ask for the rest as one combined
 * request. On refusal, the callback's interceptDenied decides whether the settings dialog appears.
 * requestLocationPermissions chooses the permission set by Android level and may show a rationale
 * dialog before the request. getRationale supplies the text each dialog shows.
 */
package com.mm.android.mobilecommon.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.utils.AppExitUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * Host activity used for string lookup, permission checks, showing dialogs and launching the
     * settings screen.
     */
    private FragmentActivity activity;
    /**
     * Bound to the activity or fragment given to the constructor; every request goes through it.
     */
    private RxPermissions rxPermissions;

    public PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
        this.rxPermissions = new RxPermissions(activity);
    }

    public PermissionHelper(Fragment fragment) {
        // The fragment must be attached when this runs, since getActivity() returns null otherwise
        // and every later call uses activity.
        this.activity = fragment.getActivity();
        this.rxPermissions = new RxPermissions(fragment);
    }

    private void showBackgroundLocationDialog(String[] permissions, final PermissionCallback callback) {
        // Background location is already granted, so the explanation is skipped and the request
        // runs at once; it then filters out every permission already granted.
        if (isPermissionGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            requestPermissions(permissions, callback);
            return;
        }
        // Otherwise the user first sees the background-location rationale. Cancel reports onCancel
        // without asking; confirm runs the request and then dismisses the dialog.
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(activity);
        builder.setTitleRes(R.string.common_permission_request)
                .setCancelable(false)
                .setMessage(getRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION, false))
                .setLeftButtonRes(R.string.common_cancel, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int id, boolean isChecked) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .setRightButtonRes(R.string.device_manager_ok, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int id, boolean isChecked) {
                        requestPermissions(permissions, callback);
                        dialog.dismiss();
                    }
                });
        LCAlertDialog dialog = builder.create();
        dialog.setCancelOnOutside(false);
        dialog.show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Starts from the generic lack-permission message and replaces it for the permissions listed
     * below; any other name keeps the generic text. For example, CAMERA yields
     * add_device_scan_device_camera, while BLUETOOTH falls to default and keeps the generic
     * message.
     */
    public String getRationale(String permission, boolean autoCollect) {
        String message = activity.getString(R.string.mobile_common_lack_permission_then_exit);
        // A switch on a String throws NullPointerException for null, so permission must not be
        // null.
        switch (permission) {
            case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                // Within this class, autoCollect is true only from requestPermissionsForced.
                // requestPermissions, the location wrapper and the background-location prompt all
                // pass false.
                message = autoCollect
                        ? activity.getString(R.string.mobile_common_permission_explain_access_location)
                        : activity.getString(R.string.geofence_backgroud_location_permission_explain);
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_FINE_LOCATION:
                message = activity.getString(R.string.mobile_common_permission_explain_access_location_usage);
                break;
            case Manifest.permission.CAMERA:
                message = activity.getString(R.string.add_device_scan_device_camera);
                break;

            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                message = activity.getString(R.string.permisssion_request_storage_message);
                break;
            case Manifest.permission.WRITE_CONTACTS:
                message = activity.getString(R.string.mobile_common_permission_explain_write_accounts);
                break;
            case Manifest.permission.READ_CONTACTS:
                message = activity.getString(R.string.mobile_common_permission_explain_get_accounts);
                break;
            case Manifest.permission.RECORD_AUDIO:
                message = activity.getString(R.string.permisssion_request_microphone_message);
                break;
            case Manifest.permission.CALL_PHONE:
                message = activity.getString(R.string.mobile_common_permission_explain_read_phone_state);
                break;
            default:
        }
        return message;
    }

    /**
     * 显示被拒绝提示对话框，点击进入设置
     */
    void showPermissionDeniedDialog(Permission permission, boolean autoCollect, final PermissionCallback callback) {
        // A combined result's name can list several permissions joined by commas, as in
        // "android.permission.ACCESS_FINE_LOCATION,
        // android.permission.ACCESS_BACKGROUND_LOCATION". Only the first entry chooses the
        // rationale, here the ACCESS_FINE_LOCATION text.
        String rationale = getRationale(permission.name.split(",")[0], autoCollect);
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(activity);
        builder.setTitleRes(R.string.common_permission_request)
                .setCancelable(false)
                .setMessage(rationale)
                .setLeftButtonRes(R.string.common_cancel, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int id, boolean isChecked) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .setRightButtonRes(R.string.go_to_setting, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        // Opens this app's details page in system Settings; Uri.fromParts builds
                        // the package:<name> form that this action expects.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        // The result returns to the activity's onActivityResult with request code
                        // 291, the same code that showGoToSettingsDialog uses.
                        activity.startActivityForResult(intent, 291);
                        dialog.dismiss();
                    }
                });
        LCAlertDialog dialog = builder.create();
        dialog.setCancelOnOutside(false);
        dialog.show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Receives the outcome of a request: onGranted on success, onCancel when the user taps cancel
     * in one of this helper's dialogs. interceptDenied returning true suppresses the settings
     * dialog after a refusal.
     */
    public interface PermissionCallback {
        void onGranted();

        void onCancel();

        /**
         * 是否拦截拒绝后需要跳转到设置的dialog
         */
        boolean interceptDenied();
    }

    /**
     * On Android Q and above, both fine and background location must be granted; below Q, fine
     * location alone is enough.
     */
    public boolean hasLocationPermissions() {
        if (AppExitUtils.isAndroidQOrAbove()) {
            return isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                    && isPermissionGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }
        return isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public boolean hasPermission(String permission) {
        return isPermissionGranted(permission);
    }

    /**
     * A null or empty name returns false without asking the system.
     */
    public boolean isPermissionGranted(String permission) {
        if (TextUtils.isEmpty(permission)) {
            return false;
        }
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestLocationPermissions(final PermissionCallback callback) {
        if (AppExitUtils.isAndroidROrAbove()) {
            // Android R and above: shows the background-location rationale first unless that
            // permission is already granted, then requests fine and background location together.
            showBackgroundLocationDialog(new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                    callback);
        } else if (AppExitUtils.isAndroidQOrAbove()) {
            // Android Q: requests both permissions at once through a wrapper callback that treats
            // a refusal of only background location separately.
            requestPermissions(new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                    new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            if (callback != null) {
                                callback.onGranted();
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (callback != null) {
                                callback.onCancel();
                            }
                        }

                        @Override
                        public boolean interceptDenied() {
                            // With no caller callback this returns false, so requestPermissions
                            // still shows its denied dialog and passes it this wrapper, whose
                            // onCancel does nothing.
                            if (callback == null) {
                                return false;
                            }
                            boolean intercept = callback.interceptDenied();
                            // The combined request was refused, yet ACCESS_FINE_LOCATION is now
                            // granted, so only background location was refused. Unless the caller
                            // already intercepted, the wrapper shows the settings dialog with the
                            // background-location rationale and returns true. requestPermissions
                            // then skips its own dialog, which would have used the fine-location
                            // text from the combined name.
                            if (isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION) && !intercept) {
                                // 定位权限允许，后台定位权限被拒绝
                                Permission permission = new Permission(Manifest.permission.ACCESS_BACKGROUND_LOCATION, false);
                                showPermissionDeniedDialog(permission, false, callback);
                                intercept = true;
                            }
                            return intercept;
                        }
                    });
        } else {
            // Below Q only fine location is requested, with the caller's callback passed
            // unchanged.
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    callback);
        }
    }

    /**
     * 申请权限
     */
    @SuppressLint("CheckResult")
    public void requestPermissions(String[] permissions, final PermissionCallback callback) {
        // Only permissions whose checkSelfPermission result is not PERMISSION_GRANTED are requested; if none
        // remain, onGranted fires at once without any prompt.
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (AppExitUtils.isAndroidROrAbove()) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                }
            } else if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        // Nothing is left to ask, so onGranted runs immediately and no prompt appears.
        if (permissionList.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            // requestEachCombined emits one Permission for the whole set, granted only when every
            // listed permission was granted. Either onGranted or the denial path runs once.
            rxPermissions.requestEachCombined(permissionList.toArray(new String[permissionList.size()])).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) {
                    if (permission.granted) {
                        if (callback != null) {
                            callback.onGranted();
                        }
                    } else {
                        // With a null callback a refusal is silent: no dialog appears and nothing
                        // is notified.
                        if (callback != null && !callback.interceptDenied()) {
                            showPermissionDeniedDialog(permission, false, callback);
                        }
                    }
                }
            });
        }
    }

    /**
     * 申请权限，回调不能为空
     */
    @SuppressLint("CheckResult")
    public void requestPermissionsForced(String[] permissions, final PermissionCallback callback) {
        // Same flow as requestPermissions but without null checks, so callback must not be null.
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (permissionList.isEmpty()) {
            callback.onGranted();
        } else {
            rxPermissions.requestEachCombined(permissionList.toArray(new String[permissionList.size()])).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) {
                    if (permission.granted) {
                        callback.onGranted();
                    } else {
                        if (!callback.interceptDenied()) {
                            // Passes autoCollect true, which changes only the background-location
                            // rationale text.
                            showPermissionDeniedDialog(permission, true, callback);
                        }
                    }
                }
            });
        }
    }

    /**
     * 跳转到App设置界面
     */
    public void showGoToSettingsDialog(String message, LCAlertDialog.AlertButtonListener cancelCallback) {
        // Same settings dialog as after a refusal, but the caller supplies the message and the
        // cancel listener; confirm opens the app details settings with request code 291.
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(activity);
        builder.setTitleRes(R.string.common_permission_request)
                .setCancelable(false)
                .setMessage(message)
                .setLeftButtonRes(R.string.common_cancel, cancelCallback)
                .setRightButtonRes(R.string.go_to_setting, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, 291);
                        dialog.dismiss();
                    }
                });
        LCAlertDialog dialog = builder.create();
        dialog.setCancelOnOutside(false);
        dialog.show(activity.getSupportFragmentManager(), null);
    }

}
