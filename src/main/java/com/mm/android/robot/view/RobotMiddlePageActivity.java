/*
 * Drives the main control page for one cleaning robot. It binds the views, reads the device and
 * product ids from the launching intent, and implements SweepView so the presenter created in
 * initPresenter can push map states, cleaning figures, button states, dialogs and alarm banners
 * into it. Clicks go through onClick, which drops rapid taps and forwards the rest to presenter
 * calls or to other pages that get this page's extras. The mapState field, set by the show* map
 * methods, decides whether the mode views reveal the map tool icons. Bus events and pushed
 * payloads arrive in onMessageEvent, which filters them by deviceId; the banner's view tags carry
 * the current alarm's id, title and URL between showAlarm, openExceptionDialog and
 * hideAlarmBanner.
 */
package com.mm.android.robot.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lc.lib.dispatch.callback.Callback;
import com.lc.lib.dispatch.util.ActionHelper;
import com.zalrerix.base_library.bean.SweepArea;
import com.zalrerix.base_library.bean.SweepMap;
import com.zalrerix.base_library.customized.MapConfig;
import com.zalrerix.base_library.utils.DensityUtil;
import com.mm.android.messagemodule.utils.PushMessage;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.mobilecommon.entity.rn.StartRNExtendParam;
import com.mm.android.mobilecommon.entity.rn.StartRNVersionUpdateModule;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent;
import com.mm.android.mobilecommon.utils.JsonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.MapTypeAdapter;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.robot.R;
import com.mm.android.robot.base.LCActivity;
import com.mm.android.robot.contract.SettingsView;
import com.mm.android.robot.contract.SweepView;
import com.mm.android.robot.devicestate.ThingModelReader;
import com.mm.android.robot.event.common.EventMessage;
import com.mm.android.robot.helper.RobotStatusHelper;
import com.mm.android.robot.presenter.RobotMiddlePagePresenter;
import com.mm.android.robot.helper.UnitConverter;
import com.mm.android.robot.widget.AnimationLinearLayout;
import com.mm.android.robot.widget.CleanPlanDialog;
import com.mm.android.robot.widget.CommonDialog;
import com.mm.android.robot.widget.ExceptionWebView;
import com.mm.android.robot.widget.MapEditDialog;
import com.mm.android.robot.widget.NotificationEnableDialog;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageType;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are looked up in bindView and in initTitleBar. afterViewBind attaches listeners to them,
 * so it relies on both having set their fields first; most other methods here also assume these
 * fields are non-null.
 */
public class RobotMiddlePageActivity extends LCActivity implements SweepView {

    private ImageView recordImage;
    private ImageView mapEditImage;
    private ImageView cleanSettingImage;
    private ImageView areaAddImage;
    private View dotNoticeView;
    private TextView modeAutoText;
    private TextView modeRoomText;
    private TextView modeZoneText;
    private TextView deviceStartText;
    private TextView devicePauseText;
    private TextView deviceChargeText;
    private TextView deviceDustText;
    private TextView exceptionMessageText;
    /**
     * Live figures for the detail strip. areaText also carries two view tags, the raw area string
     * and the current unit type, which applyMeasureUnit reads and writes.
     */
    private TextView workStatusText,batteryText,areaText,timeText,areaUnitText,tipsText;
    private LinearLayout headerMaskLayout, robotDetailLayout, recordLayout,mapViewLayout;
    /**
     * The four state panels plus the exception banner. In each map state method exactly one of the
     * four panels is made visible, and mapViewLayout is shown only in showMapView.
     */
    private ConstraintLayout mapLoadingView,mapLoadingFailView,mapNoDataView,offlineView,exceptionLayout;

    private CommonTitle commonTitle;
    private AnimationLinearLayout animationLinearLayout;
    private ConstraintLayout mainConstraintLayout;
    /**
     * Created lazily by the first showCleanPlanDialog and then reused, so its listener is attached
     * only once and later calls only refresh its content.
     */
    private CleanPlanDialog cleanPlanDialog;
    /**
     * Looked up in afterViewBind and may stay null if there was no intent or the lookup threw.
     * showFirmwareUpgrade then takes its non-shared branch, and openDeviceDetailRn tries the
     * lookup again.
     */
    private DHIot device;
    /**
     * Built on the first showDustCollecting and kept afterwards. hideDustCollecting dismisses it
     * only when it exists.
     */
    private PopupWindow dustCollectionPopup;

    // notification permission dialog
    private NotificationEnableDialog notificationDialog;

    /**
     * These start as empty strings, but afterViewBind overwrites them with getStringExtra, which
     * returns null when an extra is absent. Later equality checks against pushed device ids then
     * fail for any non-null id.
     */
    private String deviceId = "", productId = "";
    /**
     * Assigned in initPresenter with a RobotMiddlePagePresenter. All view callbacks and clicks
     * call into it through the SettingsView type.
     */
    private SettingsView presenter;

    // 100 loading, 101 map shown, 102 loading failed, 103 no map data, 104 offline
    private int mapState = 0;

    /**
     * Rewrites the area text only for the exact strings "squareMeter" and "squareFeet". Any other
     * unitType, including a null or empty saved preference, leaves the text as is but still
     * selects the square-meter label and meter map units, because the label branch tests only for
     * "squareFeet". For example, with a tag of "30" and "squareFeet", the text becomes
     * UnitConverter.toSquareFeet("30") and the tag for the unit type becomes "squareFeet".
     */
    private void applyMeasureUnit(String unitType, TextView value, TextView tipUtil) {
        // The tag holds the raw area as set by showCleanInfo. Conversion always starts from that
        // string, so switching units back and forth never converts an already converted value. An
        // empty tag changes only the unit label.
        String fateString = (String)value.getTag(R.id.robot_module_measure_fete_string);
        if (!TextUtils.isEmpty(fateString) && TextUtils.equals(unitType, "squareMeter")) {
            value.setText(fateString);
            value.setTag(R.id.robot_module_measure_type, "squareMeter");
        } else if (!TextUtils.isEmpty(fateString) && TextUtils.equals(unitType, "squareFeet")) {
            value.setTag(R.id.robot_module_measure_type, "squareFeet");
            value.setText(UnitConverter.toSquareFeet(fateString));
        }
        if (TextUtils.equals(unitType, "squareFeet")) {
            tipUtil.setText("ft\u00b2");
            // Map units are pushed only when the presenter already holds a map view; otherwise
            // just the label changes.
            if (presenter.getMapView() != null) presenter.getMapView().setUnits(MapConfig.Units.FOOT);
        } else {
            tipUtil.setText("\u33a1");
            if (presenter.getMapView() != null) presenter.getMapView().setUnits(MapConfig.Units.METER);
        }
    }

