/*
 * Abstract base for the lock-adding tip pages. It shows an instruction image, text and help link;
 * on Next it either runs the presenter's Bluetooth check or calls goNextStep, which subclasses
 * supply. checkPermissions chains the prerequisites: Bluetooth enabled, then location permission
 * (with background location from Android Q on), then the GPS provider enabled. Each missing piece
 * starts a system request whose answer re-enters the chain, through the permission callback or
 * onActivityResult codes 1001 and 1002. It returns true only when everything is already in place;
 * any path that starts a request returns false. Help puts ErrorTipFragment into R.id.content on
 * the back stack.
 */
package com.mm.android.blelockmodule.p_lockadd;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.base.BaseTipFragment;
import com.mm.android.blelockmodule.contract.TipLockPresenter;
import com.mm.android.blelockmodule.contract.TipLockView;
import com.mm.android.blelockmodule.navigation.BleDeviceUtils;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public abstract class BaseTipLockFragment extends BaseTipFragment implements TipLockView {
    TipLockPresenter tipPresenter;

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        // The image is made full width (-1 is MATCH_PARENT) and 300dp tall, with its margins
        // cleared; on a density-3 screen that is about 900 px.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipImage.getLayoutParams();
        params.height = ScreenUtils.dip2px(getHostContext(), 300);
        params.width = -1;
        params.setMargins(0, 0, 0, 0);
        tipImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    protected void onNextClick() {
        // The presenter decides whether a Bluetooth check must come before moving on.
        if (tipPresenter.needsBluetoothCheck()) {
            tipPresenter.startBluetoothCheck();
        } else {
            goNextStep();
        }
    }

    @Override
    protected void onHelpClick() {
        ErrorTipFragment fragment = ErrorTipFragment.newInstance();
        // With no fragment manager the fragment is detached, and Help does nothing.
        if (getFragmentManager() == null) {
            return;
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.content, fragment);
        // On the back stack, so Back returns to this tip page.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    protected void initLayoutViews() {
        // Views are bound before initParams runs.
        initViews(rootView);
        initParams();
    }

    protected abstract void goNextStep();

    @Override
    public void setTipText(String help) {
        // An empty help text hides the help view instead of showing a blank line.
        if (TextUtils.isEmpty(help)) {
            helpTip.setVisibility(View.GONE);
        } else {
            helpTip.setVisibility(View.VISIBLE);
            helpTip.setText(help);
        }
    }

    @Override
    public void setDescription(String des) {
        if (!TextUtils.isEmpty(des)) {
            tipText.setText(des);
        } else {
            // Fallback text: a generic instruction, centered, with its size taken in pixels from
            // the t2 dimension.
            tipText.setText(getResources().getString(R.string.add_device_operation_by_instructions));
            tipText.setGravity(Gravity.CENTER);
            tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t2));
        }
    }

    @Override
    public void loadImage(String imageUrl) {
        // The fallback drawable is used when the load fails. An empty URL never reaches
        // displayImage, so the view then keeps whatever image it had.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.ble_adddevice_common)
                .showImageOnFail(R.drawable.ble_adddevice_common)
                .considerExifParams(true)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl, tipImage, options);
        }
    }

    public boolean isGpsEnabled() {
        LocationManager locationManager
                = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so location from other providers does not count as
        // enabled.
        boolean isOpenGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isOpenGps;
    }

    @Override
    public boolean checkPermissions() {
        // Stays false on every path that starts a request or a dialog; the result then arrives
        // asynchronously.
        boolean permissionGranted = false;
        if (BleDeviceUtils.checkBluetoothEnabled(getContext())) {
            if (getActivity() == null) {
                // With no activity, false is returned and no request is made.
                return false;
            }

            PermissionHelper permissionHelper = new PermissionHelper(this);

            // On Q and later, fine or coarse location is needed together with background location.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if ((permissionHelper.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION) ||
                        permissionHelper.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) &&
                        permissionHelper.isPermissionGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    permissionGranted = checkLocationEnabled();
                } else {
                    // From Android R on, foreground and background location are requested
                    // separately: the system ignores a request that holds both.
                    String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        locationPermissions = (permissionHelper.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION) ||
                                permissionHelper.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION))
                                ? new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}
                                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                    }
                    permissionHelper.requestPermissionsForced(locationPermissions
                            , new PermissionCallback() {
                                @Override
                                public boolean onPermissionDenied() {
                                    return false;
                                }

                                @Override
                                public void onPermissionGranted() {
                                    // On R and later, the chain runs again after a grant, because
                                    // the first request covers foreground location only. Example:
                                    // nothing held, so fine and coarse are requested; on grant the
                                    // chain re-runs and now requests background; on that grant it
                                    // re-runs and reaches checkLocationEnabled. The re-run's
                                    // return value is not used.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        checkPermissions();
                                        return;
                                    }
                                    // On Q itself, all three permissions were requested in one go,
                                    // so the location check follows directly.
                                    checkLocationEnabled();
                                }
                            });
                }
            } else {
                // Below Q, fine or coarse location is enough.
                if (permissionHelper.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION) ||
                permissionHelper.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    permissionGranted = checkLocationEnabled();
                } else {
                    permissionHelper.requestPermissionsForced(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION}
                            , new PermissionCallback() {
                        @Override
                        public boolean onPermissionDenied() {
                            return false;
                        }

                        @Override
                        public void onPermissionGranted() {
                            checkLocationEnabled();
                        }
                    });
                }
            }
        } else {
            // With Bluetooth off, the user is asked to enable it first. The 1002 result re-enters
            // this method when the user agrees.
            Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
            // Code 1002 is matched in onActivityResult.
            startActivityForResult(intent, 1002);
        }

        return permissionGranted;
    }

    /**
     * Returns true when GPS is on. Otherwise it shows the settings dialog and returns false.
     */
    private boolean checkLocationEnabled() {
        boolean enable = isGpsEnabled();
        if (enable) {
            return true;
        } else {
            showEnableLocationDialog();
        }
        return false;
    }

    private void showEnableLocationDialog() {
        new LCAlertDialog.Builder(getActivity())
                .setMessage(R.string.ble_lock_add_device_goto_open_location_source_setting)
                .setCancelButton(R.string.common_cancel, null)
                .setConfirmButton(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int id, boolean checked) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Code 1001 makes onActivityResult re-check on return.
                        startActivityForResult(intent, 1001);
                        dialog.dismiss();
                    }
                }).create().show(getActivity().getSupportFragmentManager(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001: back from location settings, 1002: back from the Bluetooth enable request
        if (requestCode == 1001) {
            // The check runs whatever the result code; if GPS is still off, the dialog is shown
            // again.
            checkLocationEnabled();
        }else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK continues; declining the Bluetooth request stops the chain.
            checkPermissions();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
