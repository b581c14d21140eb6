/*
 * First step of adding a Bluetooth lock, driven from the Next button. A tap checks in turn that
 * Bluetooth is on, that location permission is granted (with rules for Android 10 and 11), and
 * that the GPS provider is enabled. It then fetches the introduction info for the device model and
 * moves to step 2. The Bluetooth request (1002) and the location settings screen (1001) report
 * back through onActivityResult. Returning from location settings resumes the fetch. Returning
 * from the Bluetooth request only shows a toast, so the user taps Next again. The fetched info is
 * written back into the activity intent's DeviceAddInfo extra.
 */
package com.mm.android.blelockmodule.p_lockadd;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.base.BaseDevAddFragment;
import com.mm.android.blelockmodule.helper.LockAddNavigator;
import com.mm.android.blelockmodule.navigation.BleDeviceUtils;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceIntroductionInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class LockAddStep1Fragment extends BaseDevAddFragment implements View.OnClickListener{
    protected TextView nextButton;
    protected TextView hintText;
    /**
     * Replaced with a new handler on every fetch. Its callback runs the rest of the flow.
     */
    public MessageHandler resultHandler;
    /**
     * Read from the activity intent's "DEVICE_MODEL" extra in initParams, not from the fragment
     * arguments set in newInstance.
     */
    private String deviceModelName;

    private void checkBluetoothAndPermissions(){
        // When Bluetooth is off, the chain stops after asking the system to enable it.
        // onActivityResult with 1002 does not restart the chain.
        if (!BleDeviceUtils.checkBluetoothEnabled(getContext())) {
            Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // 打开蓝牙开关
            startActivityForResult(enabler, 1002);
            return;
        }
        PermissionHelper permissionRequest = new PermissionHelper(this);
        // On Android 10 and later the chain moves on only with fine or coarse location plus
        // background location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //for android 10 权限检测
            if ((permissionRequest.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION) || permissionRequest.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION))
                    && permissionRequest.isPermissionGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                // checkLocationEnabled opens the settings dialog when GPS is off. In that case the
                // fetch resumes from onActivityResult with 1001.
                if (checkLocationEnabled()) {
                    fetchDevIntroduction();
                }
                return;
            }
            // Below Android 11 the full set is requested again even if some of these permissions
            // are already granted. From Android 11 foreground and background location are
            // requested separately.
            String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                locationPermissions = (permissionRequest.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION) || permissionRequest.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION))
                        ? new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}
                        : new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            }
            permissionRequest.requestPermissionsForced(locationPermissions, new PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // On Android 11 and later each grant re-runs the whole check. For example,
                        // with nothing granted the first pass requests fine and coarse. After they
                        // are granted, the second pass requests background alone. After that, the
                        // third pass finds all three and moves on to the GPS check.
                        checkBluetoothAndPermissions();
                        return;
                    }
                    if (checkLocationEnabled()) {
                        fetchDevIntroduction();
                    }
                }

                @Override
                public boolean onPermissionDenied() {
                    return false;
                }
            });
            return;
        }

        // Below Android 10, either fine or coarse location is enough and background location is
        // never requested.
        if (permissionRequest.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION) || permissionRequest.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (checkLocationEnabled()) {
                fetchDevIntroduction();
            }
            return;
        }
        permissionRequest.requestPermissionsForced(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                if (checkLocationEnabled()) {
                    fetchDevIntroduction();
                }
            }

            @Override
            public boolean onPermissionDenied() {
                return false;
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private void fetchDevIntroduction() {
        // The progress stays up until resultHandler gets the result, unless the view is destroyed
        // first.
        showProgress();
        resultHandler = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                // A result that arrives after the view is destroyed is dropped before any UI or
                // activity access.
                if (viewDestroyed) {
                    return;
                }
                hideProgress();
                LogUtils.debug("getDevIntroductionInfo - msg.what: " + (msg != null ? msg.what : "msg null"));

                // Only what == 1 counts as success. A null message or any other code shows the
                // request-error toast and stays on this step.
                if (msg == null || msg.what != 1) {
                    showToastRes(R.string.me_reset_device_pwd_request_error);
                    return;
                }
                DeviceIntroductionInfo devIntroductionInfo = (DeviceIntroductionInfo) msg.obj;

                LogUtils.debug("getDevIntroductionInfo - DeviceIntroductionInfo: " + devIntroductionInfo.toString());
                // The DeviceAddInfo is taken from the activity intent and given the model name and
                // introduction info. It is then put back under the same key before step 2 is
                // shown.
                DeviceAddInfo deviceAddInfo = (DeviceAddInfo) getActivity().getIntent().getSerializableExtra(
                        "BUNDLE_DEVICE_ADD_INFO");
                deviceAddInfo.setModelName(deviceModelName);
                deviceAddInfo.setDevIntroductionInfos(devIntroductionInfo);
                getActivity().getIntent().putExtra("BUNDLE_DEVICE_ADD_INFO", deviceAddInfo);
                LockAddNavigator.showLockAddStep2(LockAddStep1Fragment.this);
            }
        };
        // The request is keyed by the model name read in initParams, which is null if the activity
        // intent lacks the extra.
        ProviderLocator.getBleLockProvider().getDevIntroductionInfo(deviceModelName, resultHandler);

    }

    public static LockAddStep1Fragment newInstance(String deviceModelName) {
        LockAddStep1Fragment fragment = new LockAddStep1Fragment();
        Bundle args = new Bundle();
        // Stored in the arguments, but initParams reads the model name from the activity intent
        // instead.
        args.putString("DEVICE_MODEL", deviceModelName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cancel only closes the dialog. Confirm opens the system location settings with request code
     * 1001 and then dismisses the dialog.
     */
    private void showLocationSettingDialog(){
        new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.ble_lock_add_device_goto_open_location_source_setting)
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        //跳转到手机原生设置页面
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 1001);
                        dialog.dismiss();
                    }
                }).create().show(getActivity().getSupportFragmentManager(), null);
    }

    public boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so location that uses only the network provider still
        // counts as off.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private boolean checkLocationEnabled() {
        if (isGpsEnabled()) {
            return true;
        }
        showLocationSettingDialog();
        return false;
    }

    @Override
    protected void initParams() {
        // With no intent, initParams returns before the model name and the hint text are set.
        if (getActivity().getIntent() == null) {
            return;
        }
        Intent intent = getActivity().getIntent();
        if (intent == null) {
            return;
        }
        deviceModelName = intent.getStringExtra("DEVICE_MODEL");
        LogUtils.debug("initData - deviceModelName: " + deviceModelName);
        // The hint is set here rather than in initViews, which runs the view lookup that hintText
        // needs.
        hintText.setText(R.string.ble_lock_system_connect_lock_hint);
    }

    @Override
    protected void initViews(View view) {
        nextButton = view.findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        hintText = view.findViewById(R.id.tip_txt2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001: back from location settings, 1002: back from the bluetooth enable request
        if (requestCode == 1001) {
            // GPS is checked again, so the settings dialog comes back if location is still off.
            if (checkLocationEnabled()) {
                fetchDevIntroduction();
            }
        } else if (requestCode == 1002) {
            if (BleDeviceUtils.checkBluetoothEnabled(getContext())) {
                // Here the flow only confirms that Bluetooth is on. The user must tap Next again
                // to continue the chain.
                showToastRes(R.string.ble_bluetooth_opened);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            checkBluetoothAndPermissions();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_ble_first, container, false);
    }
}