    /**
     * The dialog is built once and reused. The isShowing check keeps onResume from showing it a
     * second time when the page resumes while it is still open.
     */
    private void showPermissionDialog() {
        if (notificationDialog == null) {
            notificationDialog = new NotificationEnableDialog(this);
            notificationDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            notificationDialog.setCallback(new NotificationEnableDialog.NotificationCallback() {
                @Override
                public void onPositive(AlertDialog dialog) {
                    // The settings page is started before the dialog is dismissed. The dismiss
                    // still runs because the start is asynchronous.
                    openAppSettings();
                    dialog.dismiss();
                }

                @Override
                public void onNegative(AlertDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        if (!notificationDialog.isShowing()) {
            notificationDialog.show();
        }
    }

    /**
     * Edit mode swaps the tips line for the detail strip. Outside edit mode the tips line, which
     * showZoneTips fills, takes its place. Zone mode hides map edit and shows the settings and
     * area add icons, but only when the map is displayed. In any other map state the icons stay as
     * resetControls left them.
     */
    private void showZoneModeView(boolean isEdit) {
        if (isEdit) {
            tipsText.setVisibility(View.GONE);
            robotDetailLayout.setVisibility(View.VISIBLE);
        } else {
            robotDetailLayout.setVisibility(View.GONE);
            tipsText.setVisibility(View.VISIBLE);
        }
        // setAreaAddState and setMapEditState apply the same zone rule later using the presenter's
        // clean mode. These lines cover only the moment the mode view is drawn.
        if (mapState == 101) {
            mapEditImage.setVisibility(View.GONE);
            cleanSettingImage.setVisibility(View.VISIBLE);
            areaAddImage.setVisibility(View.VISIBLE);
        }
        selectModeTab(modeZoneText);
    }

    /**
     * Title, URL and id are read from the banner's tags set in showAlarm. The scene
     * transition uses the banner as its shared element named "title".
     */
    private void openExceptionDialog(int delay) {
        String title = (String) exceptionLayout.getTag(R.id.robot_alarm_message_title);
        String url = (String) exceptionLayout.getTag(R.id.robot_alarm_message_error_page_urls);
        String alarmId = (String) exceptionLayout.getTag(R.id.robot_alarm_message_id);
        // Without an error page URL there is nothing to open, so a tap on a banner whose alarm
        // came without a URL does nothing. showAlarm stores "" in that tag in that case.
        if (TextUtils.isEmpty(url)) return;
        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(this, exceptionLayout, "title");
        Intent intent = new Intent(this, ExceptionMessageDialogActivity.class);
        intent.putExtra("robotErrorPageUrl", url);
        intent.putExtra("robotErrorMessageTitle", title);
        intent.putExtra("ALARM_ID", alarmId);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("product_id", productId);
        // The start is posted on the banner itself. The 600 ms delay that showAlarm passes is
        // longer than the 300 ms slide-in in slideInView, so the banner has settled before it
        // serves as the shared element. A tap passes 0.
        exceptionLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ContextCompat.startActivity(RobotMiddlePageActivity.this, intent,options.toBundle());
            }
        }, delay);
    }

    /**
     * Colors the first occurrence of range inside text from its start to its end, with
     * inclusive-exclusive span flags. For example, text "Selected 3" with range "3" gets a span
     * from 9 to 10. If the count also appears earlier in the text, that earlier occurrence is the
     * one colored.
     */
    private SpannableString highlightSubstring(int color, String text, String range) {
        SpannableString spannableString = new SpannableString(text);
        try {
            int startIndex = text.indexOf(range);
            spannableString.setSpan(new ForegroundColorSpan(color), startIndex, (startIndex + range.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception ignore) {
            // range not found: leave the text unstyled
        }
        return spannableString;
    }

    /**
     * Shows a loading message, then builds an upgrade module descriptor. productId serves as both
     * product id and module key, and the extended parameters carry the device, product, language
     * and account. Its URL is dispatched through ActionHelper, and either callback cancels the
     * loading message and logs the outcome.
     */
    private void openUpgradeRn() {
        try {
            showLoadingMessage(getString(R.string.play_module_downloading_record));
            StartRNVersionUpdateModule startRNModule = new StartRNVersionUpdateModule();
            startRNModule.setProductId(productId);
            startRNModule.setModuleKey(productId);
            StartRNExtendParam startRNExtendParam = new StartRNExtendParam();
            startRNExtendParam.setDeviceId(deviceId);
            startRNExtendParam.setProductId(productId);
            startRNExtendParam.setLanguage(ProviderLocator.getAppService().getLanguage());
            startRNExtendParam.setAccount(ProviderLocator.getUserService().getAccount());
            startRNModule.setExtendParam(startRNExtendParam);
            // getContext is cast to Activity for ActionHelper. Any exception from building or
            // dispatching is caught below and logged.
            ActionHelper.doAction((Activity) getContext(), startRNModule.getUrl(), new Callback<Object>() {
                @Override
                public void onFail(String code, String desc) {
                    cancelLoading();
                    LogUtils.log("303828", "RN 加载失败------->>code=" + code + "     message=" + desc);
                }

                @Override
                public void onSuccess(Object o) {
                    cancelLoading();
                    LogUtils.log("303828", "RN 加载成功------->>");
                }
            });
        } catch (Exception exp) {
            LogUtils.log("303828", "RN页面：固件升级打开失败。。。。。");
            exp.printStackTrace();
        }
    }

    @Override
    public void updateCleanPlanDialog(int mvalue, int lvalue, ArrayList<SweepArea> list) {
        // A no-op until showCleanPlanDialog has created the dialog. A null list keeps the current
        // areas.
        if (cleanPlanDialog != null) {
            // Levels are always marked enabled here, whereas showCleanPlanDialog takes the enabled
            // flag from its caller.
            cleanPlanDialog.setLevelsEnabled(mvalue, lvalue, true);
            if (list != null) cleanPlanDialog.setSweepAreas(list);
        }
    }

    /**
     * Picks the text color by priority, then sets the state text from RobotStatusHelper.
     */
    @Override
    public void setWorkStatus(int value) {
        // Error and warning are tested first, so a value that also counts as working still gets
        // the c41 color. Anything matching none of the checks gets c80.
        if (RobotStatusHelper.isErrorState(value)
                || RobotStatusHelper.isWarningState(value)) {
            workStatusText.setTextColor(getResources().getColor(R.color.c41));
        } else if (RobotStatusHelper.isWorkingState(value)) {
            workStatusText.setTextColor(getResources().getColor(R.color.c30));
        } else {
            workStatusText.setTextColor(getResources().getColor(R.color.c80));
        }
        workStatusText.setText(RobotStatusHelper.getStateText(this, value));
    }

    /**
     * A new dialog is built on every call, unlike cleanPlanDialog. Action 400 opens map
     * management, 100 room sorting, 200 the region division tip, and 300 asks the presenter for
     * forbidden zone editing. Any other id only dismisses. Pages opened here receive this page's
     * extras through startPage.
     */
    @Override
    public void showMapEditDialog(String mapTitle, boolean showNotice, boolean showEdit, boolean showPlan, boolean showCustom) {
        MapEditDialog mapEditDialog = new MapEditDialog(this);
        mapEditDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        mapEditDialog.setListener(new MapEditDialog.MapEditListener() {
            @Override
            public void onAction(int id) {
                if (id==400) {
                    //地图管理
                    startPage(MapManagerActivity.class);
                } else if (id==100){
                    startPage(RoomSortActivity.class);
                } else if (id==200){
                    // Id 200 dismisses and returns early so the tip dialog replaces this one and
                    // the shared dismiss below is skipped.
                    mapEditDialog.dismiss();
                    showRegionDivisionTip();
                    return;
                } else if (id==300) {
                    presenter.requestForbidEdit();
                }
                mapEditDialog.dismiss();
            }
        });
        // The setters run between create() and show(), so the dialog shows the passed name and
        // flags when it appears.
        mapEditDialog.create();
        mapEditDialog.setMapName(mapTitle);
        mapEditDialog.setNoticeVisible(showNotice);
        mapEditDialog.setCleaning(showPlan);
        mapEditDialog.setHasMap(showEdit);
        mapEditDialog.setCustomPlan(showCustom);
        mapEditDialog.show();
    }

    @Override
    public void addMapView(View view) {
        // Each call appends another child. The panel's visibility is then controlled by the map
        // state methods, not here.
        mapViewLayout.addView(view);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        super.afterViewBind(rootView, savedInstanceState);
        // This must come first: it assigns commonTitle, which the device title below and the dust
        // methods use.
        initTitleBar();

        workStatusText.setOnClickListener(this);
        recordLayout.setOnClickListener(this);

        // These views have no field and are only needed as click sources, so they are looked up
        // directly.
        findViewById(R.id.layout_loading_failure).setOnClickListener(this);
        findViewById(R.id.tv_create_map).setOnClickListener(this);
        findViewById(R.id.tv_fast_guide).setOnClickListener(this);
        findViewById(R.id.tv_goto_offline_help).setOnClickListener(this);

        mapEditImage.setOnClickListener(this);
        cleanSettingImage.setOnClickListener(this);
        areaAddImage.setOnClickListener(this);
        exceptionLayout.setOnClickListener(this);
        findViewById(R.id.error_message_close).setOnClickListener(this);

        modeAutoText.setOnClickListener(this);
        modeRoomText.setOnClickListener(this);
        modeZoneText.setOnClickListener(this);
        deviceStartText.setOnClickListener(this);
        devicePauseText.setOnClickListener(this);
        deviceChargeText.setOnClickListener(this);
        deviceDustText.setOnClickListener(this);

        // The auto tab is highlighted before any presenter state arrives; showModeView moves the
        // selection later.
        selectModeTab(modeAutoText);

        Intent intent = getIntent();
        if (intent != null) {
            productId = intent.getStringExtra("product_id");
            deviceId = intent.getStringExtra("device_id");
            // A lookup failure is caught so the page still opens. device then stays null and the
            // title keeps its layout default.
            try {
                device = ProviderLocator.getDeviceService().getDevice(deviceId, productId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (device != null) {
            String deviceTitle =device.getName();
            commonTitle.setTitleCenter(deviceTitle);
        }

        SPUtils spUtils = SPUtils.getInstance();
        // Whatever unit was saved under this key is applied now. areaText has no tag yet, so only
        // the label and map units change until showCleanInfo supplies an area.
        String unit = spUtils.getString("robot_module_measure_unit");
        applyMeasureUnit(unit, areaText, areaUnitText);
    }

    @Override
    public void beforeViewBind(View rootView) {
        super.beforeViewBind(rootView);
        // DensityUtil receives this context before any view is bound.
        DensityUtil.setContext(this);
    }

    @Override
    public void bindView(View rootView) {
        // Only finds views. commonTitle is left to initTitleBar, and afterViewBind attaches the
        // listeners.
        super.bindView(rootView);
        headerMaskLayout = findViewById(R.id.layout_header_mask);
        workStatusText = findViewById(R.id.tv_work_status);

        robotDetailLayout = findViewById(R.id.ll_robot_detail);
        batteryText = findViewById(R.id.battery_number_text);
        areaText = findViewById(R.id.area_number_text);
        timeText = findViewById(R.id.time_number_text);
        areaUnitText = findViewById(R.id.tv_area_unit);

        //底部打开记录列表
        recordLayout = findViewById(R.id.layout_to_record);
        recordImage = findViewById(R.id.iv_to_record);

        tipsText = findViewById(R.id.title_tips_text);
        mapViewLayout = findViewById(R.id.layout_map_view);
        mapLoadingView = findViewById(R.id.layout_map_loading_view);
        mapLoadingFailView = findViewById(R.id.layout_map_loading_fail);
        mapNoDataView = findViewById(R.id.layout_map_no_data_view);
        offlineView = findViewById(R.id.layout_offline_view);

        mapEditImage = findViewById(R.id.map_edit_image);
        dotNoticeView = findViewById(R.id.view_dot_notice);
        cleanSettingImage = findViewById(R.id.clean_setting_image);
        areaAddImage = findViewById(R.id.area_add_image);

        //异常信息
        exceptionLayout = findViewById(R.id.layout_exception);
        exceptionMessageText = findViewById(R.id.tv_exception_message);

        modeAutoText = findViewById(R.id.tv_mode_auto);
        modeRoomText = findViewById(R.id.tv_mode_room);
        modeZoneText = findViewById(R.id.tv_mode_zone);
        deviceStartText = findViewById(R.id.tv_device_start);
        devicePauseText = findViewById(R.id.tv_device_pause);
        deviceChargeText = findViewById(R.id.tv_device_charge);
        deviceDustText = findViewById(R.id.tv_device_dust);

        animationLinearLayout = findViewById(R.id.animation_linearlayout);
        mainConstraintLayout = findViewById(R.id.main_constraint_layout);

        // The singleton is bound to this activity before showAlarm loads alarm pages into
        // it.
        ExceptionWebView.getInstance().initView(this);
    }

    @Override
    public void hideDustCollecting() {
        // Undoes showDustCollecting: re-enables the title button, record entry and mode tabs, and
        // dismisses the dust popup if one exists.
        commonTitle.setEnableRight(true);
        // Restores the record entry as enabled with its arrow visible, matching showHistory false.
        setRecordEntry(true, false);
        modeAutoText.setEnabled(true);
        modeRoomText.setEnabled(true);
        modeZoneText.setEnabled(true);
        if (dustCollectionPopup != null) dustCollectionPopup.dismiss();
    }

    /**
     * Re-enables the three mode tabs that resetControls and showDustCollecting disable.
     */
    private void enableModeTabs() {
        modeAutoText.setEnabled(true);
        modeRoomText.setEnabled(true);
        modeZoneText.setEnabled(true);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The presenter gets this activity as its view. Every method that calls presenter relies
        // on this having run.
        presenter = new RobotMiddlePagePresenter(this);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_middle_page2;
    }

    @Override
    public void showMapView() {
        // 101 lets the mode views reveal the map tool icons. The icons' own enabled states come
        // from the set*State callbacks.
        mapState = 101;
        mapViewLayout.setVisibility(View.VISIBLE);
        mapLoadingView.setVisibility(View.GONE);
        mapLoadingFailView.setVisibility(View.GONE);
        mapNoDataView.setVisibility(View.GONE);
        offlineView.setVisibility(View.GONE);
        enableModeTabs();
    }

    @Override
    public void showMapLoading() {
        mapState = 100;

        // INVISIBLE rather than GONE keeps the map container's space while loading; the other map
        // states use GONE.
        mapViewLayout.setVisibility(View.INVISIBLE);
        mapLoadingView.setVisibility(View.VISIBLE);
        mapLoadingFailView.setVisibility(View.GONE);
        mapNoDataView.setVisibility(View.GONE);
        offlineView.setVisibility(View.GONE);

        // Loading hides the tools and disables every mode tab and device button until the
        // presenter reports a new state.
        resetControls();
    }

    @Override
    public void showCleanInfo(int battery, int area, int time) {
        // -1 for any figure leaves its current text untouched, so callers can update one value at
        // a time.
        if (battery != -1) batteryText.setText(String.valueOf(battery));
        if (time != -1) timeText.setText(String.valueOf(time));
        if (area != -1) {
            areaText.setText(String.valueOf(area));
            // The raw area is stored as a tag before the unit is applied, so applyMeasureUnit
            // always converts from it. For example, an area of 30 under "squareFeet" shows the
            // converted value while the tag stays "30".
            areaText.setTag(R.id.robot_module_measure_fete_string, String.valueOf(area));
            // The unit is read from preferences on every update, so a change saved elsewhere takes
            // effect on the next area value even without the unit event.
            String unit = SPUtils.getInstance().getString("robot_module_measure_unit");
            applyMeasureUnit(unit, areaText, areaUnitText);
        }
    }

    @Override
    public void showCleanPlanDialog(boolean isPlanMode, boolean isOnlyDry, boolean isGone, boolean isEdit, int mvalue, int lvalue, boolean isEnable, boolean isSync, SweepMap sweeperMap, ArrayList<SweepArea> planAreas) {
        if (cleanPlanDialog == null) {
            cleanPlanDialog = new CleanPlanDialog(this);
            cleanPlanDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            cleanPlanDialog.setActionListener(new ActionListener());
            cleanPlanDialog.create();
        }

        cleanPlanDialog.setPlanEnabled(isPlanMode);
        cleanPlanDialog.setPlanSelected(isOnlyDry);
        cleanPlanDialog.setLevelsEnabled(mvalue,lvalue,isEnable);
        // The map is handed to the dialog as JSON produced by JsonUtils, together with the sync
        // flag and the plan areas.
        cleanPlanDialog.updatePlan(isSync, JsonUtils.toJson(sweeperMap),planAreas);

        cleanPlanDialog.setSwitcherHidden(isGone);
        cleanPlanDialog.setCleaning(isEdit);
        cleanPlanDialog.show();
    }

    /**
     * Inner class, so it reaches the activity's presenter and cleanPlanDialog; it is attached once
     * when the dialog is first created.
     */
    class ActionListener implements CleanPlanDialog.CleanPlanActionListener {

        @Override
        public void onPlanToggled(boolean isNone) {
            // isNone true turns auto cleaning off and clears the plan selection. For example,
            // isNone false sends setAutoClean(true) and marks the plan selected.
            presenter.setAutoClean(!isNone);
            cleanPlanDialog.setPlanSelected(!isNone);
        }

        @Override
        public void onEditRequested() {
            // The dialog is closed before the presenter opens the plan page, so it is not left on
            // top when the user returns.
            cleanPlanDialog.dismiss();
            presenter.openCleanPlanPage();
        }

        @Override
        public void onLevelsChanged(int mvalue, int lvalue) {
            // Level changes go straight to the presenter; the dialog keeps its own values.
            presenter.setWindWater(mvalue, lvalue);
        }
    }

    private void showRegionDivisionTip() {
        // Confirming opens room editing with this page's extras. Cancel only closes the tip.
        new CommonDialog.Builder(this)
                .setGravity(Gravity.CENTER)
                .setTitle(R.string.common_notice)
                .setMessage(R.string.sweeper_region_devision_tip)
                .setPositiveButton(R.string.common_got_it, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startPage(RoomEditActivity.class);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create()
                .show();
    }

    @Override
    public void showMapLoadFailed() {
        // State 102 hides every other panel; unlike showMapView, the mode tabs end up disabled
        // here.
        mapState = 102;

        mapViewLayout.setVisibility(View.GONE);
        mapLoadingView.setVisibility(View.GONE);
        mapLoadingFailView.setVisibility(View.VISIBLE);
        mapNoDataView.setVisibility(View.GONE);
        offlineView.setVisibility(View.GONE);

        resetControls();
    }

    @Override
    public void showOffline() {
        // State 104: only the offline panel is visible, and all controls are disabled.
        mapState = 104;

        mapViewLayout.setVisibility(View.GONE);
        mapLoadingView.setVisibility(View.GONE);
        mapLoadingFailView.setVisibility(View.GONE);
        mapNoDataView.setVisibility(View.GONE);
        offlineView.setVisibility(View.VISIBLE);

        resetControls();

        // resetControls never touches tipsText, so in modes 200 and 300, where the room and zone
        // views show tips, they are hidden here explicitly.
        if (presenter.getCleanMode() == 200 || presenter.getCleanMode() == 300) {
            tipsText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFirmwareUpgrade() {
        // Share status is compared case-insensitively with the enum names. A null device, or any
        // other status, takes the single-button branch below.
        if (device != null && (DHIot.ShareStatus.shared.name().equalsIgnoreCase(device.getShareStatus())
                || DHIot.ShareStatus.bind.name().equalsIgnoreCase(device.getShareStatus()))) {
            CommonDialog commonDialog = new CommonDialog.Builder(this)
                    .setTitle(R.string.mobile_common_upgrade)
                    .setMessage(R.string.sweeper_please_update_firmware)
                    .setNegativeButton(R.string.device_share_reject, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.mobile_common_upgrade, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only starts the upgrade flow. This handler neither dismisses the
                            // dialog nor finishes the page.
                            openUpgradeRn();
                        }
                    }).create();
            // Neither variant can be cancelled by back or an outside tap. The user must pick a
            // button, and every choice except upgrade finishes the page.
            commonDialog.setCancelable(false);
            commonDialog.show();
        } else {
            CommonDialog commonDialog = new CommonDialog.Builder(this)
                    .setTitle(R.string.mobile_common_upgrade)
                    .setMessage(R.string.sweeper_please_update_firmware)
                    .setPositiveButton(R.string.common_got_it, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            dialog.dismiss();
                        }
                    }).create();
            commonDialog.setCancelable(false);
            commonDialog.show();
        }
    }

    @Override
    public void showDustCollecting() {
        // Locks the title's right button, the record entry and the mode tabs; hideDustCollecting
        // undoes exactly these.
        commonTitle.setEnableRight(false);
        setRecordEntry(false, false);
        modeAutoText.setEnabled(false);
        modeRoomText.setEnabled(false);
        modeZoneText.setEnabled(false);

        View view = LayoutInflater.from(this).inflate(R.layout.dash_collection_view_dialog, null);
        // The constructor's view is used only the first time. setContentView below installs the
        // freshly inflated view on every call, so the listeners bound here belong to the view that
        // is actually shown.
        if (dustCollectionPopup == null) dustCollectionPopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        LottieAnimationView animationView = view.findViewById(R.id.json_anim_view);
        View closeView = view.findViewById(R.id.virtual_back_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // Closing the popup also leaves the page, not just the overlay.
                dustCollectionPopup.dismiss();
                finish();
            }
        });
        animationView.setAnimation(R.raw.dust_collecting);
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        animationView.playAnimation();
        // swallow touches so the map below cannot be used while collecting dust
        view.findViewById(R.id.rl_cover).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        dustCollectionPopup.setContentView(view);
        dustCollectionPopup.setTouchable(true);
        // The popup is focusable and ignores outside touches, so it blocks the page until closed
        // or dismissed by hideDustCollecting.
        dustCollectionPopup.setOutsideTouchable(false);
        // Anchored to the root constraint layout and centered with zero offset, covering the page
        // at full size.
        dustCollectionPopup.showAtLocation(mainConstraintLayout, Gravity.CENTER, 0, 0);
    }

    @Override
    public void showModeView(int value, boolean isEdit) {
        // 200 picks the room view and 300 the zone view. Any other value falls back to auto, which
        // ignores isEdit.
        if (value == 200) {
            showRoomModeView(isEdit);
        } else if (value == 300) {
            showZoneModeView(isEdit);
        } else {
            showAutoModeView();
        }
    }

    @Override
    public void showRoomTips(int size, boolean isShake) {
        // With a selection, the start button is enabled and not activated. With none, it is
        // enabled and activated. setStartPauseState uses the same pair for its
        // enabled-and-activated state.
        if (size > 0) {
            // For example, a size of 2 fills the count into the template and colors the first "2"
            // in the result with c10.
            String tips = String.format(getString(R.string.sweeper_selected), size);
            SpannableString string = highlightSubstring(getResources().getColor(R.color.c10), tips, String.valueOf(size));
            tipsText.setText(string);
            tipsText.setTextColor(getResources().getColor(R.color.c40));
            deviceStartText.setEnabled(true);
            deviceStartText.setActivated(false);
        } else {
            tipsText.setText(R.string.sweeper_select_rooms_to_clean);
            tipsText.setTextColor(getResources().getColor(R.color.c40));
            if (isShake) {
                // The warning color stays until the next call resets it to c40.
                tipsText.setTextColor(getResources().getColor(R.color.c77));
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.robot_middle_page_text_shake_anim);
                tipsText.startAnimation(shake);
            }
            deviceStartText.setEnabled(true);
            deviceStartText.setActivated(true);
        }
    }

    @Override
    public void showZoneTips(int size, boolean isShake) {
        if (size > 0) {
            String tips = String.format(getString(R.string.sweeper_added), size);
            SpannableString string = highlightSubstring(getResources().getColor(R.color.c10), tips, String.valueOf(size));
            tipsText.setText(string);
            tipsText.setTextColor(getResources().getColor(R.color.c40));
            // Updates the add button only when there are areas. For example, 8 areas give state 49
            // and 9 or more give state 52, while zero areas leave the button as it was.
            if (size < 9)
                setAreaAddState(49);
            else
                setAreaAddState(52);
            deviceStartText.setEnabled(true);
            deviceStartText.setActivated(false);
        } else {
            tipsText.setText(R.string.sweeper_add_blocks_to_clean);
            tipsText.setTextColor(getResources().getColor(R.color.c40));
            if (isShake) {
                tipsText.setTextColor(getResources().getColor(R.color.c77));
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.robot_middle_page_text_shake_anim);
                tipsText.startAnimation(shake);
            }
            deviceStartText.setEnabled(true);
            deviceStartText.setActivated(true);
        }
    }

    @Override
    public void showAlarm(String alarmId, String alarmTitle, String alarmUrl, int mode, boolean hasMsg) {
        // The mode code is mapped to an event identifier for this product. A null identifier skips
        // both branches below.
        String identifier = ThingModelReader.getInstance().getEventIdentifier(productId,mode);
        // Skips a repeat of the alarm already on screen when it comes from a push (hasMsg false).
        // Calls with hasMsg true, as from onNewIntent, always go through.
        if (exceptionLayout.getVisibility() == View.VISIBLE && !hasMsg && TextUtils.equals(alarmId, (String) exceptionLayout.getTag(R.id.robot_alarm_message_id)))
            return;

        // "error_info" does not start with "info", so at most one of the two branches runs for any
        // identifier.
        if (identifier != null && identifier.startsWith("error_info")) {
            if (!TextUtils.isEmpty(alarmId) && !TextUtils.isEmpty(alarmTitle)) {
                // The exit event is posted before the banner slides in, for any open exception
                // detail to react to.
                EventBus.getDefault()
                        .post(new BundleEvent("robot_exit_exception_detail"));
                slideInView(exceptionLayout);
                exceptionMessageText.setText(alarmTitle);
                exceptionLayout.setTag(R.id.robot_alarm_message_title, alarmTitle);
                exceptionLayout.setTag(R.id.robot_alarm_message_id, alarmId);
            }

            // The URL is handled even when the id or title was empty and the banner was not
            // refreshed. A missing URL stores "" so openExceptionDialog ignores taps.
            if (!TextUtils.isEmpty(alarmUrl)) {
                // The shared web view singleton bound in bindView starts loading the page now,
                // ahead of any tap.
                ExceptionWebView.getInstance().loadUrl(alarmUrl);
                exceptionLayout.setTag(R.id.robot_alarm_message_error_page_urls, alarmUrl);
            } else {
                exceptionLayout.setTag(R.id.robot_alarm_message_error_page_urls, "");
            }

            if (hasMsg) {
                // Only a new intent opens the detail automatically; pushed alarms wait for a tap.
                openExceptionDialog(600);
            }
        }

        if (identifier != null && !TextUtils.isEmpty(alarmTitle) && identifier.startsWith("info")) {
            // Informational alarms give only a message, and only while this activity is on top.
            if (ScreenUtils.isActivityOnTop(this, getClass().getName())) {
                showMessage(alarmTitle);
            }
        }
    }

    @Override
    public void setAreaAddState(int state) {
        // 49 is enabled and not activated, 50 disabled, 52 enabled and activated, and 51 hidden.
        // Other values leave the button unchanged.
        if (state == 49) {
            areaAddImage.setVisibility(View.VISIBLE);
            areaAddImage.setEnabled(true);
            areaAddImage.setActivated(false);
        } else if (state == 50) {
            areaAddImage.setVisibility(View.VISIBLE);
            areaAddImage.setEnabled(false);
            areaAddImage.setActivated(false);
        } else if (state == 52) {
            areaAddImage.setVisibility(View.VISIBLE);
            areaAddImage.setEnabled(true);
            areaAddImage.setActivated(true);
        } else if (state == 51) {
            areaAddImage.setVisibility(View.GONE);
        }
        // Outside clean mode 300 the button is hidden whatever state was passed. For example, 49
        // in mode 200 ends up GONE.
        if (presenter.getCleanMode() != 300) {
            areaAddImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMapEditState(int state) {
        // 49, 50 and 52 set enabled and activated like the area button. 51 and other values keep
        // the current flags, and visibility depends only on the clean mode.
        if (state == 49) {
            mapEditImage.setEnabled(true);
            mapEditImage.setActivated(false);
        } else if (state == 50) {
            mapEditImage.setEnabled(false);
            mapEditImage.setActivated(false);
        } else if (state == 52) {
            mapEditImage.setEnabled(true);
            mapEditImage.setActivated(true);
        }
        // Shown in every mode other than 300. updateDotNotice reads this visibility, so later dot
        // updates follow it.
        if (presenter.getCleanMode() == 300) {
            mapEditImage.setVisibility(View.GONE);
        } else {
            mapEditImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setStartPauseState(int state) {
        // Codes 301 to 303 show the start button and 311 to 313 the pause button. In each group
        // the last digit 1 means enabled, 2 disabled, and 3 enabled and activated. Other codes
        // change nothing.
        if (state == 301) {
            deviceStartText.setVisibility(View.VISIBLE);
            devicePauseText.setVisibility(View.GONE);
            deviceStartText.setEnabled(true);
            deviceStartText.setActivated(false);
        } else if (state == 302) {
            deviceStartText.setVisibility(View.VISIBLE);
            devicePauseText.setVisibility(View.GONE);
            deviceStartText.setEnabled(false);
            deviceStartText.setActivated(false);
        } else if (state == 303) {
            deviceStartText.setVisibility(View.VISIBLE);
            devicePauseText.setVisibility(View.GONE);
            deviceStartText.setEnabled(true);
            deviceStartText.setActivated(true);
        } else if (state == 311) {
            deviceStartText.setVisibility(View.GONE);
            devicePauseText.setVisibility(View.VISIBLE);
            devicePauseText.setEnabled(true);
            devicePauseText.setActivated(false);
        } else if (state == 312) {
            deviceStartText.setVisibility(View.GONE);
            devicePauseText.setVisibility(View.VISIBLE);
            devicePauseText.setEnabled(false);
            devicePauseText.setActivated(false);
        } else if (state == 313) {
            deviceStartText.setVisibility(View.GONE);
            devicePauseText.setVisibility(View.VISIBLE);
            devicePauseText.setEnabled(true);
            devicePauseText.setActivated(true);
        }
    }

    @Override
    public void setDockButtonState(int state) {
        // 402 to 404 show the charge button, with 403 using the pause title and 404 disabling it.
        // 400 and 401 show the dust button enabled or disabled. Other codes change nothing.
        if (state == 402) {
            deviceChargeText.setVisibility(View.VISIBLE);
            deviceDustText.setVisibility(View.GONE);
            deviceChargeText.setEnabled(true);
            deviceChargeText.setText(R.string.sweeper_dock_title);
        } else if (state == 403) {
            deviceChargeText.setVisibility(View.VISIBLE);
            deviceDustText.setVisibility(View.GONE);
            deviceChargeText.setEnabled(true);
            deviceChargeText.setText(R.string.sweeper_pause_title);
        } else if (state == 404) {
            deviceChargeText.setVisibility(View.VISIBLE);
            deviceDustText.setVisibility(View.GONE);
            deviceChargeText.setEnabled(false);
            deviceChargeText.setText(R.string.sweeper_dock_title);
        } else if (state == 400) {
            deviceChargeText.setVisibility(View.GONE);
            deviceDustText.setVisibility(View.VISIBLE);
            deviceDustText.setEnabled(true);
        } else if (state == 401) {
            deviceChargeText.setVisibility(View.GONE);
            deviceDustText.setVisibility(View.VISIBLE);
            deviceDustText.setEnabled(false);
        }
    }

    @Override
    public void setRecordEntry(boolean showComplete, boolean showHistory) {
        // showComplete drives the enabled state of both the entry and its image. showHistory only
        // hides the arrow, using INVISIBLE so the layout keeps its space.
        recordLayout.setEnabled(showComplete);
        recordImage.setEnabled(showComplete);
        recordImage.setVisibility(showHistory ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void setCleanSettingState(boolean hasCustom, boolean isStopped) {
        // Always made visible, even if resetControls hid it, and enabled only while the robot is
        // stopped.
        cleanSettingImage.setVisibility(View.VISIBLE);
        cleanSettingImage.setEnabled(isStopped);
        // The selected mark reflects hasCustom only in modes 100 and 200. In any other mode it is
        // cleared.
        if (presenter.getCleanMode() == 100 || presenter.getCleanMode() == 200) {
            cleanSettingImage.setSelected(hasCustom);
        } else {
            cleanSettingImage.setSelected(false);
        }
    }

    @Override
    public void confirmModeChange(int value) {
        new CommonDialog.Builder(this)
                .setTitle(R.string.common_notice)
                .setMessage(R.string.sweeper_stop_to_change_clean_mode_tips)
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.mobile_common_bec_common_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // value is passed through unchanged. Cancel leaves the current mode and
                        // cleaning as they are.
                        presenter.stopCleanAndSelectMode(value);
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void enableStartButton() {
        // Enabled and not activated, the same pair showRoomTips and showZoneTips use when there is
        // a selection.
        deviceStartText.setEnabled(true);
        deviceStartText.setActivated(false);
    }

    @Override
    public void showStopToDockConfirm() {
        new CommonDialog.Builder(this)
                .setTitle(R.string.common_notice)
                .setMessage(R.string.sweeper_stop_clean_task_to_dock)
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The stop-and-dock request is sent only on confirm.
                        presenter.toggleBackCharging();
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void showNoMap() {
        mapState = 103;

        mapViewLayout.setVisibility(View.GONE);
        mapLoadingView.setVisibility(View.GONE);
        mapLoadingFailView.setVisibility(View.GONE);
        mapNoDataView.setVisibility(View.VISIBLE);
        offlineView.setVisibility(View.GONE);

        // Mode tabs stay usable without a map, unlike the loading, failed and offline states.
        enableModeTabs();
        // 第一次打开建图引导界面
        if (SPUtils.getInstance().getBoolean("robot_first_middle_page", true)) {
            startPage(MapGuideActivity.class);
        }
    }

    @Override
    public void setHeaderCleaning(boolean isMiddle) {
        // true switches the header to the cleaning mask; false restores the normal one.
        if (isMiddle) {
            headerMaskLayout.setBackgroundResource(R.drawable.robot_header_mask_cleaning);
        } else {
            headerMaskLayout.setBackgroundResource(R.drawable.robot_header_mask_normal);
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
    }

    /**
     * Hides the map tools and disables every tab and device button. The start, pause, charge and
     * dust buttons keep their current visibility, only losing the enabled state.
     */
    private void resetControls() {
        mapEditImage.setVisibility(View.GONE);
        cleanSettingImage.setVisibility(View.GONE);
        areaAddImage.setVisibility(View.GONE);

        // mapEditImage was just hidden, so the dot is hidden whatever argument is passed.
        updateDotNotice(false);

        modeAutoText.setEnabled(false);
        modeRoomText.setEnabled(false);
        modeZoneText.setEnabled(false);

        deviceStartText.setEnabled(false);
        devicePauseText.setEnabled(false);
        deviceChargeText.setEnabled(false);
        deviceDustText.setEnabled(false);
    }

    private void startPage(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        // onNewIntent never calls setIntent, so these are always the extras of the launch intent,
        // including product_id and device_id.
        if(getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // One throttle covers every control, so a quick second tap on any button is dropped.
        if (ScreenUtils.isFastClick())
            return;

        if (view.getId() == R.id.tv_work_status) {
            presenter.onWorkStatusClick();
        } else if (view.getId() == R.id.layout_to_record) {
            startPage(CleanRecordListActivity.class);
        } else if (view.getId() == R.id.layout_loading_failure) {
            // Asks the presenter to load the page again.
            presenter.loadPage();
        } else if (view.getId() == R.id.tv_create_map) {
            // no action
        } else if (view.getId() == R.id.tv_fast_guide) {
            startPage(MapGuideActivity.class);
        } else if (view.getId() == R.id.tv_goto_offline_help) {
            startPage(OfflineHelpActivity.class);
        } else if (view.getId() == R.id.map_edit_image) {
            presenter.openMapEdit();
        } else if (view.getId() == R.id.clean_setting_image) {
            presenter.loadCleanPlan();
        } else if (view.getId() == R.id.area_add_image) {
            presenter.addCleanArea();
        } else if (view.getId() == R.id.layout_exception) {
            // A tap opens the detail at once. The method still does nothing when the banner has no
            // URL.
            openExceptionDialog(0);
        } else if (view.getId() == R.id.error_message_close) {
            hideAlarmBanner();
        } else if (view.getId() == R.id.tv_mode_auto) {
            // Tab codes 100, 200 and 300 match those in showModeView: auto, room, zone.
            presenter.selectCleanMode(100);
        } else if (view.getId() == R.id.tv_mode_room) {
            presenter.selectCleanMode(200);
        } else if (view.getId() == R.id.tv_mode_zone) {
            presenter.selectCleanMode(300);
        } else if (view.getId() == R.id.tv_device_start) {
            presenter.sendCleanCommand(true);
        } else if (view.getId() == R.id.tv_device_pause) {
            presenter.sendCleanCommand(false);
        } else if (view.getId() == R.id.tv_device_charge) {
            presenter.returnToDock();
        } else if (view.getId() == R.id.tv_device_dust) {
            presenter.collectDust();
        }
    }

    private void initTitleBar() {
        commonTitle = findViewById(R.id.title);
        // Three icons are configured: back, a settings selector and none for the last slot.
        commonTitle.setTitleGravity(Gravity.CENTER);

        commonTitle.setTitleIcons(R.drawable.mobile_common_title_back, R.drawable.selector_common_title_setting, 0);
        commonTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int pos) {
                // Position 0 finishes the page and position 2 opens device detail; any other
                // position does nothing.
                if (pos == 0) {
                    finish();
                }
                if (pos == 2) {
                    openDeviceDetailRn();
                }
            }
        });
    }

    private void openDeviceDetailRn() {
        // Refreshes the device field if the earlier lookup failed, then dispatches the detail URL
        // that the presenter builds. Lookup or dispatch exceptions are caught and logged.
        try {
            if (device == null) {
                device = ProviderLocator.getDeviceService().getDevice(deviceId, productId);
            }
            ActionHelper.doAction((Activity) getContext(), presenter.getDeviceDetailUrl(), new Callback<Object>() {
                @Override
                public void onFail(String code, String desc) {
                    cancelLoading();
                    LogUtils.log("303828", "RN 加载失败------->>code=" + code + "     message=" + desc);
                }

                @Override
                public void onSuccess(Object o) {
                    cancelLoading();
                    LogUtils.log("303828", "RN 加载成功------->>");
                }
            });
        } catch (Exception exp) {
            LogUtils.log("303828", "RN页面：设备详情打开失败。。。。。");
            exp.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing ref extra gives mode 0. hasMsg true bypasses showAlarm's repeat check and
        // opens the detail after 600 ms when a URL is present.
        int ref = intent.getIntExtra("robot_middle_page_event_ref_id", 0);
        String title = intent.getStringExtra("robot_middle_page_error_message_title");
        String alarmConst = intent.getStringExtra("ALARM_ID");
        String alarmUrl = intent.getStringExtra("robotErrorPageUrl");
        showAlarm(alarmConst, title, alarmUrl, ref, true);
        LogUtils.log("112559", "start from newIntent");
    }

    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);

        // Device deleted: setScreenOrientation receives the deleted message resource, then the
        // page finishes with no exit animation.
        if (TextUtils.equals(event.getCode(), "event_exit_robot_middle_page")) {
            //退出中间页
            LogUtils.log(TAG, "设备被删除，退出中间页");
            setScreenOrientation(R.string.sweeper_device_has_been_deleted);
            finish();
            overridePendingTransition(0, 0);

        } else if (TextUtils.equals(event.getCode(), BundleEvent.DEVICE_INFO_CHANGED)) {
            // The name is re-read from the device service, and the title keeps its old text if the
            // lookup returns null.
            DHIot iot = ProviderLocator.getDeviceService().getDevice(deviceId, productId);
            if (iot != null) {
                commonTitle.setTitleCenter(iot.getName());
            }
        } else if (TextUtils.equals(event.getCode(), "robot_close_error_info_message")) {
            hideAlarmBanner();
        } else if (TextUtils.equals(event.getCode(), "robot_measure_unit")) {
            // The cast assumes any event with this code is a BundleEvent. The new unit is applied
            // from the raw area tag, so repeated switches do not compound.
            BundleEvent evt = (BundleEvent) event;
            Bundle result = evt.getBundle();
            String unitType = result.getString("robot_module_measure_unit");
            applyMeasureUnit(unitType, areaText, areaUnitText);
        } else if (event instanceof ExitEditModeEvent
                && "event_message_new_iot_message".equals(event.getCode())) {
            // A blank payload is ignored. A payload with a message type is handled as a typed
            // device message; otherwise it is parsed as raw alarm JSON carrying a "skip" field.
            String payloadContent = (String) ((ExitEditModeEvent) event).getPayload();
            if (TextUtils.isEmpty(payloadContent)) return;
            try {
                PushMessage msg = new PushMessage.Builder(payloadContent).build();
                if (!TextUtils.isEmpty(msg.getMsgType())) {
                    // Messages for other devices are dropped, as are all typed messages when
                    // deviceId is null.
                    if (!TextUtils.equals(deviceId,msg.getDeviceId())) return;
                    // 属性上报
                    if (UniAlarmMessageType.property.name().equalsIgnoreCase(msg.getMsgType())) {
                        String content = msg.getContent();
                        // Property reports are parsed and handed to the presenter in
                        // handlePropertiesMessage.
                        handlePropertiesMessage(content);
                    }
                    // map online
                    if (UniAlarmMessageType.online.name().equalsIgnoreCase(msg.getMsgType())) {
                        // Online and offline reports are only rebroadcast as tagged bus messages;
                        // this page does not change its own state here.
                        EventBus.getDefault().post(new EventMessage<>("tag_map_online"));
                    } else if (UniAlarmMessageType.offline.name().equalsIgnoreCase(msg.getMsgType())){
                        EventBus.getDefault().post(new EventMessage<>("tag_map_offline"));
                    }
                } else {
                    JSONObject inObject = new JSONObject(payloadContent);
                    String skip = inObject.optString("skip");
                    // Bails when skip is empty, has no '{', or its first '}' comes before the
                    // first '{', so the substring below always has a valid range.
                    if (TextUtils.isEmpty(skip) || skip.indexOf("{") < 0 || skip.indexOf("}") < skip.indexOf("{")) return;
                    // The "skip" field carries an embedded JSON object. The slice runs from the
                    // first '{' to the first '}' inclusive, e.g. "x{\"did\":\"D1\"}y" gives
                    // {"did":"D1"}; a skip without one is dropped.
                    String realSkip =
                            skip.substring(skip.indexOf("{"), skip.indexOf("}") + 1);
                    if (TextUtils.isEmpty(realSkip)) return;
                    // getString throws JSONException if "did" is missing; the catch below logs it
                    // and the event is dropped.
                    String did = new JSONObject(realSkip).getString("did");
                    if (!TextUtils.equals(deviceId,did)) return;
                    String errorMsg = inObject.optString("title");
                    String alarmId = inObject.optString("alarmId", "");
                    // errorPageUrls is a JSON array in string form, and only its first entry is
                    // used. For example, "[\"u1\",\"u2\"]" yields "u1", and "[]" yields "".
                    String alarmUrl = inObject.optString("errorPageUrls", "");
                    if (!TextUtils.isEmpty(alarmUrl)) {
                        JSONArray urlsArray = new JSONArray(alarmUrl);
                        String realUrl =
                                (urlsArray.length() > 0 ? (String) urlsArray.get(0) : "");
                        // The message content, not the raw payload, supplies the event code that
                        // handlePushEvent turns into the mode.
                        handlePushEvent(
                                errorMsg, payloadContent, msg.getContent(), alarmId, realUrl);
                    } else {
                        handlePushEvent(
                                errorMsg, payloadContent, msg.getContent(), alarmId, "");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (TextUtils.equals(event.getCode(), "robot_on_exception_message_delete")) {
            // The banner is hidden only when the deleted alarm's id matches the one stored on it.
            // A hidden banner is left alone by hideAlarmBanner's GONE check.
            BundleEvent evt = (BundleEvent) event;
            Bundle result = evt.getBundle();
            String alarmId = result.getString("robot_cleaning_on_exception_message_delete");
            String currentId = (String) exceptionLayout.getTag(R.id.robot_alarm_message_id);
            if (TextUtils.equals(alarmId, currentId)) {
                hideAlarmBanner();
            }
        } else if (TextUtils.equals(event.getCode(), "share_device_cancel")) {
            // Share cancelled: navigates to the app's main activity by route path and passes the
            // deleted message resource to setScreenOrientation.
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/activity/MainActivity").navigation(this);
            setScreenOrientation(R.string.sweeper_device_has_been_deleted);
            LogUtils.log(TAG, "设备被取消分享，退出中间页");
        }
    }

    /**
     * Needs a non-empty title, raw payload and message content. The content's "event" integer, 0
     * when absent, becomes the mode for showAlarm. hasMsg false keeps the repeat check and waits
     * for a tap before opening the detail.
     */
    private void handlePushEvent(String errorMsg, String content, String s, String alarmId, String realUrl) throws JSONException {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(s) || TextUtils.isEmpty(errorMsg))
            return;
        JSONObject jsonObject = new JSONObject(s);
        int event = jsonObject.optInt("event");
        LogUtils.log("112559", "start from push");
        showAlarm(alarmId, errorMsg, realUrl, event, false);
    }

    /**
     * Expects a JSON object whose "properties" member is itself an object. For example,
     * {"properties":{"battery":80}} hands the inner map to presenter.applyProperties.
     */
    private void handlePropertiesMessage(String content) {
        if (TextUtils.isEmpty(content)) return;
        // MapTypeAdapter is registered for Map<String, Object>, so the nested property maps are
        // read through it instead of Gson's default map handling.
        Gson gson =
                new GsonBuilder()
                        .registerTypeAdapter(
                                new TypeToken<Map<String, Object>>() {}.getType(),
                                new MapTypeAdapter())
                        .create();
        try {
            Map<String, Map<String, Object>> map =
                    gson.fromJson(
                            content,
                            new TypeToken<Map<String, Map<String, Object>>>() {}.getType());
            Map<String, Object> properties = map.get("properties");
            // A missing "properties" key ends quietly. Malformed JSON or other failures are caught
            // and logged below.
            if (properties == null) return;
            presenter.applyProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideAlarmBanner() {
        // Returning when already GONE keeps a second close from replaying the animation and
        // marking the alarm read twice.
        if (exceptionLayout.getVisibility() == View.GONE)
            return;

        int width = com.mm.android.mobilecommon.utils.ScreenUtils.getScreenWidth(this);
        // Forces VISIBLE so the exit is seen even if the banner was INVISIBLE.
        exceptionLayout.setVisibility(View.VISIBLE);
        // Slides right by 50 px, back to 0, then off the left edge by a full screen width over 300
        // ms with acceleration.
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                exceptionLayout,
                "translationX",
                new float[] { 0.0F, 50.0F, 0.0F, -width } );
        animator.setDuration(300L);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator paramAnimator) {
                super.onAnimationEnd(paramAnimator);
                exceptionLayout.setVisibility(View.GONE);

                // Tags are read when the animation ends, and the alarm is marked read only if both
                // id and title were stored. The tags are not cleared, so deletion events can still
                // match this id later.
                String alarmId = (String) exceptionLayout.getTag(R.id.robot_alarm_message_id);
                String alarmMessage = (String) exceptionLayout.getTag(R.id.robot_alarm_message_title);
                if (!TextUtils.isEmpty(alarmMessage) && !TextUtils.isEmpty(alarmId)) {
                    presenter.markAlarmRead(alarmId, alarmMessage);
                }
            }
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    private void slideInView(View view) {
        int width = com.mm.android.mobilecommon.utils.ScreenUtils.getScreenWidth(this);
        view.setVisibility(View.VISIBLE);
        // Enters from a full screen width off the left edge, overshoots 50 px to the right and
        // settles at 0, the reverse of hideAlarmBanner's path.
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                view,
                "translationX",
                new float[] { -width, 0.0F, 50.0F, 0.0F } );
        animator.setDuration(300L);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator paramAnimator) {
                super.onAnimationEnd(paramAnimator);
                // Stays visible once the animation ends, even if something else changed its
                // visibility during the slide.
                view.setVisibility(View.VISIBLE);
            }
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    /**
     * Auto mode always shows the detail strip. With the map shown, edit and settings are visible
     * and the area add icon is hidden.
     */
    private void showAutoModeView() {
        tipsText.setVisibility(View.GONE);
        robotDetailLayout.setVisibility(View.VISIBLE);
        if (mapState == 101) {
            mapEditImage.setVisibility(View.VISIBLE);
            cleanSettingImage.setVisibility(View.VISIBLE);
            areaAddImage.setVisibility(View.GONE);
        }

        selectModeTab(modeAutoText);
    }

    /**
     * Same as the zone view for the tips and detail swap, but with the map shown it keeps map edit
     * visible and hides the area add icon.
     */
    private void showRoomModeView(boolean isEdit) {
        if (isEdit) {
            tipsText.setVisibility(View.GONE);
            robotDetailLayout.setVisibility(View.VISIBLE);
        } else {
            robotDetailLayout.setVisibility(View.GONE);
            tipsText.setVisibility(View.VISIBLE);
        }
        if (mapState == 101) {
            mapEditImage.setVisibility(View.VISIBLE);
            cleanSettingImage.setVisibility(View.VISIBLE);
            areaAddImage.setVisibility(View.GONE);
        }

        selectModeTab(modeRoomText);
    }

    private void selectModeTab(TextView view) {
        // All tabs are reset to 14 and unselected before the chosen one gets 15 and the selected
        // state, so exactly one tab stands out.
        modeAutoText.setTextSize(14f);
        modeZoneText.setTextSize(14f);
        modeRoomText.setTextSize(14f);

        view.setTextSize(15f);

        modeAutoText.setSelected(false);
        modeRoomText.setSelected(false);
        modeZoneText.setSelected(false);

        view.setSelected(true);


        // Block indexes 0, 1 and 2 follow the auto, room and zone order. Any other view leaves the
        // animated block where it is.
        if (modeAutoText == view) {
            animationLinearLayout.setBlockSelected(0);
        } else if (modeRoomText == view) {
            animationLinearLayout.setBlockSelected(1);
        } else if (modeZoneText == view) {
            animationLinearLayout.setBlockSelected(2);
        }
    }

    public void updateDotNotice(boolean show) {
        // The dot shows only when show is true and map edit is visible. Hiding map edit therefore
        // hides the dot on the next update.
        if (!(mapEditImage.getVisibility() == View.VISIBLE && show)) {
            dotNoticeView.setVisibility(View.GONE);
        } else {
            dotNoticeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a user who returns from settings with notifications still
        // off sees the dialog again.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()){
            showPermissionDialog();
        }
    }

    private void openAppSettings() {
        Intent intent = new Intent();
        // NEW_TASK is added although an activity context is used, and the data URI targets this
        // app's own details page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(),null));
        startActivity(intent);
    }
}
