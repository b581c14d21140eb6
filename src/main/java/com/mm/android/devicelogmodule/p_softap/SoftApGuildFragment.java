/*
 * Shows the hotspot guide and allows the move to the connect screen only once Wi-Fi and location
 * access are in place. Tapping next turns Wi-Fi on when the phone is not on Wi-Fi. On API 26 and
 * above it then checks the location permission and then location services before opening
 * SoftApConnectWifiFragment; below 26 it opens that screen at once. A failed check shows a dialog
 * that leads to the matching system settings page instead of moving on.
 */
package com.mm.android.devicelogmodule.p_softap;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvara.mobile.utility.network.DHWifiUtil;
import com.mm.android.devicelogmodule.R;
import com.mm.android.devicelogmodule.utils.DeviceLogUtils;
import com.mm.android.devicelogmodule.base.BaseDeviceLogFragment;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.location.LocationUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class SoftApGuildFragment extends BaseDeviceLogFragment implements View.OnClickListener {
    /**
     * Created in initData and used only to turn Wi-Fi on from onClick.
     */
    private DHWifiUtil wifiUtil;

    public static SoftApGuildFragment newInstance() {
        return new SoftApGuildFragment();
    }

    @Override
    protected void initData() {
        this.wifiUtil = new DHWifiUtil(getActivity());
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        view.findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    protected CommonTitle createTitle(View view) {
        CommonTitle titleView = (CommonTitle) view.findViewById(R.id.title);
        titleView.initView(R.drawable.mobile_common_title_back, 0, R.string.me_tools_connect_hotspot);
        return titleView;
    }

    @Override
    public void onClick(View view) {
        // Fast repeated taps are dropped so the checks and dialogs are not started twice.
        if (ScreenUtils.isFastDoubleClick()) {
            return;
        }
        if (view.getId() == R.id.btn_next) {
            if (getActivity() == null) {
                return;
            }
            if (NetworkUtils.getNetworkType() != NetworkUtils.NetworkType.NETWORK_WIFI) {
                // Wi-Fi is only switched on; the flow goes on at once without waiting for a
                // connection.
                this.wifiUtil.openWifi();
            }
            // Reading the Wi-Fi SSID needs the location permission from Android 8.0 on
            if (Build.VERSION.SDK_INT >= 26) {
                requestLocationPermission();
            } else {
                // false opens the connect screen in its normal, non-failed state.
                DeviceLogUtils.showSoftApConnectWifiFragment(this, false);
            }
        }
    }

    private void showLocationServiceDialog() {
        // The left button only closes the dialog. The right one opens the system location
        // settings, and nothing here resumes the flow afterwards, so the user must tap next again.
        LCAlertDialog dialog = new LCAlertDialog.Builder(getActivity()).setTitleRes(R.string.add_device_goto_open_location_service).setLeftButtonRes(R.string.common_cancel, null).setRightButtonRes(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
            @Override
            public void onButtonClick(LCAlertDialog alertDialog, int position, boolean checked) {
                Intent intent = new Intent();
                intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                SoftApGuildFragment.this.startActivity(intent);
                alertDialog.dismiss();
            }
        }).create();
        dialog.show(getFragmentManager(), null);
    }

    private void showPermissionDialog() {
        if (getActivity() == null) {
            return;
        }
        // The right button opens this app's details page in system settings, built from a package:
        // URI of the app's own package name, where the permission can be granted by hand. The
        // activity starts that page for a result with request code 291.
        new LCAlertDialog.Builder(getActivity()).setTitleRes(R.string.mobile_common_permission_apply).setMessageRes(R.string.permisssion_request_location_ssid_message).setLeftButtonRes(R.string.common_cancel, null).setRightButtonRes(R.string.go_to_setting, new LCAlertDialog.AlertButtonListener() {
            @Override
            public void onButtonClick(LCAlertDialog alertDialog, int position, boolean checked) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", SoftApGuildFragment.this.getActivity().getPackageName(), null));
                SoftApGuildFragment.this.getActivity().startActivityForResult(intent, 291);
                alertDialog.dismiss();
            }
        }).create().show(getChildFragmentManager(), null);
    }

    private void checkLocationService() {
        if (getActivity() == null) {
            return;
        }
        // Having the permission is not enough; location services must also be on. If they are off,
        // the settings dialog is shown and the flow does not move on.
        if (LocationUtils.isLocationEnabled(getActivity())) {
            DeviceLogUtils.showSoftApConnectWifiFragment(this, false);
        } else {
            showLocationServiceDialog();
        }
    }

    private void requestLocationPermission() {
        if (getActivity() == null) {
            return;
        }
        PermissionHelper permissionHelper = new PermissionHelper(this);
        // If the permission is already granted, the location service check runs at once; otherwise
        // it is requested at runtime and the check runs only on a grant.
        if (permissionHelper.isPermissionGranted("android.permission.ACCESS_FINE_LOCATION")) {
            checkLocationService();
        } else {
            permissionHelper.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, new PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    SoftApGuildFragment.this.checkLocationService();
                }

                @Override
                public boolean onPermissionDenied() {
                    // On denial, the dialog pointing to the app settings page is shown.
                    SoftApGuildFragment.this.showPermissionDialog();
                    return true;
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_soft_ap_guild, container, false);
    }
}
