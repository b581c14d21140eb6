/*
 * Lets the user choose a circular area on a Google map, with a centre, a radius in metres and an
 * address, for an arrive or leave scene condition. The chosen area is then either returned to the
 * caller or sent on to the scene edit screen. onCreate runs initViews and then initData, which
 * starts device location, reads the GEO_MODE and CONDITION_INFO extras, observes the ViewModel
 * status and asks for the map asynchronously. Once onMapReady has stored the map, each camera
 * change turns two screen points into a centre and a radius, stores them in the ViewModel and
 * resolves the address through addressCallback. The first handled location fix either centres the
 * map on the device or restores the stored geofence. operationStatus (0 to 3) picks which panels
 * updateUi shows, and the confirm button builds the condition properties from the ViewModel
 * values.
 */
package com.mm.android.inteligentscene.p_geofence;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.mm.android.inteligentscene.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;
import com.mm.android.mobilecommon.location.LocationHelper;
import com.mm.android.mobilecommon.utils.AppExitUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.webview.CommonWebViewActivity;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.HashMap;

/**
 * The map calls back onMapReady once it has loaded, onCameraChange after each camera move
 * (gestures and moveCamera alike), and onMyLocationButtonClick when the user taps the location
 * button.
 */
public class GeofenceMapActivity extends BaseFragmentActivity implements OnMapReadyCallback,
        GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMyLocationButtonClickListener{


    private static final String TAG = "GeofenceMapActivity";

    private RecyclerView configRecyclerView;
    GeofenceConfigAdapter adapter;
    private CommonTitle titleBar;

    /**
     * Flipped on every non-null fix, so the listener handles fixes in turns: the first is handled,
     * the second dropped, the third handled, and so on.
     */
    private boolean skipNextLocation = false;
    private LinearLayout slidingLayout;
    private RelativeLayout mapCoverLayout;
    private FrameLayout mapFrameLayout;
    private TextView coverLayoutTv;

    private RelativeLayout areaCircleLayout;
    private TextView radiusTv;

    private GoogleMap googleMap;
    private SupportMapFragment mapFragment;

    private RelativeLayout disableStatusLayout;
    private TextView disableAboutTv;

    private LinearLayout enableStatusLayout;
    private TextView currentLocationTv;
    private TextView enableAboutTv;
    private TextView enableHintTv;

    public TextView mapContentTv;

    private LinearLayout editStatusLayout;
    private TextView editCurrentLocationTv;
    private TextView editLocationTypeTv;

    private Button confirmButton;

    /**
     * Picks the panel set in updateStatusUi: 0 covers the map, 1 shows the disabled panel, 2 is
     * editing and 3 shows the enabled panel. It starts at 2, the ViewModel observer overwrites it
     * and saved state restores it.
     */
    private int operationStatus = 2;


    private GeofenceViewModel viewModel;

    /**
     * Set in onCameraChange from the centre screen point and a point a quarter of the map width to
     * its right; the distance between the two is the radius shown and stored.
     */
    private LatLng centerLatLng;
    private LatLng edgeLatLng;

    /**
     * Taken from the GEO_MODE extra. "GEOINTO" and "GEOOUTOF" set the entity type on confirm. When
     * it is null, the new-condition confirm path returns without leaving the screen.
     */
    public String geoMode;

    /**
     * When non-null, confirm updates this object and returns it as the activity result with code
     * 1010. When null, confirm builds a new condition and routes to the scene edit screen.
     */
    public ConditionInfo conditionInfo;

    private int screenHeight;

    private PermissionHelper permissionHelper;

    /**
     * Written on each camera change and read by the back button, which asks before leaving when it
     * is true.
     */
    private boolean hasUnsavedChanges = false;

    /**
     * Cleared once a first camera position has been set or restored, so that later fixes leave the
     * map where the user put it.
     */
    private boolean isFirstLocation = true;
    /**
     * Copied from the condition properties in initData. The stored longitude and latitude are the
     * baseline that onCameraChange compares the map centre against.
     */
    private String rangeStr = "";
    private String latitudeStr = "";
    private String longitudeStr = "";


    /**
     * Registered with GeofenceManager in initData and onRestart, and removed in onStop.
     */
    private GeofenceManager.LocationListener locationListener = new GeofenceManager.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Returns before the skip flag changes, so the next non-null fix is still handled.
            if (location == null){
                Log.e(TAG, "定位失败，无法使用geofence功能");
                return;
            }
            if (skipNextLocation) {
                skipNextLocation = false;
                return;
            }
            skipNextLocation = true;
            // 仅首次调用moveCamera移动地图中心，后续不执行
            if (isFirstLocation) {
                // Outside status 3, with the map ready and no stored properties (a null or empty
                // map), centre on the fix at zoom 14, which is inside the 13.5 to 14.572 band, and
                // resolve its address.
                if (operationStatus != 3 && googleMap != null) {
                    ConditionInfo info = conditionInfo;
                    if (info == null || info.getProperties() == null || conditionInfo.getProperties().size() == 0) {
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f));
                        GeofenceManager.getInstance().resolveAddress(latLng, addressCallback);
                        isFirstLocation = false;
                        Log.e(TAG, "定位成功");
                        return;
                    }
                }
                // Reached in status 3, before the map is ready, or when properties exist. Valid
                // stored coordinates restore the saved geofence, and otherwise the fix is used.
                ConditionInfo info = conditionInfo;
                if (info != null && info.getProperties() != null) {
                    if (!isValidCoordinate(conditionInfo.getProperties().get("longitude"), conditionInfo.getProperties().get("latitude"))) {
                        // If the map is not ready yet, isFirstLocation stays true, so a later
                        // handled fix tries again.
                        if (googleMap != null) {
                            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f));
                            GeofenceManager.getInstance().resolveAddress(latLng, addressCallback);
                            isFirstLocation = false;
                        }
                    } else {
                        restoreGeofence();
                    }
                } else if (googleMap != null) {
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f));
                    GeofenceManager.getInstance().resolveAddress(latLng, addressCallback);
                    isFirstLocation = false;
                }
            }
            Log.e(TAG, "定位成功");
        }
    };

    /**
     * Every resolveAddress call in this activity reports here. The text is set before the enable
     * check reads it back, so confirm is enabled only when an address was found.
     */
    private AddressResolver.AddressCallback addressCallback = new AddressResolver.AddressCallback() {
        @Override
        public void onAddressResolved(String address) {
            editCurrentLocationTv.setText(address);
            // 根据地址信息的有无，确定编辑页面的“完成”按钮的状态
            confirmButton.setEnabled(!TextUtils.isEmpty(editCurrentLocationTv.getText().toString()));
        }
    };

    /**
     * Both bounds are strict. For example, "120.5" and "30.2" give true, while "180" and "0" give
     * false because 180 is not below 180. Either string empty gives false without parsing.
     * Non-numeric text throws inside the try, the flags stay false, and the result is false.
     */
    private boolean isValidCoordinate(String longitude, String latitude) {
        boolean result = false;
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            boolean isLongitudeValid = false;
            boolean isLatitudeValid = false;
            try {
                // 验证经度范围 (-180.0 到 180.0)
                isLongitudeValid = Double.parseDouble(longitude) > -180 && Double.parseDouble(longitude) < 180;

                // 验证纬度范围 (-90.0 到 90.0)
                isLatitudeValid = Double.parseDouble(latitude) > -90 && Double.parseDouble(latitude) < 90;
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.debug("225650", "longitude" + (isLongitudeValid && isLatitudeValid));
            if (isLongitudeValid && isLatitudeValid) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Cancel only closes the dialog. Exit finishes without setting a result, so camera changes
     * made on this screen are dropped.
     */
    private void showExitDialog() {
        // 弹窗提示用户未保存
        new LCAlertDialog.Builder(this)
                .setTitleRes(R.string.common_notice)
                .setMessageRes(R.string.device_manager_not_saved_tip)
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.device_manager_exit,
                        new LCAlertDialog.AlertButtonListener() {
                            @Override
                            public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                                finish();
                            }
                        })
                .create()
                .show(getSupportFragmentManager(), null);
    }


    /**
     * Statuses 1 and 2 reapply the map settings through setupMap, which does nothing until the map
     * is ready. Status 3 leaves the map as it is, and 0 or any other value only logs.
     */
    private void updateUiByStatus(int status) {
        switch (status) {
            case 2:
            case 1:
                setupMap();
                break;
            case 3:
                break;
            default:
                Log.d(TAG, "updateUIByStauts:状态不合理 " + operationStatus);

        }
    }

    /**
     * Confirm opens the system location settings screen. When the user comes back, onRestart
     * checks permission and location again.
     */
    private void showLocationSettingsDialog() {
        new LCAlertDialog.Builder(this)
                .setTitleRes(R.string.mobile_common_open_location_service)
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.common_confirm,
                        new LCAlertDialog.AlertButtonListener() {
                            @Override
                            public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                                Intent intent = new Intent();
                                intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        }).create().show(getSupportFragmentManager(), null);
    }

    /**
     * Takes latitude before longitude, the order toLatLng uses. After moving, it also resolves the
     * address of the new centre.
     */
    private void moveCameraTo(String latitude, String longitude, float zoomLevel) {
        if (googleMap == null) return;
        LatLng latLng = toLatLng(latitude, longitude);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
        GeofenceManager.getInstance().resolveAddress(latLng, addressCallback);
    }

    /**
     * With permission, only the device location switch is checked. Without it, permission is
     * requested. openDialogIfDenied is false on first creation and true from onRestart, so only a
     * repeated denial leads to the settings dialog.
     */
    private void requestLocation(boolean openDialogIfDenied) {
        if (permissionHelper.hasLocationPermissions()) {
            checkLocationAndRefresh();
        } else {
            requestPermissionsWithCallback(openDialogIfDenied);
        }
    }

    /**
     * The stored range, a radius in metres, gives the zoom level. googleMap is not checked here,
     * so this needs onMapReady to have run.
     */
    private void moveCameraToStored() {
        LatLng latLng = toLatLng(viewModel.getLatitude(), viewModel.getLongitude());
        // Unlike moveCameraTo, no address is resolved here. The move itself fires onCameraChange,
        // which resolves the address and stores the centre and radius again.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomForRange(viewModel.getLatitude(), viewModel.getRange())));
    }

    /**
     * The zoom at which the radius onCameraChange reads, a quarter of the map width, is the range
     * in metres at that latitude; the world is 256 dp wide at zoom 0.
     */
    private float zoomForRange(String latitude, String range) {
        // At the equator this is 40075016.686 / 256, about 156543 m per dp at zoom 0. At latitude
        // 60 the cosine halves it to about 78272.
        double metresPerDpAtZoomZero = 40075016.686 * Math.cos(Math.toRadians(Double.parseDouble(latitude))) / 256;
        // This needs the map view to be laid out. For example, 1080 px wide at density 3 is 360
        // dp, so a quarter is 90 dp.
        double quarterWidthDp = mapFragment.getView().getWidth() / 4.0 / getResources().getDisplayMetrics().density;
        // Continuing the example at the equator with range 1000: 156543 × 90 / 1000 ≈ 14089, and
        // log2 of that is about 13.78, which is inside the zoom band.
        return (float) (Math.log(metresPerDpAtZoomZero * quarterWidthDp / Double.parseDouble(range)) / Math.log(2));
    }

    private void setOperationVisible(boolean visible) {
    }

    /**
     * Uses hasPermissions, so the cover shows when either the runtime permission is missing or
     * device location is off, and the current-location label shows only when neither is the case.
     */
    private void updateCoverVisibility() {
        if (hasPermissions()) {
            mapCoverLayout.setVisibility(View.GONE);
            currentLocationTv.setVisibility(View.VISIBLE);
        } else {
            mapCoverLayout.setVisibility(View.VISIBLE);
            currentLocationTv.setVisibility(View.GONE);
        }
    }

    /**
     * The web view gets its title under "WEBTITLE" and the help address from the URL provider
     * under "url".
     */
    private void openHelpPage() {
        Intent intent = new Intent();
        intent.putExtra("WEBTITLE", getResources().getString(R.string.geofence_title));
        String url = ProviderLocator.getUrlProvider().getGeofenceHelpUrl();
        intent.putExtra("url", url);
        intent.setClass(this, CommonWebViewActivity.class);
        startActivity(intent);
    }

    /**
     * initViews must already have run, because this method writes to editLocationTypeTv and the
     * update calls read the views. permissionHelper is created first because requestLocation and
     * hasPermissions dereference it.
     */
    private void initData() {
        //初始化PermissionHelper类
        permissionHelper = new PermissionHelper(this);
        // 加载手机的地图位置信息
        GeofenceManager.getInstance().setLocationListener(locationListener);
        GeofenceManager.getInstance().start();
        // Status is set to 2 only when the mode, the condition and its entity type are all
        // present. Missing properties leave the three coordinate strings empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            geoMode = extras.getString("GEO_MODE");
            conditionInfo = (ConditionInfo) extras.getSerializable("CONDITION_INFO");
            if (geoMode != null && conditionInfo != null && conditionInfo.getEntityType() != null) {
                if (conditionInfo.getProperties() != null) {
                    longitudeStr = conditionInfo.getProperties().get("longitude");
                    latitudeStr = conditionInfo.getProperties().get("latitude");
                    rangeStr = conditionInfo.getProperties().get("range");
                }

                operationStatus = 2;
            }
        }
        // Any mode other than "GEOINTO", null included, shows the leave label.
        editLocationTypeTv.setText("GEOINTO".equals(geoMode) ? getResources().getString(R.string.smart_scene_arrived) : getResources().getString(R.string.smart_scene_left));
        viewModel = ViewModelProviders.of(this).get(GeofenceViewModel.class);
        // Each non-null status set on the ViewModel becomes operationStatus and redraws the
        // screen. The observer is tied to this activity's lifecycle, so values set during onCreate
        // reach it once the activity starts.
        viewModel.getStatus().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                if (status != null) {
                    operationStatus = status;
                    updateUi(operationStatus);
                }
            }
        });
        // The map arrives later in onMapReady. Until then googleMap is null, so the setupMap
        // reached through updateUi below returns early, and onMapReady applies the settings
        // instead.
        loadMap();
        // 初始化UI
        updateUi(operationStatus);
        // 获取手机的位置权限，如果没有，则申请。
        requestLocation(false);
        // 加载运行状态
        initStatus();
    }

    /**
     * When AppExitUtils reports that always-on location is needed, the message switches to the
     * always-permission hint. Set opens this app's details page in system settings, and the user's
     * return goes through onRestart, which checks permission again.
     */
    private void showPermissionDialog() {
        int policyRes = R.string.permisssion_request_location_geofencing_message;
        if (AppExitUtils.isAlwaysLocationPermissionNeeded()) {
            policyRes = R.string.geofence_gps_always_permission_hint;
        }
        new LCAlertDialog.Builder(this)
                .setTitleRes(R.string.geofence_no_permission_request_dialog_title)
                .setMessageRes(policyRes)
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.common_set,
                        new LCAlertDialog.AlertButtonListener() {
                            @Override
                            public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivityForResult(intent, 291);
                                dialog.dismiss();
                            }
                        }).create().show(getSupportFragmentManager(), null);
    }

    /**
     * Runs from onMapReady and from updateUi for statuses 1 and 2, and returns while the map is
     * not ready. The my-location layer is turned on only when permission is granted and location
     * is on, hence the lint suppression.
     */
    @SuppressLint("MissingPermission")
    private void setupMap() {
        if (googleMap == null) return;

        googleMap.getUiSettings().setAllGesturesEnabled(true);

        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);    // 启用定位按钮
        // The zoom is held between 13.5 and 14.572. Every camera move, the zoom of a stored range
        // included, ends up in this band.
        googleMap.setMinZoomPreference(13.5f);
        googleMap.setMaxZoomPreference(14.572f);
        googleMap.getUiSettings().setMapToolbarEnabled(false);

        // Permission or location gained later is not picked up until setupMap runs again.
        if (hasPermissions()) {
            googleMap.setMyLocationEnabled(true);
        }

        googleMap.setOnMyLocationButtonClickListener(this);     // 定位按钮点击事件的监听
        googleMap.setOnCameraChangeListener(this);
    }

    // 请求定位权限时，当用户没有定位权限时弹窗引导用户前往设置页开启权限
    private void requestPermissionsWithCallback(boolean requestPermission) {
        // On denial, the cover is refreshed, the settings dialog opens only when the caller asked
        // for it, and the panels are redrawn for the current status.
        permissionHelper.requestLocationPermissions(new PermissionHelper.PermissionCallback() {
            @Override
            public boolean interceptDenied() {
                updateCoverVisibility();
                if (requestPermission) {
                    showPermissionDialog();
                }
                updateUi(operationStatus);
                return true;
            }

            @Override
            public void onGranted() {
                //无需操作
            }

            @Override
            public void onCancel() {
                //无需处理
            }
        });
    }


    // 有模式参数时将布局状态设为编辑
    private void initStatus() {
        // 初始化未进入Editactivity传递进的值为NULL，进入Editactivity则不为NULL
        if (geoMode != null) {
            // Besides the direct redraw, setStatus also reaches the observer, which redraws again
            // once the activity has started.
            operationStatus = 2;
            viewModel.setStatus(2);
            updateUi(operationStatus);
        }
    }


    /**
     * The preference key is the user id followed by "GEOFENCE_STATE". Missing permission wins over
     * the stored state, "arrive" shows the arrive hint, and any other value shows the leave hint.
     */
    private void updateEnableHint() {
        Context context = this;
        String geofenceState = PreferenceHelper.getInstance(context).getString(ProviderLocator.getAccountProvider().getUserId() + "GEOFENCE_STATE");
        if (!hasPermissions()) {
            enableHintTv.setText(R.string.geofence_enable_permission_hint);
        } else if (geofenceState.equals("arrive")) {
            enableHintTv.setText(R.string.geofence_enable_arrive_hint);
        } else {
            enableHintTv.setText(R.string.geofence_enable_leave_hint);
        }
    }

    private void loadMap() {
        // 启动地图
        mapFragment.getMapAsync(this);
    }

    // 控制编辑时完成按钮的状态
    private void updateConfirmButton() {
        if (!hasPermissions()) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(!TextUtils.isEmpty(editCurrentLocationTv.getText().toString()));
        }
    }

    /**
     * Only status 0 shows the map cover directly, and status 3 sets it through
     * updateCoverVisibility. Statuses 1 and 2 leave the cover as it was, and values outside 0 to 3
     * change nothing.
     */
    private void updateStatusUi(int status) {
        switch (status) {
            case 0:   // 手机没有开启地图位置权限时，覆盖地图
                mapCoverLayout.setVisibility(View.VISIBLE);
                areaCircleLayout.setVisibility(View.GONE);
                disableStatusLayout.setVisibility(View.GONE);
                enableStatusLayout.setVisibility(View.GONE);
                editStatusLayout.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                titleBar.setVisibleRight(View.GONE);
                setOperationVisible(false);
                break;
            case 1:   // 停止使用
                areaCircleLayout.setVisibility(View.GONE);
                disableStatusLayout.setVisibility(View.VISIBLE);
                enableStatusLayout.setVisibility(View.GONE);
                editStatusLayout.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setText(getResources().getString(R.string.mobile_common_confirm));
                titleBar.setVisibleRight(View.GONE);
                setOperationVisible(true);
                break;
            case 3:
                areaCircleLayout.setVisibility(View.VISIBLE);
                disableStatusLayout.setVisibility(View.GONE);
                enableStatusLayout.setVisibility(View.VISIBLE);
                editStatusLayout.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                titleBar.setVisibleRight(View.VISIBLE);
                setOperationVisible(true);
                updateCoverVisibility();
                updateEnableHint();
                break;
            case 2:  // 编辑模式
                areaCircleLayout.setVisibility(View.VISIBLE);
                disableStatusLayout.setVisibility(View.GONE);
                enableStatusLayout.setVisibility(View.GONE);
                editStatusLayout.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setText(getResources().getString(R.string.mobile_common_confirm));
                titleBar.setVisibleRight(View.GONE);        // 编辑模式下，屏蔽设置
                setOperationVisible(true);
                updateConfirmButton();
                break;
        }
    }

    /**
     * Must run before initData, which writes to these views and dereferences mapFragment through
     * loadMap.
     */
    private void initViews() {
        titleBar = (CommonTitle) findViewById(R.id.me_settings_title);
        titleBar.initView(R.drawable.mobile_common_title_back, R.drawable.common_settings_selector, R.string.geofence_title);    // 设置图标和title
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int id) {
                // Only the left button (id 0) is handled. The settings icon shown in status 3 has
                // no action here.
                if (id == 0) {    // 0:左边btn
                    if (hasUnsavedChanges) {
                        // 弹窗提示用户未保存设防区域
                        showExitDialog();
                    } else {
                        finish();
                    }
                }
            }
        });

        slidingLayout = (LinearLayout) findViewById(R.id.sliding_layout);
        mapCoverLayout = (RelativeLayout) findViewById(R.id.map_cover_rlLayout);
        mapFrameLayout = (FrameLayout) findViewById(R.id.map_fl);
        areaCircleLayout = (RelativeLayout) findViewById(R.id.arm_area_circle_rlLayout);

        radiusTv = (TextView) findViewById(R.id.arm_area_radius_tv);

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        disableStatusLayout = (RelativeLayout) findViewById(R.id.geofence_disable_status_ll);
        disableAboutTv = (TextView) findViewById(R.id.geofence_disable_about);
        disableAboutTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelpPage();
            }
        });

        enableStatusLayout = (LinearLayout) findViewById(R.id.geofence_enable_status_ll);
        currentLocationTv = (TextView) findViewById(R.id.enable_status_current_location_tv);

        enableAboutTv = (TextView) findViewById(R.id.geofence_enable_about);
        enableAboutTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelpPage();
            }
        });

        enableHintTv = (TextView) findViewById(R.id.geofence_enable_hint);

        mapContentTv = (TextView) findViewById(R.id.map_content);
        // Shows two numbered instructions, one per line.
        mapContentTv.setText("1." + getResources().getString(R.string.smart_scene_move_map_to_select_location) + "\n2." + getResources().getString(R.string.smart_scene_use_fingers_to_select_area));

        editStatusLayout = (LinearLayout) findViewById(R.id.geofence_edit_status_llLayout);
        editCurrentLocationTv = (TextView) findViewById(R.id.edit_status_current_location_tv);
        editLocationTypeTv = (TextView) findViewById(R.id.edit_status_current_location_type_tv);


        confirmButton = (Button) findViewById(R.id.geofence_operator_btn);
        confirmButton.setText(getResources().getText(R.string.mobile_common_confirm));
        confirmButton.setVisibility(View.VISIBLE);

        // Both paths store the same four properties. Longitude, latitude and range come from the
        // ViewModel as the last onCameraChange left them, and the address is whatever the edit
        // label shows. A mode other than the two known values leaves the entity type unchanged.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle operatorBundle = new Bundle();
                if (conditionInfo != null) {
                    Intent intent = new Intent();
                    if (geoMode != null && geoMode.equals("GEOINTO")) {
                        conditionInfo.setEntityType("GEOINTO");
                    } else if (geoMode != null && geoMode.equals("GEOOUTOF")) {
                        conditionInfo.setEntityType("GEOOUTOF");
                    }
                    HashMap<String, String> property = new HashMap<>();
                    property.put("longitude", viewModel.getLongitude());
                    property.put("latitude", viewModel.getLatitude());
                    property.put("address", editCurrentLocationTv.getText().toString());
                    property.put("range", viewModel.getRange());
                    conditionInfo.setProperties(property);
                    intent.putExtra("CONDITION_INFO", conditionInfo);
                    intent.putExtra("SCENE_EDIT_MODE", "auto");
                    setResult(1010, intent);
                    finish();
                } else {
                    ConditionInfo cInfo = new ConditionInfo();
                    // With no mode there is nothing to build, so the screen stays open.
                    if (geoMode == null) return;
                    if (geoMode != null && geoMode.equals("GEOINTO")) {
                        cInfo.setEntityType("GEOINTO");
                    } else if (geoMode != null && geoMode.equals("GEOOUTOF")) {
                        cInfo.setEntityType("GEOOUTOF");
                    }
                    HashMap<String, String> property = new HashMap<>();
                    property.put("longitude", viewModel.getLongitude());
                    property.put("latitude", viewModel.getLatitude());
                    property.put("address", editCurrentLocationTv.getText().toString());
                    property.put("range", viewModel.getRange());
                    cInfo.setProperties(property);
                    operatorBundle.putSerializable("CONDITION_INFO", cInfo);
                    operatorBundle.putString("SCENE_EDIT_MODE", "auto");
                    ARouter.getInstance().build("/inteligentscene/activity/InteligentSceneEditActivity").with(operatorBundle).navigation(GeofenceMapActivity.this);

                    finish();
                }
            }
        });


        configRecyclerView = (RecyclerView) findViewById(R.id.geofence_enable_config_list);
        configRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GeofenceConfigAdapter();
        configRecyclerView.setAdapter(adapter);
        configRecyclerView.setVisibility(View.GONE);

        screenHeight = getResources().getDisplayMetrics().heightPixels;

        mapFrameLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 移除监听器，避免多次调用
                mapFrameLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                int mapFrameLayoutHeight = mapFrameLayout.getMeasuredHeight();

                // 告诉系统继续绘制这一帧
                return true;
            }
        });

        coverLayoutTv = (TextView) findViewById(R.id.map_cover_layout_tv);
        int hintRes = R.string.geofence_gps_permission_hint;
        // The cover text switches to the always-on hint when AppExitUtils reports it is needed,
        // matching the permission dialog's message.
        if (AppExitUtils.isAlwaysLocationPermissionNeeded()) {
            hintRes = R.string.geofence_gps_always_permission_hint;
        }
        coverLayoutTv.setText(hintRes);


        // 根据地址信息的有无，确定编辑页面的“完成”按钮的状态
        confirmButton.setEnabled(!TextUtils.isEmpty(editCurrentLocationTv.getText().toString()));
    }

    /**
     * Location on redraws the current status. Location off shows the settings dialog and leaves
     * the panels as they are.
     */
    private void checkLocationAndRefresh() {
        if (LocationHelper.isLocationEnabled(this)) {
            updateUi(operationStatus);
        } else {
            // 弹窗，前往设置开启手机定位的位置
            showLocationSettingsDialog();
        }
    }

    /**
     * Both the runtime permission and the device location switch must be on. For example,
     * permission granted with location off gives false, and the cover shows.
     */
    private boolean hasPermissions() {
        return permissionHelper.hasLocationPermissions() && LocationHelper.isLocationEnabled(this);
    }

    /**
     * Panels are set first, then the map settings for the same status.
     */
    private void updateUi(int status) {
        updateStatusUi(status);
        updateUiByStatus(status);
    }

    // 地理坐标（经度和纬度，字符串）转换为 LatLng
    public LatLng toLatLng(String latitude, String longitude) {
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) return null;
        double lat = Double.parseDouble(latitude);
        double lng = Double.parseDouble(longitude);
        return new LatLng(lat, lng);
    }

    /**
     * If either point is null, no distance is computed and the zero the new array starts with is
     * returned. Otherwise results[0] holds the distance in metres that Location.distanceBetween
     * computes.
     */
    public double distanceMeters(LatLng a, LatLng b) {
        float[] results = new float[1];
        if (a != null && b != null) {
            // 最后一个参数 results 是结果
            Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, results);
        }
        return results[0];
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Registers the area currently held in the ViewModel and starts monitoring. The range must
        // be an integer string for Integer.parseInt, which holds for values written by
        // onCameraChange.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            String longitude = viewModel.getLongitude();
            String latitude = viewModel.getLatitude();
            String range = viewModel.getRange();
            GeofenceInfo geofence = new GeofenceInfo(Double.parseDouble(longitude), Double.parseDouble(latitude), Integer.parseInt(range));
            GeofenceManager.getInstance().addGeofence(geofence);
            GeofenceManager.getInstance().startMonitoring();
        } else if (requestCode == 101 && resultCode == Activity.RESULT_CANCELED) {
            operationStatus = 2;
            updateUi(2);
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {

        } else if (requestCode == 102 && resultCode == Activity.RESULT_CANCELED) {
            // The status change reaches the observer, and moveCameraToStored needs onMapReady to
            // have run because it does not check googleMap.
            viewModel.setStatus(2);
            // 直接去编辑，如果有历史记录，需要移动到历史记录位置
            moveCameraToStored();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @SuppressLint("MissingPermission")
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // For example, take a view of 1080 × 1920 px at density 3. dp2px(20) is 60 px, so the
        // usable height is 1860 px, the centre point is (540, 930) and the edge point is (810,
        // 930). Leaving 20 dp out at the bottom puts the centre 10 dp above the view's middle.
        View mapView = mapFragment.getView();
        if (mapView != null && googleMap != null) {
            int mapAreaHeight = mapView.getHeight() - ScreenUtils.dp2px(this, 20.0F);
            Point center = new Point(mapView.getWidth() / 2, mapAreaHeight / 2);
            centerLatLng = googleMap.getProjection().fromScreenLocation(center);
            Point edge = new Point(mapView.getWidth() * 3 / 4, mapAreaHeight / 2);
            edgeLatLng = googleMap.getProjection().fromScreenLocation(edge);
            GeofenceManager.getInstance().resolveAddress(centerLatLng, addressCallback);

            // 通过经纬度计算两点之间的距离
            int radius = (int) Math.round(distanceMeters(centerLatLng, edgeLatLng));
            Log.d(TAG, "onCameraChange: start mArmAreaRadiusTv");
            // 850 shows "850m". 2600 becomes 2600 / 1000 = 2 in int division before rounding, so
            // it shows "2km", and any value from 2000 to 2999 shows the same.
            if (radius < 1000) {
                radiusTv.setText(radius + "m");
            } else {
                radiusTv.setText(Math.round(radius / 1000) + "km");
            }
            // Counted as unchanged when both the longitude and the latitude are within 0.001
            // degrees of the values passed in. With no stored coordinates, any camera move marks
            // the screen as changed.
            if (!TextUtils.isEmpty(longitudeStr) && Math.abs((Double.parseDouble(longitudeStr) - centerLatLng.longitude)) < 0.001
                    && !TextUtils.isEmpty(latitudeStr) && Math.abs((Math.abs(Double.parseDouble(latitudeStr) - centerLatLng.latitude))) < 0.001) {
                hasUnsavedChanges = false;
            } else {
                hasUnsavedChanges = true;
            }
            // The range is stored as an integer string so that the Integer.parseInt calls that
            // read it back can parse it. The coordinates keep full double precision as text.
            viewModel.setRange(Integer.toString(radius));
            viewModel.setLongitude(String.valueOf(centerLatLng.longitude));
            viewModel.setLatitude(String.valueOf(centerLatLng.latitude));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_settings_map_geofence1);

        initViews();
        //初始化数据
        initData();
        Log.e(TAG, "onCreate");
    }


    @Override
    public void onMapReady(GoogleMap map) {
        // googleMap加载完毕
        Log.d(TAG, "onMapReady");
        // From here on, setupMap and the camera methods can use the map.
        googleMap = map;
        setupMap();
    }



    @Override
    public boolean onMyLocationButtonClick() {
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(TAG, "onRestart");
        // Coming back, for example from Settings, re-checks permission, and this time a denial
        // opens the settings dialog. The listener onStop cleared is set again and the location
        // started again, as in initData.
        GeofenceManager.getInstance().setLocationListener(locationListener);
        GeofenceManager.getInstance().start();
        requestLocation(true);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        operationStatus = savedInstanceState.getInt("OperationStatus");
        viewModel.setLatitude(savedInstanceState.getString("mLatitude"));
        viewModel.setLongitude(savedInstanceState.getString("mLongitude"));
        viewModel.setRange(savedInstanceState.getString("mRange"));
        ProviderLocator.getLoginProvider().restoreSession(savedInstanceState.getString("userName"), savedInstanceState.getString("token"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateCoverVisibility();
        updateConfirmButton();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("userName", ProviderLocator.getAccountProvider().getUserName(4));
        outState.putString("token", ProviderLocator.getAccountProvider().getToken());
        outState.putInt("OperationStatus", operationStatus);
        outState.putString("mLongitude", viewModel.getLongitude());
        outState.putString("mLatitude", viewModel.getLatitude());
        outState.putString("mRange", viewModel.getRange());
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // onRestart puts the listener back.
        GeofenceManager.getInstance().setLocationListener(null);
    }


    /**
     * Longitude, latitude and range must all parse; range must be an integer string, since it
     * feeds Integer.parseInt. The range, a radius in metres, also gives the camera zoom
     * (zoomForRange), which the zoom preferences from setupMap clamp once they are set.
     */
    public void restoreGeofence() {
        ConditionInfo info = this.conditionInfo;
        // With a condition but no properties nothing happens, and isFirstLocation stays true.
        if (info == null || info.getProperties() == null) return;
        GeofenceInfo geofence = new GeofenceInfo(Double.parseDouble(conditionInfo.getProperties().get("longitude")), Double.parseDouble(conditionInfo.getProperties().get("latitude")), Integer.parseInt(conditionInfo.getProperties().get("range")));
        GeofenceManager.getInstance().addGeofence(geofence);
        GeofenceManager.getInstance().startMonitoring();
        // Latitude comes before longitude, the order moveCameraTo takes. The zoom comes from the
        // stored range and is clamped by the zoom preferences.
        moveCameraTo(conditionInfo.getProperties().get("latitude"), conditionInfo.getProperties().get("longitude"), zoomForRange(conditionInfo.getProperties().get("latitude"), conditionInfo.getProperties().get("range")));
        // Cleared even when the map was not ready and moveCameraTo returned early, so later fixes
        // do not move the camera.
        isFirstLocation = false;

    }
}
