/*
 * Lets the user set the location a device uses for weather, either from a province/city/district
 * picker or from the phone's current position, and save it from the title bar. bindData restores
 * the device from the arguments and hides the save item and both location entries for shared
 * devices. It then starts loading the area list and the saved location. The presenter pushes
 * location text back through setLocationText and reports a save with setResultOk. While the
 * presenter reports an unsaved change, back shows a confirm dialog instead of leaving.
 */
package com.mm.android.devicemodule.devicemanager.p_voiceinteraction;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.presenter.WeatherSettingPresenterImpl;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.constract.DeviceInfoView;
import com.mm.android.devicemodule.devicemanager.constract.DeviceDataView2;
import com.mm.android.devicemodule.devicemanager.entity.DevKeyGroup;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.List;

public class WeatherSettingFragment<T extends DeviceDataView2> extends BaseManagerFragment<T> implements DeviceInfoView, View.OnClickListener, CommonTitle.OnTitleClickListener, LocationPickerPopup.LocationSelectListener {

    private TextView locationSearchView;
    private ImageView intimeView;
    /**
     * Built on first use and kept, so later opens reuse one popup and its listener.
     */
    private LocationPickerPopup locationPicker = null;
    protected CommonTitle title;

    /**
     * Kept so that a later showExitDialog or onDestroy can close the dialog that is open.
     */
    private LCAlertDialog unsavedDialog;

    private void showExitDialog() {
        if (getActivity() == null) {
            return;
        }
        // Closes any visible exit dialog first, so at most one is showing.
        dismissDialog();
        unsavedDialog = new LCAlertDialog.Builder(getActivity())
                .setTitle(R.string.device_manager_not_saved_tip)
                .setPositiveButton(R.string.device_manager_exit, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int whichButton, boolean isBoxChecked) {
                        // Exit pops this fragment when it was pushed onto the back stack, as it is
                        // from the speech screen. When it is the activity's first fragment there
                        // is no back-stack entry, so the activity finishes.
                        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                            getActivity().getSupportFragmentManager().popBackStack();
                        } else {
                            getActivity().finish();
                        }
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create();
        unsavedDialog.show(getActivity().getSupportFragmentManager(), "");
    }

    /**
     * When permission is already held, pickCurrentLocation runs at once. Otherwise this code calls it
     * only from the granted callback.
     */
    private void checkLocationPermission() {
        if (getActivity() == null) {
            return;
        }
        PermissionHelper permissionHelper = new PermissionHelper(this);
        if (permissionHelper.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            mPresenter.pickCurrentLocation();
        } else {
            permissionHelper.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    mPresenter.pickCurrentLocation();
                }
            });
        }
    }

    private void dismissDialog() {
        // Only a visible dialog is dismissed and cleared; a reference to a non-visible one is
        // kept.
        if (unsavedDialog != null && unsavedDialog.isVisible()) {
            unsavedDialog.dismissAllowingStateLoss();
            unsavedDialog = null;
        }
    }

    private void showLocationPicker() {
        if (locationPicker == null) {
            locationPicker = new LocationPickerPopup((BaseFragmentActivity) getActivity());
            locationPicker.setListener(this);
        }
        // Without a loaded area list the picker is not shown, although the popup is still created
        // and kept.
        List<DevKeyGroup> locations = mPresenter.getWeatherAreas();
        if (locations == null || locations.isEmpty()) {
            return;
        }
        locationPicker.setLocations(locations);
        // With no saved province, the wheels start on the province named by
        // device_manager_zhejiang and its first city. Otherwise they start on the saved province,
        // city and district.
        if (TextUtils.isEmpty(mPresenter.getDeviceSelector().getProvince())) {
            locationPicker.selectLocation(getString(R.string.device_manager_zhejiang), "", "");
        } else {
            locationPicker.selectLocation(mPresenter.getDeviceSelector().getProvince(), mPresenter.getDeviceSelector().getCity(), mPresenter.getDeviceSelector().getDistrict());
        }
        // getView is this fragment's root and serves only as the window anchor.
        locationPicker.showAt(getView());
    }

    @Override
    protected void bindData() {
        DeviceDataView2 deviceDataView2 = mPresenter;
        deviceDataView2.restoreDeviceData(getArguments());
        // Shared devices get a read-only screen: title item 2 is the save action handled in
        // onTitleClick.
        if (mPresenter.getDevice().isShare()) {
            title.setItemVisible(false, 2);
            ScreenUtils.setViewsVisible(false, locationSearchView, intimeView);
        }
        // Posted with a 100 ms delay, so loadWeatherLocation runs after loadWeatherAreas below.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.loadWeatherLocation();
            }
        }, 100);
        mPresenter.loadWeatherAreas();
    }

    @Override
    public void createPresenter() {
        mPresenter = (T) new WeatherSettingPresenterImpl<>(this);
    }

    @Override
    public void onTitleClick(int item) {
        switch (item) {
            case 0:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case 1:
                break;
            case 2:
                mPresenter.saveWeatherLocation();
                break;
        }
    }

    @Override
    protected void initViews(View rootView) {
        locationSearchView = rootView.findViewById(R.id.cam_local_search);
        intimeView = rootView.findViewById(R.id.cam_local_intime);
        locationSearchView.setOnClickListener(this);
        intimeView.setOnClickListener(this);
    }

    @Override
    protected View createTitleBar(View rootView) {
        title = rootView.findViewById(R.id.title);
        // The second drawable is the save item, which onTitleClick receives as item 2.
        title.initView(R.drawable.mobile_common_title_back, R.drawable.selector_common_title_save, R.string.device_manager_weather_setting);
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    public void setLocationText(String text) {
        locationSearchView.setText(text);
    }

    @Override
    public void setResultOk() {
        if (getActivity() != null) {
            // Sets result code 30001 with no data; this does not close the screen.
            getActivity().setResult(30001);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true tells VoiceInteractionActivity that the press was handled, so it neither
        // pops nor finishes. The dialog's exit button does that instead.
        if (mPresenter.isLocationChanged()) {
            showExitDialog();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cam_local_search) {
            if (ScreenUtils.isFastDoubleClick()) {
                return;
            }
            showLocationPicker();
        } else if (id == R.id.cam_local_intime) {
            if (ScreenUtils.isFastDoubleClick()) {
                return;
            }
            checkLocationPermission();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_weather_setting, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Closes a still-visible exit dialog. dismissAllowingStateLoss permits this even after
        // state has been saved.
        super.onDestroy();
        dismissDialog();
    }

    @Override
    public void onLocationSelected(String province, String city, String district) {
        mPresenter.pickLocation(province, city, district);
    }
}
