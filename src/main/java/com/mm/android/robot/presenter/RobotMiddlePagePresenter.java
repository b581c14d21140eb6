/*
 * Drives a robot cleaner's map page: it loads the device's thing model, reads work status and
 * clean status, downloads map, area and path files, and pushes the results into a MapView and the
 * bound SweepView. Control starts in loadPage or onResume, which fan out into queryMapAttributes,
 * queryCleanStatus, downloadMapFiles and the alarm lookups; the map is first shown through
 * enterCleaningState once robotState, statusQueried and mapReady are all set, as checked by
 * syncStateIfReady. applyRobotState turns a work-status value into clean mode, button states, map
 * colours and polling, and the command methods call it once the device accepts a command. The
 * shared DownloadManager polls, and its tick listener, installed in initRnAndBundle, starts
 * further file downloads until onDestroy swaps in an empty listener.
 */
package com.mm.android.robot.presenter;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.base.BasePresenter;
import com.lc.btl.http.LfResult;
import com.lc.device.detail.model.ThingModel;
import com.lc.device.detail.model.manager.ThingModelParser;
import com.lc.lib.rn.download.BundleDownloader;
import com.lc.lib.rn.download.BundleFileStore;
import com.lc.lib.rn.download.RNConstants;
import com.lc.lib.rn.route.RouteAppRequest;
import com.lc.lib.rn.react.BundleInfo;
import com.lc.lib.rn.react.ReactLauncher;
import com.lc.lib.rn.react.listener.BundleLoadCallback;
import com.zalrerix.base_library.bean.SweepArea;
import com.zalrerix.base_library.bean.SweepMap;
import com.zalrerix.base_library.bean.SweepPath;
import com.zalrerix.base_library.customized.MapConfig;
import com.lc.stl.http.HttpResult;
import com.mm.android.mobilecommon.entity.api.GetIotAlarmMessageByRefIdList;
import com.mm.android.mobilecommon.entity.api.GetIotDeviceVersion;
import com.mm.android.mobilecommon.entity.api.GetMapFile;
import com.mm.android.mobilecommon.entity.api.GetModelInfo;
import com.mm.android.mobilecommon.entity.api.SetService;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.mobilecommon.entity.device.DHIotAlarmMessage;
import com.mm.android.mobilecommon.entity.rn.StartRNExtendParam;
import com.mm.android.mobilecommon.entity.rn.StartRNSettingModule;
import com.mm.android.mobilecommon.utils.JsonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.robot.R;
import com.mm.android.robot.base.ResponseSubscriber;
import com.mm.android.robot.contract.SettingsView;
import com.mm.android.robot.contract.SweepView;
import com.mm.android.robot.db.AlarmMessageDao;
import com.mm.android.robot.devicestate.RobotStatusCache;
import com.mm.android.robot.devicestate.ThingModelReader;
import com.mm.android.robot.event.common.EventMessage;
import com.mm.android.robot.helper.download.DownloadManager;
import com.mm.android.robot.helper.download.DownloadTask;
import com.mm.android.robot.helper.download.MapApi;
import com.mm.android.robot.helper.download.MapDownloadCallbackHolder;
import com.mm.android.robot.map.MapView;
import com.mm.android.robot.map.MapView2;
import com.mm.android.robot.map.MapViewListener;
import com.mm.android.robot.helper.RobotStatusHelper;
import com.mm.android.robot.util.download.model.MapBean;
import com.mm.android.robot.view.CleanPlanActivity;
import com.mm.android.robot.view.ForbidEditActivity;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the map page. Its public overridden methods are the entry points the page calls
 * for clean commands, dialogs and editors; the private methods hold the map and state logic they
 * share. mapView is dereferenced without checks in most private methods, so they rely on
 * initMapView having run during onCreate.
 */
public class RobotMiddlePagePresenter extends BasePresenter<SweepView> implements SettingsView {

    /**
     * Target for the delayed emptying check posted by applyRobotState. It holds the presenter only
     * weakly, and onDestroy removes everything queued on it, so no posted runnable runs once the
     * page is gone.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<RobotMiddlePagePresenter> presenterRef;

        public ActivityHandler(RobotMiddlePagePresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }
    }

    /**
     * Local alarm store created in initRnAndBundle. markAlarmRead writes to it and loadLocalAlarms
     * reads every row from it; loadLocalAlarms checks it for null because the lookup can run
     * before the store exists.
     */
    private AlarmMessageDao alarmDao;

    /**
     * Receives progress and results of the React Native bundle download started in
     * initRnAndBundle. It only logs, and it reaches the presenter through a weak reference so a
     * download that ends after the page is gone finds nothing to touch.
     */
    private static class RnDownloadListener implements BundleLoadCallback {
        private final WeakReference<RobotMiddlePagePresenter> presenterRef;

        public RnDownloadListener(RobotMiddlePagePresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onProgress(int progress) {
            LogUtils.debug("303828", "RN JsBundle包下载进度：" + progress);
        }

        @Override
        public void onBundleReady(RNConstants.DownLoadBundleScene scene, BundleInfo bundleInfo) {
            // The reference is cleared once the presenter has been collected, so the result must
            // be checked for null before productId or the activity is read.
            RobotMiddlePagePresenter presenter = presenterRef.get();
            LogUtils.debug("303828", "RN JsBundle包已下载");
            if (presenter != null && presenter.getBaseActivity() != null) {
                // The bundle location is looked up under the downloader root folder joined with
                // the product id, the same id passed as the app id in initRnAndBundle.
                LogUtils.debug("303828", "RN JsBundle包地址："+ BundleFileStore.getString(BundleDownloader.rootPath + "/" + presenter.productId, presenter.getBaseActivity()));
            }
        }

        @Override
        public void onBundleFailed(RNConstants.DownLoadBundleScene scene, String bundleId, String failMsg) {
            LogUtils.debug("303828", "RN JsBundle包下载失败");
        }
    }

    /**
     * Takes the page's tick listener's place in the download manager once the page is gone; it
     * holds no page. A null there would be called by the next tick or download.
     */
    private static final DownloadManager.ProgressListener NO_TICKS = new DownloadManager.ProgressListener() {
    };

    /**
     * Starts as an empty string so the TextUtils.isEmpty checks before argument parsing behave
     * predictably; initArguments may replace it with null when the key is missing.
     */
    private String deviceId = "";
    /**
     * Cached device record; its status string is compared with "offline" by checkForceUpgrade and
     * onResume, and onMessageEvent rewrites it when online or offline events arrive.
     */
    private DHIot device;
    /**
     * Created once in initMapView and then used without null checks by most methods; only the
     * map-data handlers and onSetMapComplete test it for null.
     */
    private MapView mapView;
    private String productId = "";
    /**
     * Holds the property, service and file reference keys used in every request; loadPage and
     * updateThingModel refresh it for productId after a complete thing model is loaded.
     */
    final RobotStatusCache keys = RobotStatusCache.getInstance();
    /**
     * Last map received. A later download without a map keeps this one, so the handlers fall back
     * to it, and its area list is rewritten in place by updateMapAreas.
     */
    private SweepMap sweepMap;
    /**
     * Auto areas after parseAutoAreas has filled in default fan and water levels; refreshMapView,
     * onSetMapComplete and the clean-plan dialog all show this list.
     */
    private ArrayList<SweepArea> cleanAreas;
    /**
     * Reused list that refreshPathPoints fills and mapView.drawPath draws; it is cleared and
     * refilled rather than replaced.
     */
    private final ArrayList<Point> pathPoints = new ArrayList<>();
    private SweepPath historyPath;
    private SweepPath currentPath;
    /**
     * Last work status; -1 means not yet known, which applyRobotState ignores and which keeps
     * syncStateIfReady waiting.
     */
    private int robotState = -1;
    /**
     * The three eTags below record the last downloaded version of each file; downloadMapFiles
     * skips any file whose eTag still matches one of them.
     */
    private String mapTag;
    private String areaTag;
    private String pathTag;
    /**
     * Mode of the current or paused job: queryCleanStatus sets 100 to 400 from the device's clean
     * status, and applyRobotState keeps cleanMode here while paused and resets it to 0 otherwise.
     */
    private int subMode;
    /**
     * Mode chosen on the page: 100 from prepareTotalClean, 200 from prepareRoomClean, 300 from
     * prepareAreaClean and 400 from preparePointClean.
     */
    private int cleanMode;
    /**
     * Set by the enter*State methods: 100 by enterReadyState, 101 by enterCleaningState, 102 by
     * enterIdleState, 103 by enterFinishedState and 104 by enterPauseState.
     */
    private int pageState = 0;
    /**
     * Default fan level (2), water level (1) and mop mode (1), used until queryMapAttributes or
     * loadCleanPlan read the device's values.
     */
    private int fanLevel = 2;
    private int waterLevel = 1;
    private int mopMode = 1;
    /**
     * Copy of the map's non-forbidden areas taken when a map arrives, before updateMapAreas strips
     * them from the map itself; updateMapAreas adds them back per cleaning mode.
     */
    private ArrayList<SweepArea> nonForbidAreas;
    /**
     * Auto areas exactly as downloaded; kept so parseAutoAreas can refill default levels after the
     * fan or water level changes.
     */
    private ArrayList<SweepArea> rawAutoAreas;
    /**
     * Whether the auto clean plan is on; stored in SPUtils under deviceId and loaded again in
     * initRnAndBundle.
     */
    private boolean autoClean;
    /**
     * Set by parseAutoAreas when any area carries its own settings; passed to the clean-plan
     * dialog.
     */
    private boolean customSetting;
    private boolean editable = true;
    /**
     * Makes onSetMapComplete draw the path only the first time it runs.
     */
    private boolean pathDrawn;
    /**
     * Flipped by taps outside the map; refreshMapView shows per-area labels only while it is true.
     */
    private boolean refreshFlag = true;
    /**
     * Set once queryCleanStatus has completed, successfully or not, so syncStateIfReady knows
     * subMode has been read.
     */
    private boolean statusQueried;
    /**
     * True once a usable map has been handled; gates mode changes and map editing, and a failed
     * download enters the idle state only while it is false.
     */
    private boolean mapReady;
    /**
     * Alarm handed over in the launch arguments; loadLocalAlarms shows it once and then clears
     * these fields.
     */
    private String errorTitle;
    private int eventRefId;
    private String errorPageUrl;
    private String alarmId;
    /**
     * Alarm ids already stored locally, filled by loadLocalAlarms and checked by loadCloudAlarms.
     */
    private HashMap<String, String> localAlarmIds;
    private final RnDownloadListener rnListener = new RnDownloadListener(this);
    private final ActivityHandler handler = new ActivityHandler(this);

    public RobotMiddlePagePresenter(SweepView view) {
        super(view);
    }

    /**
     * initRnAndBundle installs the polling listener, starts the bundle download and the upgrade
     * check; initMapView then builds the map view that later callbacks draw into.
     */
    @Override
    public void onCreate(Bundle args, Bundle savedState) {
        super.onCreate(args, savedState);
        initRnAndBundle();
        initMapView();
    }

    @Override
    public void initArguments(Bundle args) {
        // With null args the fields keep their defaults; Bundle.getString returns null for a
        // missing key, so productId or deviceId can become null here.
        super.initArguments(args);
        if (args == null) {
            return;
        }
        productId = args.getString("product_id");
        deviceId = args.getString("device_id");
        // A failed lookup leaves device null; getDeviceDetailUrl tries the lookup again.
        try {
            device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId, productId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        errorTitle = args.getString("robot_middle_page_error_message_title");
        // 0 is the default and means no event; loadLocalAlarms only shows the launch alarm when
        // this is non-zero.
        eventRefId = args.getInt("robot_middle_page_event_ref_id", 0);
        errorPageUrl = args.getString("robotErrorPageUrl");
        alarmId = args.getString("ALARM_ID");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending emptying check so it cannot call applyRobotState after the page is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        // The download manager is shared, so the page's tick listener is replaced rather than left
        // to start downloads for a dead page.
        DownloadManager.getInstance().setProgressListener(NO_TICKS);
    }

    /**
     * Parses the downloaded files for one request type: 19 loads map and path, 3 path only, 18 map
     * and areas, and any other type, such as 17 from polling, all three. The same type picks the
     * handler in onSuccessResult, so loader and handler always agree.
     */
    private void downloadMapData(int type, String mapTag, String areaTag, String pathTag) {
        runTask(new ResponseSubscriber() {
            @Override
            public Object execute() throws Exception {
                return createRequest();
            }

            @Override
            public boolean onFailureResult(HttpResult failedResult) {
                // A failed parse only enters the idle state before the first map; after that the
                // map already shown stays on screen.
                if (!mapReady) {
                    enterIdleState();
                }
                return true;
            }

            @Override
            public void onSuccessResult(HttpResult result) {
                super.onSuccessResult(result);
                MapBean mapBean = (MapBean) result.getData();
                if (type == 17 || type == 19 || type == 18) {
                    LogUtils.debug("303828", "地图信息：" + JsonUtils.toJson(mapBean.getSweepMap()));
                }
                if (type == 17 || type == 18) {
                    LogUtils.debug("303828", "分区信息：" + JsonUtils.toJson(mapBean.getAutoAreas()));
                }
                if (type == 17 || type == 19 || type == 3) {
                    LogUtils.debug("303828", "历史路径信息：" + JsonUtils.toJson(mapBean.getHisPath()));
                }
                // 19 goes to handleMapAndPathBean, 3 to handlePathBean, 18 to handleAreaMapBean,
                // and everything else, including 17, to handleFullMapBean.
                if (type == 19) {
                    handleMapAndPathBean(mapBean);
                } else if (type == 3) {
                    handlePathBean(mapBean);
                } else if (type == 18) {
                    handleAreaMapBean(mapBean);
                } else {
                    handleFullMapBean(mapBean);
                }
            }

            @Override
            public HttpResult<MapBean> createRequest() {
                if (type == 19) {
                    return MapApi.loadMapAndPath(mapTag, pathTag, sweepMap);
                }
                if (type == 3) {
                    return MapApi.loadPath(pathTag, sweepMap);
                }
                if (type == 18) {
                    return MapApi.loadMapAndArea(mapTag, areaTag);
                }
                return MapApi.loadAll(mapTag, areaTag, pathTag, sweepMap);
            }
        });
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onAreaEditMessageEvent(EventMessage<MapBean> event) {
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onCleanPlanMessageEvent(EventMessage<ArrayList<SweepArea>> event) {
        if (event != null && event.getData() != null && event.getExtra() == null) {
        }
    }

    /**
     * Handles a map-and-path result. It sets mapReady and enters the cleaning state directly,
     * without waiting for syncStateIfReady, and redraws the map through updateMapAreas.
     */
    private void handleMapAndPathBean(MapBean mapBean) {
        if (mapView == null) {
            return;
        }
        // With no new map and none cached there is nothing to draw; the page shows the no-map
        // state unless the robot is cleaning.
        if (mapBean.getSweepMap() == null && sweepMap == null) {
            if (!RobotStatusHelper.isCleaning(robotState)) {
                enterFinishedState();
            }
            return;
        }
        if (mapBean.getSweepMap() != null || mapBean.getHisPath() != null) {
            if (mapBean.getSweepMap() != null) {
                sweepMap = mapBean.getSweepMap();
                // sweepMap has already been replaced at this point; a map whose base64 length is
                // below 10 returns here without touching page state.
                if (sweepMap.getBase64_len() < 10) {
                    return;
                }
                if (sweepMap.getArea() != null) {
                    nonForbidAreas = filterForbidAreas(sweepMap.getArea());
                }
                mapReady = true;
                enterCleaningState();
                if (mapBean.getHisPath() != null) {
                    historyPath = mapBean.getHisPath();
                }
                // In room mode the room selection and auto layer are reset, since the room ids may
                // not match the new map, and the room count is refreshed to zero.
                if (cleanMode == 200) {
                    mapView.clearSelectedRooms();
                    mapView.resetAutoLayer();
                    refreshRoomCount();
                }
                // Path points are recomputed before the map is set, so onSetMapComplete draws the
                // current path.
                refreshPathPoints();
                mapView.setPathId(sweepMap.getPathId());
                updateMapAreas(sweepMap);
            } else if (mapBean.getHisPath() != null) {
                historyPath = mapBean.getHisPath();
                refreshPathPoints();
                mapView.drawPath(pathPoints);
            }
        }
    }

    /**
     * Handles a full result (map, areas and history path). The first usable map either draws at
     * once, if the page is already in the cleaning state, or waits for syncStateIfReady; later
     * maps always redraw through updateMapAreas.
     */
    private void handleFullMapBean(MapBean mapBean) {
        if (mapView == null) {
            return;
        }
        if (mapBean.getSweepMap() == null && sweepMap == null) {
            if (!RobotStatusHelper.isCleaning(robotState)) {
                enterFinishedState();
            }
            return;
        }
        if (mapBean.getSweepMap() != null) {
            sweepMap = mapBean.getSweepMap();
            // An unusable map shows the no-map state unless the robot is cleaning, and mapReady is
            // not set.
            if (sweepMap.getBase64_len() < 10) {
                if (!RobotStatusHelper.isCleaning(robotState)) {
                    enterFinishedState();
                }
                return;
            }
            if (sweepMap.getArea() != null) {
                nonForbidAreas = filterForbidAreas(sweepMap.getArea());
            }
            // Raw areas are kept for later reparsing, while cleanAreas gets a parsed copy with
            // default levels filled in.
            if (mapBean.getAutoAreas() != null) {
                rawAutoAreas = mapBean.getAutoAreas();
                cleanAreas = parseAutoAreas(mapBean.getAutoAreas());
            }
            if (mapBean.getHisPath() != null) {
                historyPath = mapBean.getHisPath();
            }
            // The room selection is reset only when the robot is not busy, so a running room job
            // keeps its selection on the map.
            if (cleanMode == 200 && !RobotStatusHelper.isBusy(robotState)) {
                mapView.clearSelectedRooms();
                mapView.resetAutoLayer();
                refreshRoomCount();
            }
            // Auto clean cannot stay on without auto areas; setAutoClean(false) also persists the
            // change and refreshes the toggles.
            if (autoClean && (cleanAreas == null || cleanAreas.size() == 0)) {
                setAutoClean(false);
            }
            refreshPathPoints();
            mapView.setPathId(sweepMap.getPathId());
            // Busy and idle maps use different background and boundary colours.
            if (RobotStatusHelper.isBusy(robotState)) {
                mapView.setMapColors(BasePresenter.getString(R.color.map_cleaning_bg), BasePresenter.getString(R.color.map_cleaning_bound), BasePresenter.getString(R.color.map_inside));
            } else {
                mapView.setMapColors(BasePresenter.getString(R.color.map_bg), BasePresenter.getString(R.color.map_bound), BasePresenter.getString(R.color.map_inside));
            }
            // For the first map, drawing is left to syncStateIfReady, which runs once the work
            // status and clean status are known, unless the page is already in the cleaning state.
            if (!mapReady) {
                mapReady = true;
                if (pageState == 101) {
                    updateMapAreas(sweepMap);
                } else {
                    syncStateIfReady();
                }
            } else {
                updateMapAreas(sweepMap);
            }
        } else {
            if (sweepMap.getBase64_len() < 10) {
                if (!RobotStatusHelper.isCleaning(robotState)) {
                    enterFinishedState();
                }
                return;
            }
            if (mapBean.getAutoAreas() != null) {
                rawAutoAreas = mapBean.getAutoAreas();
                cleanAreas = parseAutoAreas(mapBean.getAutoAreas());
                mapView.setAutoAreas(cleanAreas, true);
            }
            if (autoClean && (cleanAreas == null || cleanAreas.size() == 0)) {
                setAutoClean(false);
            }
            if (mapBean.getHisPath() != null) {
                historyPath = mapBean.getHisPath();
                refreshPathPoints();
                mapView.drawPath(pathPoints);
            }
        }
    }

    /**
     * Handles a path-only result by merging the new history path with the current path and drawing
     * it; the map is left as it is.
     */
    private void handlePathBean(MapBean mapBean) {
        if (mapView == null) {
            return;
        }
        if (mapBean.getHisPath() != null) {
            historyPath = mapBean.getHisPath();
            refreshPathPoints();
            mapView.drawPath(pathPoints);
        }
    }

    /**
     * Handles a map-and-area result. With a new map it redraws but neither sets mapReady nor
     * touches the path; without one it marks the cached map ready and enters the cleaning state.
     */
    private void handleAreaMapBean(MapBean mapBean) {
        if (mapView == null) {
            return;
        }
        if (mapBean.getSweepMap() == null && sweepMap == null) {
            if (!RobotStatusHelper.isCleaning(robotState)) {
                enterFinishedState();
            }
            return;
        }
        if (mapBean.getSweepMap() != null) {
            sweepMap = mapBean.getSweepMap();
            // A short map shows the no-map state unless the robot is cleaning.
            if (sweepMap.getBase64_len() < 10) {
                if (!RobotStatusHelper.isCleaning(robotState)) {
                    enterFinishedState();
                }
                return;
            }
            if (sweepMap.getArea() != null) {
                nonForbidAreas = filterForbidAreas(sweepMap.getArea());
            }
            if (mapBean.getAutoAreas() != null) {
                rawAutoAreas = mapBean.getAutoAreas();
                cleanAreas = parseAutoAreas(mapBean.getAutoAreas());
            }
            if (cleanMode == 200 && !RobotStatusHelper.isBusy(robotState)) {
                mapView.clearSelectedRooms();
                mapView.resetAutoLayer();
                refreshRoomCount();
            }
            if (autoClean && (cleanAreas == null || cleanAreas.size() == 0)) {
                setAutoClean(false);
            }
            mapView.setPathId(sweepMap.getPathId());
            updateMapAreas(sweepMap);
        } else {
            // Unlike the branch above, a short cached map shows the no-map state even while
            // cleaning.
            if (sweepMap.getBase64_len() < 10) {
                enterFinishedState();
                return;
            }
            mapReady = true;
            enterCleaningState();
            if (mapBean.getAutoAreas() != null) {
                rawAutoAreas = mapBean.getAutoAreas();
                cleanAreas = parseAutoAreas(mapBean.getAutoAreas());
                mapView.setAutoAreas(cleanAreas, true);
            }
        }
    }

    /**
     * Shows the loading view without calling applyRobotState, since the robot state may not be
     * known yet.
     */
    private void enterReadyState() {
        pageState = 100;
        getBoundView().setWorkStatus(100);
        getBoundView().showMapLoading();
    }

    /**
     * The guard makes repeated calls from syncStateIfReady and the handlers harmless: the map view
     * is shown and the state applied only on the first entry. applyRobotState returns at once
     * while robotState is still -1.
     */
    private void enterCleaningState() {
        if (pageState == 101) {
            return;
        }
        pageState = 101;
        getBoundView().showMapView();
        applyRobotState(robotState, false);
    }

    /**
     * Used when the device goes offline: sets the work status shown on the view and the offline
     * screen.
     */
    private void enterPauseState() {
        pageState = 104;
        getBoundView().setWorkStatus(104);
        getBoundView().showOffline();
    }

    /**
     * Without a usable map, auto clean is turned off and the stored flag is updated before the
     * state is reapplied.
     */
    private void enterFinishedState() {
        pageState = 103;
        getBoundView().showNoMap();
        if (autoClean) {
            autoClean = false;
            SPUtils.getInstance().put(deviceId, autoClean);
        }
        applyRobotState(robotState, false);
    }

    /**
     * Shows the load-failed view but still applies the robot state, so the buttons match the
     * device.
     */
    private void enterIdleState() {
        pageState = 102;
        getBoundView().showMapLoadFailed();
        applyRobotState(robotState, false);
    }

    /**
     * Applies a work status to the page. It stores the state, switches clean mode to match the
     * running job, updates subMode, header, map look and buttons, and restarts polling. Command
     * callbacks pass the state they expect after success; forceRefresh only changes how subMode is
     * set while paused.
     */
    private void applyRobotState(int state, boolean forceRefresh) {
        // -1 means unknown; robotState is left untouched and nothing is drawn.
        if (state == -1) {
            return;
        }
        robotState = state;
        // The state is stored before this check, so when the page is not on top nothing is drawn
        // now, and onResume applies the stored value later.
        if (!ScreenUtils.isActivityOnTop(getAppContext(), getBaseActivity().getClass().getName())) {
            return;
        }

        if (RobotStatusHelper.isCleaning(robotState) || RobotStatusHelper.isReturning(robotState)) {
            getBoundView().hideAlarmBanner();
        }

        // The running job's type, judged from state and the previous subMode, switches the page
        // mode when it differs; a return to the dock while in point mode moves the page back to
        // total mode.
        if (RobotStatusHelper.isWholeCleaning(state, subMode) && cleanMode != 100) {
            prepareTotalClean();
        } else if (RobotStatusHelper.isRoomCleaning(state, subMode) && cleanMode != 200) {
            prepareRoomClean();
        } else if (RobotStatusHelper.isAreaCleaning(state, subMode) && cleanMode != 300) {
            prepareAreaClean();
        } else if (RobotStatusHelper.isPointCleaning(state, subMode) && cleanMode != 400) {
            preparePointClean();
        } else if (RobotStatusHelper.isReturning(state) && cleanMode == 400) {
            prepareTotalClean();
        }

        // subMode is updated only after the mode switch above. While paused it keeps the page
        // mode, so the next start in room mode sends status 2 from sendRoomCleanCommand; with
        // forceRefresh it becomes 0 and the next command is sent with status 1.
        if (RobotStatusHelper.isPaused(state)) {
            this.subMode = forceRefresh ? 0 : cleanMode;
        } else {
            subMode = 0;
        }

        boolean isCleaning = RobotStatusHelper.isSweeping(state, subMode);
        getBoundView().setHeaderCleaning(isCleaning);
        getBoundView().setWorkStatus(state);
        getBoundView().setRecordEntry(!isCleaning, isCleaning);
        getBoundView().showModeView(cleanMode, isCleaning);

        // While sweeping, selections are cleared and the map is locked into the working view;
        // active areas stay visible only for room or area jobs.
        if (isCleaning) {
            clearMapLayers();
            mapView.setMapType(0);
            mapView.setWorking(true);
            mapView.setAreaShowCases();
            mapView.setMapColors(BasePresenter.getString(R.color.map_cleaning_bg), BasePresenter.getString(R.color.map_cleaning_bound), BasePresenter.getString(R.color.map_inside));
            if (RobotStatusHelper.isRoomCleaning(state, subMode) || RobotStatusHelper.isAreaCleaning(state, subMode)) {
                mapView.setHideActiveArea(MapConfig.HideActiveArea.NONE);
            } else {
                mapView.setHideActiveArea(MapConfig.HideActiveArea.AREA);
            }
        } else {
            // When not sweeping, the map type follows the page mode: 2 for rooms, 3 for areas, 0
            // otherwise.
            if (cleanMode == 200) {
                mapView.setMapType(2);
            } else if (cleanMode == 300) {
                mapView.setMapType(3);
            } else {
                mapView.setMapType(0);
            }
            mapView.setWorking(false);
            refreshMapView();
            mapView.setMapColors(BasePresenter.getString(R.color.map_bg), BasePresenter.getString(R.color.map_bound), BasePresenter.getString(R.color.map_inside));
            mapView.setHideActiveArea(MapConfig.HideActiveArea.AREA);
        }

        // Re-filters the map's areas for the new state, so room or zone outlines appear only
        // during matching jobs.
        updateMapAreas(sweepMap);

        // The full button set is used only in the cleaning (101) and finished (103) page states;
        // the loading, idle and offline states get the reduced set in the else branch.
        if (pageState == 101 || pageState == 103) {
            if (RobotStatusHelper.isMapShown(pageState)) {
                if (RobotStatusHelper.isEmptying(state)) {
                    getBoundView().setMapEditState(50);
                    getBoundView().setAreaAddState(50);
                    getBoundView().setCleanSettingState(autoClean, false);
                } else if (RobotStatusHelper.isAreaCleaning(state, subMode)) {
                    getBoundView().setMapEditState(49);
                    getBoundView().setAreaAddState(51);
                    getBoundView().setCleanSettingState(autoClean, true);
                } else {
                    getBoundView().setMapEditState(49);
                    getBoundView().setAreaAddState(49);
                    getBoundView().setCleanSettingState(autoClean, true);
                }
                if (RobotStatusHelper.isCharging(state)) {
                    mapView.setRobotState(MapConfig.RobotState.CHARGING);
                } else if (RobotStatusHelper.isError(state)) {
                    mapView.setRobotState(MapConfig.RobotState.ERROR);
                } else {
                    mapView.setRobotState(MapConfig.RobotState.NORMAL);
                }
            } else {
                getBoundView().setMapEditState(52);
                getBoundView().setAreaAddState(52);
                getBoundView().setCleanSettingState(false, true);
            }
            // The start/pause button and, when idle, the room or zone counts are refreshed from
            // the state just applied.
            if (RobotStatusHelper.isCleaning(state)) {
                getBoundView().setStartPauseState(311);
            } else if (RobotStatusHelper.isPaused(state) && this.subMode != 0) {
                getBoundView().setStartPauseState(301);
            } else if (RobotStatusHelper.isEmptying(state)) {
                getBoundView().setStartPauseState(302);
            } else {
                getBoundView().setStartPauseState(301);
                if (cleanMode == 200) {
                    refreshRoomCount();
                }
                if (cleanMode == 300) {
                    refreshAreaCount();
                }
            }
            if (RobotStatusHelper.isEmptying(state)) {
                getBoundView().setDockButtonState(401);
                getBoundView().showDustCollecting();
                // Switch to state 3 if the robot is still emptying after 25 seconds
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The check reads robotState when the runnable runs, not the state
                        // captured when it was posted.
                        if (RobotStatusHelper.isEmptying(robotState)) {
                            applyRobotState(3, false);
                        }
                    }
                }, 25000L);
            } else if (RobotStatusHelper.isCharging(state)) {
                getBoundView().setDockButtonState(400);
                getBoundView().hideDustCollecting();
            } else if (RobotStatusHelper.isReturning(state)) {
                getBoundView().setDockButtonState(403);
                getBoundView().hideDustCollecting();
            } else {
                getBoundView().setDockButtonState(402);
                getBoundView().hideDustCollecting();
            }
        } else {
            if (RobotStatusHelper.isCleaning(state)) {
                getBoundView().setStartPauseState(312);
            } else {
                getBoundView().setStartPauseState(302);
            }
            if (RobotStatusHelper.isCharging(state)) {
                getBoundView().setDockButtonState(401);
            } else {
                getBoundView().setDockButtonState(404);
            }
        }

        // Polling is always stopped first, then restarted with true while working, or with false
        // while charging when there are no auto areas; in every other state it stays stopped.
        DownloadManager.getInstance().stopPolling();
        if (RobotStatusHelper.isWorking(state)) {
            DownloadManager.getInstance().startPolling(true);
        } else if (RobotStatusHelper.isCharging(robotState)) {
            if (cleanAreas == null || cleanAreas.size() == 0) {
                DownloadManager.getInstance().startPolling(false);
            }
        }
    }

    /**
     * Rebuilds the map's area list in place: forbidden zones stay, and non-forbidden areas are
     * taken from nonForbidAreas according to the job. Example: areas forbid A, room R (mode
     * autolayer) and zone Z (mode area) give nonForbidAreas R and Z; a room job leaves A and R, an
     * area job A and Z, any other state just A.
     */
    private void updateMapAreas(SweepMap sweepMap) {
        if (sweepMap == null) {
            return;
        }
        if (sweepMap.getArea() == null || sweepMap.getArea().size() == 0) {
            mapView.setSweepMap(sweepMap);
            return;
        }
        // Keep only forbidden zones, then add the areas that belong to the current cleaning mode
        for (Iterator<SweepArea> iterator = sweepMap.getArea().iterator(); iterator.hasNext(); ) {
            SweepArea area = iterator.next();
            // Null entries are not removed; only non-null areas whose active value is not "forbid"
            // are dropped.
            if (area != null && !"forbid".equals(area.active)) {
                iterator.remove();
            }
        }
        // With no saved non-forbidden areas, only the forbidden zones are drawn.
        if (nonForbidAreas == null || nonForbidAreas.size() == 0) {
            mapView.setSweepMap(sweepMap);
            return;
        }
        if (RobotStatusHelper.isRoomCleaning(robotState, subMode)) {
            for (SweepArea area : nonForbidAreas) {
                if ("autolayer".equals(area.mode)) {
                    sweepMap.getArea().add(area);
                }
            }
        }
        if (RobotStatusHelper.isAreaCleaning(robotState, subMode)) {
            for (SweepArea area : nonForbidAreas) {
                if ("area".equals(area.mode)) {
                    sweepMap.getArea().add(area);
                }
            }
        }
        mapView.setSweepMap(sweepMap);
    }

    /**
     * Returns a new list of the non-null, non-forbidden areas; the argument is not changed, and
     * callers check it for null first.
     */
    private ArrayList<SweepArea> filterForbidAreas(ArrayList<SweepArea> areas) {
        ArrayList<SweepArea> filtered = new ArrayList<>();
        for (SweepArea area : areas) {
            if (area != null && !"forbid".equals(area.active)) {
                filtered.add(area);
            }
        }
        return filtered;
    }

    /**
     * Copies the areas through a JSON round trip so rawAutoAreas stays untouched, then fills
     * missing levels. Example: with fanLevel 2, an area with fan -1 gets 2, while an area with
     * water pump 3 keeps 3 and sets customSetting.
     */
    private ArrayList<SweepArea> parseAutoAreas(ArrayList<SweepArea> areas) {
        // Reset before the loop so the flag reflects only the areas parsed now.
        customSetting = false;
        ArrayList<SweepArea> parsed = (ArrayList) JsonUtils.fromJson(JsonUtils.toJson(areas), new TypeToken<List<SweepArea>>() {
        }.getType());
        if (parsed == null) {
            return null;
        }
        // Areas without their own values fall back to the default fan and water levels
        for (SweepArea area : parsed) {
            if ("depth".equals(area.getActive())) {
                customSetting = true;
            }
            if (area.getFanLevel() < 0) {
                area.setFanLevel(fanLevel);
            } else {
                customSetting = true;
            }
            if (area.getWaterPump() < 0) {
                area.setWaterPump(waterLevel);
            } else {
                customSetting = true;
            }
        }
        return parsed;
    }

    /**
     * Mop mode 1 adds the water column to the area labels; any other value shows only clean time
     * and fan.
     */
    private void setMopMode(int mode) {
        mopMode = mode;
        if (mode == 1) {
            mapView.setShowCaseOptions(MapConfig.ShowCase.CLEAN_TIME, MapConfig.ShowCase.FAN, MapConfig.ShowCase.WATER);
        } else {
            mapView.setShowCaseOptions(MapConfig.ShowCase.CLEAN_TIME, MapConfig.ShowCase.FAN);
        }
    }

    /**
     * Shows the number of selected rooms, or 0 when none or null.
     */
    private void refreshRoomCount() {
        ArrayList<Integer> selected = mapView.getSelectedRooms();
        if (selected != null && selected.size() != 0) {
            getBoundView().showRoomTips(selected.size(), false);
        } else {
            getBoundView().showRoomTips(0, false);
        }
    }

    /**
     * Shows the number of zones drawn on the map, or 0 when none or null.
     */
    private void refreshAreaCount() {
        ArrayList<SweepArea> areas = mapView.getSweepAreas(1);
        if (areas != null && areas.size() != 0) {
            getBoundView().showZoneTips(areas.size(), false);
        } else {
            getBoundView().showZoneTips(0, false);
        }
    }

    /**
     * Switches the page to room mode: clears selections from the previous mode, shows the auto
     * layer with tap selection and refreshes labels and toggles. The room count is shown only in
     * the cleaning page state.
     */
    private void prepareRoomClean() {
        cleanMode = 200;
        clearMapLayers();
        mapView.setMapType(2);
        mapView.setAutoLayerVisible(true);
        mapView.setTouchSelectEnabled(true);
        mapView.setSelectMode(1);
        mapView.setCleanMode(MapConfig.CleanMode.AUTO);
        refreshMapView();
        refreshCleanToggles();

        getBoundView().showModeView(cleanMode, RobotStatusHelper.isSweeping(robotState, subMode));
        getBoundView().setCleanSettingState(autoClean, true);
        if (pageState == 101) {
            refreshRoomCount();
        }
    }

    /**
     * Switches the page to total mode with the plain map; in the cleaning page state the start
     * button is enabled at once, since no selection is needed.
     */
    private void prepareTotalClean() {
        cleanMode = 100;
        clearMapLayers();
        mapView.setMapType(0);
        mapView.setTouchSelectEnabled(true);
        mapView.setSelectMode(0);
        mapView.setCleanMode(MapConfig.CleanMode.TOTAL);
        refreshMapView();
        refreshCleanToggles();

        getBoundView().showModeView(cleanMode, RobotStatusHelper.isSweeping(robotState, subMode));
        getBoundView().setCleanSettingState(autoClean, true);
        if (pageState == 101) {
            getBoundView().enableStartButton();
        }
    }

    /**
     * Switches the page to area mode. When no zone exists and the robot is not sweeping, one
     * default zone is added, so a start can be sent without drawing one first.
     */
    private void prepareAreaClean() {
        cleanMode = 300;
        clearMapLayers();
        mapView.setMapType(3);
        mapView.setAreaEditable(false);
        mapView.setAutoLayerVisible(false);
        mapView.setTouchSelectEnabled(false);
        mapView.setAreaShowCases();
        mapView.setCustomModeEnabled(false);
        mapView.setCleanMode(MapConfig.CleanMode.AREA);
        ArrayList<SweepArea> areas = mapView.getSweepAreas(1);
        if (areas == null || areas.size() == 0) {
            if (!RobotStatusHelper.isSweeping(robotState, subMode)) {
                mapView.addSweepArea("划区", true, 1, "", 1.0F, 1.0F);
            }
        }

        getBoundView().showModeView(cleanMode, RobotStatusHelper.isSweeping(robotState, subMode));
        getBoundView().setCleanSettingState(false, true);
        if (pageState == 101) {
            refreshAreaCount();
        }
    }

    /**
     * Switches the page to point mode with selection and custom settings off.
     */
    private void preparePointClean() {
        cleanMode = 400;
        clearMapLayers();
        mapView.setMapType(0);
        mapView.setTouchSelectEnabled(false);
        mapView.setAreaShowCases();
        mapView.setCustomModeEnabled(false);
        mapView.setCleanMode(MapConfig.CleanMode.POINT);

        getBoundView().showModeView(cleanMode, RobotStatusHelper.isSweeping(robotState, subMode));
        getBoundView().setCleanSettingState(false, true);
        if (pageState == 101) {
            getBoundView().enableStartButton();
        }
    }

    /**
     * Taps outside the map flip the label visibility; they are ignored while sweeping or emptying
     * and in area or point mode.
     */
    private void onMapOutsideClick() {
        if (RobotStatusHelper.isSweeping(robotState, subMode) || RobotStatusHelper.isEmptying(robotState)) {
            return;
        }
        if (cleanMode == 300 || cleanMode == 400) {
            return;
        }
        refreshFlag = !refreshFlag;
        refreshMapView();
    }

    /**
     * The custom mode and order controls follow autoClean.
     */
    private void refreshCleanToggles() {
        if (autoClean) {
            mapView.setCustomModeEnabled(true);
            mapView.setCustomOrderEnabled(true);
        } else {
            mapView.setCustomModeEnabled(false);
            mapView.setCustomOrderEnabled(false);
        }
    }

    /**
     * Per-area labels show only when auto clean is on, labels have not been toggled off and the
     * robot is not busy; the auto areas are then set again so the map draws them with the chosen
     * labels.
     */
    private void refreshMapView() {
        if (autoClean && refreshFlag && !RobotStatusHelper.isBusy(robotState)) {
            if (mopMode == 1) {
                mapView.setAreaShowCases(MapConfig.ShowCase.CLEAN_TIME, MapConfig.ShowCase.FAN, MapConfig.ShowCase.WATER);
            } else {
                mapView.setAreaShowCases(MapConfig.ShowCase.CLEAN_TIME, MapConfig.ShowCase.FAN);
            }
        } else {
            mapView.setAreaShowCases();
        }
        if (cleanAreas != null) {
            mapView.setAutoAreas(cleanAreas, true);
        }
    }

    /**
     * Removes selected rooms and every drawn zone, redrawing only when something was removed.
     */
    private void clearMapLayers() {
        ArrayList<Integer> rooms = mapView.getSelectedRooms();
        if (rooms != null && rooms.size() > 0) {
            mapView.clearSelectedRooms();
            mapView.refresh();
        }
        ArrayList<SweepArea> areas = mapView.getSweepAreas(1);
        if (areas != null && areas.size() > 0) {
            mapView.setSelectedArea(null);
            for (SweepArea area : areas) {
                mapView.removeSweepArea(area);
            }
            mapView.refresh();
        }
    }

    // Joins the history path with the latest path segment when they belong to the same path
    private void refreshPathPoints() {
        // Cases in order: a current path from position 0 replaces everything; a history path of
        // the same id whose data length is twice the current start position is followed by the
        // current points (length 200 with start 100 joins both); same id otherwise keeps the
        // points while working and shows history alone when idle; with no history, a non-working
        // robot shows the current points. Anything else leaves pathPoints unchanged.
        if (currentPath != null && currentPath.getStartPos() == 0 && currentPath.getPointArrayList() != null) {
            pathPoints.clear();
            pathPoints.addAll(currentPath.getPointArrayList());
        } else if (historyPath != null && currentPath != null && historyPath.getPathId() == currentPath.getPathId() && historyPath.getDataLength() == currentPath.getStartPos() * 2) {
            pathPoints.clear();
            if (historyPath.getPointArrayList() != null) {
                pathPoints.addAll(historyPath.getPointArrayList());
            }
            if (currentPath.getPointArrayList() != null) {
                pathPoints.addAll(currentPath.getPointArrayList());
            }
        } else if (historyPath != null && currentPath != null && historyPath.getPathId() == currentPath.getPathId()) {
            if (RobotStatusHelper.isWorking(robotState)) {
                return;
            }
            if (historyPath.getPointArrayList() != null) {
                pathPoints.clear();
                pathPoints.addAll(historyPath.getPointArrayList());
            }
        } else if (historyPath == null && currentPath != null && currentPath.getStartPos() != 0 && !RobotStatusHelper.isWorking(robotState)) {
            if (currentPath.getPointArrayList() != null) {
                pathPoints.clear();
                pathPoints.addAll(currentPath.getPointArrayList());
            }
        }
    }

    /**
     * Checks for a forced firmware upgrade. A known offline device is skipped; a null device is
     * still queried.
     */
    private void checkForceUpgrade() {
        if (device != null) {
            if ("offline".equalsIgnoreCase(device.getStatus())) {
                return;
            }
        }
        runNamedTask("扫地机是否需要强制升级", new ResponseSubscriber() {
            @Override
            public Object execute() throws Exception {
                return createRequest();
            }

            @Override
            public boolean onFailureResult(HttpResult cause) {
                return true;
            }

            @Override
            public void onSuccessResult(HttpResult response) {
                if (response.getData() != null) {
                    GetIotDeviceVersion.Response version = (GetIotDeviceVersion.Response) response.getData();
                    GetIotDeviceVersion.ResponseData data = version.data;
                    // The upgrade screen appears only when the reply allows an upgrade and marks
                    // it forced.
                    if (data != null && data.canBeUpgrade && data.forceUpgrade) {
                        getBoundView().showFirmwareUpgrade();
                    }
                }
            }

            @Override
            public HttpResult<GetIotDeviceVersion.Response> createRequest() throws Exception {
                return LfResult.success(ProviderLocator.getOpenApiProvider().getDeviceVersion(productId, deviceId, 20000));
            }
        });
    }

    /**
     * Opens the forbidden-zone editor with the page's own launch extras, or with a new bundle
     * holding just the device and product ids when there are none.
     */
    private void openForbidZoneEditor() {
        Intent intent = new Intent(getContext(), ForbidEditActivity.class);
        Bundle args = getIntent().getExtras();
        if (args == null) {
            args = new Bundle();
            args.putString("device_id", deviceId);
            args.putString("product_id", productId);
        }
        intent.putExtras(args);
        startActivity(intent);
    }

    /**
     * Two steps: first the file URLs for the type's reference ids are requested, then each changed
     * file is downloaded; the holder collects the three results and its callback starts
     * downloadMapData for the same type. Polling passes conditional as true.
     */
    private void downloadMapFiles(int type, boolean conditional) {
        MapDownloadCallbackHolder holder = new MapDownloadCallbackHolder(type, new MapDownloadCallbackHolder.FetchCallback() {
            @Override
            public void onFilesReady(String mapTag, String areaTag, String pathTag) {
                // With conditional set, the callback is dropped when all three values are empty,
                // so no parse is started for them.
                if (conditional && TextUtils.isEmpty(mapTag) && TextUtils.isEmpty(areaTag) && TextUtils.isEmpty(pathTag)) {
                    return;
                }
                downloadMapData(type, mapTag, areaTag, pathTag);
            }
        });
        runTask(new ResponseSubscriber() {
            @Override
            public Object execute() throws Exception {
                return createRequest();
            }

            @Override
            public void onError(Throwable err) {
                super.onError(err);
            }

            @Override
            public boolean onFailureResult(HttpResult failedResult) {
                // A failed URL request enters the idle state only before the first map is ready.
                if (!mapReady) {
                    enterIdleState();
                }
                return true;
            }

            @Override
            public void onSuccessResult(HttpResult result) {
                super.onSuccessResult(result);
                List<GetMapFile.Response.FileUrlResponseData> dataList = (List<GetMapFile.Response.FileUrlResponseData>) result.getData();
                // Each entry reaches the holder exactly once: at once as "" when it has no URL or
                // its eTag is unchanged, or later from the download listener.
                for (GetMapFile.Response.FileUrlResponseData data : dataList) {
                    if (TextUtils.equals(data.refId, keys.mapData) && TextUtils.isEmpty(data.downloadUrl)) {
                        LogUtils.debug("303828", "地图文件为空");
                        holder.setMapFile("");
                        continue;
                    }
                    if (TextUtils.equals(data.refId, keys.areaInfo) && TextUtils.isEmpty(data.downloadUrl)) {
                        LogUtils.debug("303828", "区域文件为空");
                        holder.setAreaFile("");
                        continue;
                    }
                    if (TextUtils.equals(data.refId, keys.trailInfo) && TextUtils.isEmpty(data.downloadUrl)) {
                        LogUtils.debug("303828", "路径文件为空");
                        holder.setPathFile("");
                        continue;
                    }
                    // The reply's eTag is compared with all three stored tags, not only the tag of
                    // its own file type.
                    if (TextUtils.equals(mapTag, data.eTag)) {
                        LogUtils.debug("303828", "地图文件未更新 tag=" + data.eTag);
                        holder.setMapFile("");
                        continue;
                    }
                    if (TextUtils.equals(areaTag, data.eTag)) {
                        LogUtils.debug("303828", "区域文件未更新 tag=" + data.eTag);
                        holder.setAreaFile("");
                        continue;
                    }
                    if (TextUtils.equals(pathTag, data.eTag)) {
                        LogUtils.debug("303828", "路径文件未更新 tag=" + data.eTag);
                        holder.setPathFile("");
                        continue;
                    }
                    // Only entries that got past the checks above are downloaded; the task's type
                    // and reference id are set from its reference id below.
                    DownloadTask task = new DownloadTask.DownloadTaskBuilder()
                            .setDeviceId(deviceId)
                            .setProductId(productId)
                            .setUrl(data.downloadUrl)
                            .setETag(data.eTag)
                            .build();
                    if (TextUtils.equals(data.refId, keys.mapData)) {
                        task.setType("map");
                        task.setRefId(keys.mapData);
                    }
                    if (TextUtils.equals(data.refId, keys.areaInfo)) {
                        task.setType("area");
                        task.setRefId(keys.areaInfo);
                    }
                    if (TextUtils.equals(data.refId, keys.trailInfo)) {
                        task.setType("path");
                        task.setRefId(keys.trailInfo);
                    }
                    task.setFilePath(DownloadManager.getInstance().getSavePath(getAppContext(), task));
                    task.setListener(new DownloadTask.DownloadListener() {
                        @Override
                        public void onSuccess(DownloadTask finishedTask) {
                            LogUtils.debug("303828", finishedTask.getType() + " download success：" + finishedTask.getDownloadUrl());
                            if (TextUtils.equals(finishedTask.getType(), "map")) {
                                // The new eTag is stored in the presenter's tag field, so the next
                                // poll skips this file while the server keeps the same eTag.
                                mapTag = finishedTask.getETag();
                                holder.setMapFile(finishedTask.getFilePath());
                            } else if (TextUtils.equals(finishedTask.getType(), "area")) {
                                areaTag = finishedTask.getETag();
                                holder.setAreaFile(finishedTask.getFilePath());
                            } else if (TextUtils.equals(finishedTask.getType(), "path")) {
                                pathTag = finishedTask.getETag();
                                holder.setPathFile(finishedTask.getFilePath());
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, String errMsg) {
                            LogUtils.debug("303828", task.getType() + " download onFailure: " + errMsg);
                            // Retry up to three times while the task reports status 74383
                            if (task.getStatus() == 74383 && task.getRetryCount() < 3) {
                                task.setRetryCount(task.getRetryCount() + 1);
                                task.setStatus(74381);
                                DownloadManager.getInstance().retry(task);
                            } else {
                                // Once retries are over, the task is removed and the path it was
                                // meant to write still goes to the holder, as on success.
                                DownloadManager.getInstance().remove(task);
                                if (TextUtils.equals(task.getType(), "map")) {
                                    holder.setMapFile(task.getFilePath());
                                } else if (TextUtils.equals(task.getType(), "area")) {
                                    holder.setAreaFile(task.getFilePath());
                                } else if (TextUtils.equals(task.getType(), "path")) {
                                    holder.setPathFile(task.getFilePath());
                                }
                            }
                        }

                        @Override
                        public void onProgress(int progress) {
                        }
                    });
                    DownloadManager.getInstance().add(task);
                }
            }

            @Override
            public HttpResult<List<GetMapFile.Response.FileUrlResponseData>> createRequest() throws Exception {
                ArrayList<String> refIds = new ArrayList<>();
                // 17 asks for all three files, 19 for map and path, 3 for path, 18 for map and
                // areas; any other type sends an empty list.
                if (type == 17) {
                    refIds.add(keys.mapData);
                    refIds.add(keys.areaInfo);
                    refIds.add(keys.trailInfo);
                    LogUtils.debug("303828", "文件下载任务：TYPE_ALL");
                } else if (type == 19) {
                    refIds.add(keys.mapData);
                    refIds.add(keys.trailInfo);
                    LogUtils.debug("303828", "文件下载任务：TYPE_MAP_PATH");
                } else if (type == 3) {
                    refIds.add(keys.trailInfo);
                    LogUtils.debug("303828", "文件下载任务：TYPE_PATH");
                } else if (type == 18) {
                    refIds.add(keys.mapData);
                    refIds.add(keys.areaInfo);
                    LogUtils.debug("303828", "文件下载任务：TYPE_MAP_AREA");
                }
                // The full request gets 20000 ms, the smaller ones 5000 ms.
                int timeout = type == 17 ? 20000 : 5000;
                return LfResult.success(ProviderLocator.getOpenApiProvider().getMapFileUrls(productId, deviceId, refIds, timeout));
            }
        });
    }

    /**
     * Range for alarm queries: from 00:00:00 seven days ago to 23:59:59 today, both as yyyyMMdd
     * dates in the device's default time zone. The offset 7*24*60*60*1000 is 604,800,000 ms, which
     * fits in an int.
     */
    private Pair<String, String> getAlarmDateRange() {
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String todayStr = format.format(new Date(currentTime));
        String weekAgoStr = format.format(new Date(currentTime - 7 * 24 * 60 * 60 * 1000));
        return new Pair<>(weekAgoStr + "T000000", todayStr + "T235959");
    }

    /**
     * Reads only the real-time path property with a 2000 ms timeout and applies its first entry.
     */
    private void loadPathAttributes() {
        runTask(new ResponseSubscriber() {
            @Override
            public Object execute() throws Exception {
                return createRequest();
            }

            @Override public boolean onFailureResult(HttpResult cause) {
                return true;
            }

            @Override
            public void onSuccessResult(HttpResult result) {
                super.onSuccessResult(result);
                if (result.getData() == null) {
                    return;
                }
                Map<String, Object> dataMap = (Map<String, Object>) result.getData();
                LogUtils.debug("303828", "获取的路径属性：" + new Gson().toJson(dataMap));
                if (dataMap != null) {
                    ArrayList<String> dataArray = null;
                    if (dataMap.containsKey(keys.realTimePath)) {
                        dataArray = (ArrayList<String>) dataMap.get(keys.realTimePath);
                    }
                    if (dataArray != null && dataArray.size() > 0) {
                        applyPathData(dataArray.get(0));
                    }
                }
            }

            @Override
            public HttpResult<Map<String, Object>> createRequest() throws Exception {
                List<String> properties = new ArrayList<>();
                properties.add(keys.realTimePath);
                return LfResult.success(ProviderLocator.getOpenApiProvider().getProperties(deviceId, productId, properties, 2000));
            }
        });
    }

    /**
     * Parses the path against the current map; a failed parse keeps the previous currentPath.
     * Drawing waits until a map exists, since the points are placed on it.
     */
    private void applyPathData(String pathData) {
        SweepPath path = MapApi.parsePath(sweepMap, pathData);
        LogUtils.debug("303828", "当前路径信息：" + JsonUtils.toJson(path));
        if (path != null) {
            currentPath = path;
        }
        if (sweepMap != null) {
            refreshPathPoints();
            mapView.drawPath(pathPoints);
        }
    }

    /**
     * Creates the map view and adds it to the page with zoom and drag enabled and a single layer
     * "1". It starts in total mode with the same map settings prepareTotalClean uses, minus
     * clearing and view updates, since nothing is drawn yet.
     */
    private void initMapView() {
        mapView = new MapView2(getAppContext());
        getBoundView().addMapView(mapView.getContentView());
        mapView.setBackgroundColor("#FFFFFF");
        mapView.setLayerIds(new ArrayList<String>() {{
            add("1");
        }});
        mapView.setZoomEnabled(true);
        mapView.setDragEnabled(true);
        cleanMode = 100;
        mapView.setAutoLayerVisible(true);
        mapView.setMapType(0);
        mapView.setTouchSelectEnabled(true);
        mapView.setSelectMode(0);
        mapView.setCleanMode(MapConfig.CleanMode.TOTAL);
        refreshMapView();
        refreshCleanToggles();

        // Map callbacks keep the room and zone counts and the label toggle in step with what the
        // user does on the map.
        mapView.setMapListener(new MapViewListener() {
            @Override
            public void onRoomSelected(int roomId, boolean selected) {
                refreshRoomCount();
            }

            @Override
            public void clickMapOutSide() {
                super.clickMapOutSide();
                onMapOutsideClick();
            }

            @Override
            public void onAreaSelected(SweepArea area, boolean selected) {
                super.onAreaSelected(area, selected);
                // Deselecting a zone does not change the count; deleting one does, through
                // onDeleteSweepArea.
                if (selected) {
                    refreshAreaCount();
                }
            }

            @Override
            public void onDeleteSweepArea() {
                refreshAreaCount();
            }

            @Override
            public void onSetMapComplete() {
                // Runs after a map has been set: the auto areas are applied again, and the path is
                // drawn only the first time.
                if (mapView == null) {
                    return;
                }
                if (getBaseActivity().isFinishing()) {
                    return;
                }
                if (cleanAreas != null) {
                    mapView.setAutoAreas(cleanAreas, true);
                }
                if (!pathDrawn) {
                    mapView.drawPath(pathPoints);
                    pathDrawn = true;
                }
            }
        });
    }

    private void initRnAndBundle() {
        // Each polling tick refreshes files; while working only even ticks run, and they also
        // fetch the live path. Example: ticks 1 to 4 while working fetch on 2 and 4; when not
        // working every tick fetches files only.
        DownloadManager.getInstance().setProgressListener(new DownloadManager.ProgressListener() {
            @Override
            public void onTick(int progress) {
                // While working, the map and path are refreshed on every second tick
                if (RobotStatusHelper.isWorking(robotState)) {
                    if (progress % 2 == 0) {
                        downloadMapFiles(17, true);
                        loadPathAttributes();
                    }
                } else {
                    downloadMapFiles(17, true);
                }
            }
        });
        // The stored auto-clean flag can only be read once deviceId is known; customSetting set
        // here is recomputed when auto areas are parsed.
        if (!TextUtils.isEmpty(deviceId)) {
            autoClean = SPUtils.getInstance().getBoolean(deviceId, false);
            customSetting = true;
        }
        alarmDao = new AlarmMessageDao(getAppContext());
        LogUtils.debug("303828", "RN JsBundle包开始下载");
        // Downloads the React Native bundle for the product in unpacked form; rnListener receives
        // the result.
        ReactLauncher.downloadBundleForLaunch(getActivity(), new RouteAppRequest() {
            @Override
            public String getAppId() {
                return productId;
            }

            @Override
            public String getWay() {
                return "/RN/AsyncReactActivity";
            }

            @Override
            public boolean isUnpack() {
                return true;
            }
        }, rnListener);
        checkForceUpgrade();
    }

    /**
     * Sends a room job. Status is 0 while a room job runs, 2 when paused with subMode 200,
     * otherwise 1; mode 1, the auto-clean plan flag and the selected room ids as JSON go with it.
     */
    private void sendRoomCleanCommand() {
        int status = RobotStatusHelper.isRoomCleanRunning(robotState) ? 0 : RobotStatusHelper.isPaused(robotState) && subMode == 200 ? 2 : 1;
        runNamedTask("选区清扫指令", new ResponseSubscriber(getLoadingView()) {
            @Override
            public Object execute() throws Exception {
                return createRequest();
            }

            @Override
            public boolean onFailureResult(HttpResult failedResult) {
                getBoundView().setScreenOrientation(R.string.sweeper_operation_failed);
                return true;
            }

            @Override
            public void onSuccessResult(HttpResult result) {
                // The command succeeds only when the reply holds the result code 0; a null reply
                // or a missing code (kept as -1) goes to the failure path.
                Map<String, Object> responseData = (Map<String, Object>) result.getData();
                if (responseData == null) {
                    onFailureResult(null);
                    return;
                }
                int code = -1;
                if (responseData.containsKey(keys.cleanControlCode)) {
                    code = (int) responseData.get(keys.cleanControlCode);
                }
                if (code != 0) {
                    onFailureResult(null);
                    return;
                }
                // The page applies the expected state, 1 after status 0 and 7 otherwise, without
                // waiting for the device to report it.
                if (status == 0) {
                    applyRobotState(1, false);
                } else {
                    applyRobotState(7, false);
                }
            }

            @Override
            public HttpResult<Map<String, Object>> createRequest() throws Exception {
                HashMap<String, Object> properties = new HashMap<>();
                properties.put(keys.cleanControlStatus, status);
                properties.put(keys.cleanControlMode, 1);
                properties.put(keys.cleanControlPlan, autoClean ? 1 : 0);
                ArrayList<Integer> rooms = mapView.getSelectedRooms();
                properties.put(keys.cleanControlPartitionArea, JsonUtils.toJson(rooms));
                return LfResult.success(ProviderLocator.getOpenApiProvider().callService(deviceId, productId, keys.cleanControl, properties, 20000));
            }
        });
    }

    /**
     * Sends an area job: status 0 while one runs, 2 when paused with subMode 300, otherwise 1;
     * mode 2, plan 0 and the drawn zones as JSON. Success applies 1 after status 0, otherwise 8.
     */
    private void sendAreaCleanCommand() {
        int status;
        if (RobotStatusHelper.isAreaCleanRunning(robotState)) {
            status = 0;
        } else if (RobotStatusHelper.isPaused(robotState) && subMode == 300) {
            status = 2;
        } else {
            status = 1;
        }
        runNamedTask("划区清扫指令", new ResponseSubscriber(getLoadingView()) {
            @Override
            public Object execute() throws Exception {
                return createRequest();
            }

            @Override
            public boolean onFailureResult(HttpResult failedResult) {
                getBoundView().setScreenOrientation(R.string.sweeper_operation_failed);
                return true;
            }

            @Override
            public void onSuccessResult(HttpResult result) {
                Map<String, Object> responseData = (Map<String, Object>) result.getData();
                if (responseData == null) {
                    onFailureResult(null);
                    return;
                }
                int code = -1;
                if (responseData.containsKey(keys.cleanControlCode)) {
                    code = (int) responseData.get(keys.cleanControlCode);
                }
                if (code != 0) {
                    onFailureResult(null);
                    return;
                }
                if (status == 0) {
                    applyRobotState(1, false);
                } else {
                    applyRobotState(8, false);
                }
            }

            @Override
            public HttpResult<Map<String, Object>> createRequest() throws Exception {
                HashMap<String, Object> properties = new HashMap<>();
                properties.put(keys.cleanControlStatus, status);
                properties.put(keys.cleanControlMode, 2);
                properties.put(keys.cleanControlPlan, 0);
                ArrayList<SweepArea> rooms = mapView.getSweepAreas(1);
                properties.put(keys.cleanControlBlocksArea, JsonUtils.toJson(rooms));
                return LfResult.success(ProviderLocator.getOpenApiProvider().callService(deviceId, productId, keys.cleanControl, properties, 20000));
            }
        });
    }

    /**
     * Sends a total or point job. Status is 0 while either runs, 2 when state and subMode match
     * either kind, otherwise 1; a subMode of 400 sends mode 3, anything else mode 0.
     */
    private void sendFullCleanCommand() {
        int status;
        if (RobotStatusHelper.isWholeCleanRunning(robotState) || RobotStatusHelper.isPointCleanRunning(robotState)) {
            status = 0;
        } else if (RobotStatusHelper.isWholeCleaning(robotState, subMode) || RobotStatusHelper.isPointCleaning(robotState, subMode)) {
            status = 2;
        } else {
            status = 1;
        }

        int subStatus = 0;
        if (subMode == 400) {
            subStatus = 3;
        }

        // subStatus is assigned twice, so the anonymous class reads these final copies.
        int finalStatus = status;
        int finalSubStatus = subStatus;
        runNamedTask("全屋清扫指令", new ResponseSubscriber(getLoadingView()) {
            @Override
            public Object execute() throws Exception {
                return createRequest();
            }

            @Override
            public boolean onFailureResult(HttpResult failedResult) {
                getBoundView().setScreenOrientation(R.string.sweeper_operation_failed);
                return true;
            }

            @Override
            public void onSuccessResult(HttpResult result) {
                Map<String, Object> responseData = (Map<String, Object>) result.getData();
                if (responseData == null) {
                    onFailureResult(null);
                    return;
                }
                int code = -1;
                if (responseData.containsKey(keys.cleanControlCode)) {
                    code =(int) responseData.get(keys.cleanControlCode);
                }
                if (code != 0) {
                    onFailureResult(null);
                    return;
                }
                if (finalStatus == 0) {
                    applyRobotState(1, false);
                } else {
                    // Without a map yet the loading view is shown first; then 9 is applied in
                    // point mode and 12 otherwise.
                    if (!mapReady) {
                        enterReadyState();
                    }
                    if (cleanMode == 400) {
                        applyRobotState(9, false);
                    } else {
                        applyRobotState(12, false);
                    }
                }
            }

            @Override
            public HttpResult<Map<String, Object>> createRequest() throws Exception {
                HashMap<String, Object> properties = new HashMap<>();
                properties.put(keys.cleanControlStatus, finalStatus);
                properties.put(keys.cleanControlMode, finalSubStatus);
                properties.put(keys.cleanControlPlan, autoClean ? 1 : 0);
                return LfResult.success(ProviderLocator.getOpenApiProvider().callService(deviceId, productId, keys.cleanControl, properties, 20000));
            }
        });
    }

    /**
     * Changes the page mode on request. Nothing happens for the current mode, and without a map a
     * tip is shown instead. While sweeping the view is asked to confirm; otherwise 200 picks
     * rooms, 300 areas and any other value total mode.
     */
    @Override
    public void selectCleanMode(int value) {
        if (cleanMode == value) {
            return;
        }
        if (!mapReady) {
            getBoundView().setScreenOrientation(R.string.sweeper_blank_map_edit_tips);
            return;
        }
        if (RobotStatusHelper.isSweeping(robotState, subMode)) {
            getBoundView().confirmModeChange(value);
        } else {
            if (value == 200) {
                prepareRoomClean();
            } else if (value == 300) {
                prepareAreaClean();
            } else {
                prepareTotalClean();
            }
        }
    }

    @Override
    public int getCleanMode() {
        return cleanMode;
    }

    @Override
    public void onWorkStatusClick() {

    }

    /**
     * From the pause button the command for the current mode goes out directly. From the start
     * button a paused job is resumed; otherwise room and area modes need at least one selection
     * first.
     */
    @Override
    public void sendCleanCommand(boolean fromStartButton) {
        if (!fromStartButton) {
            if (cleanMode == 200) {
                sendRoomCleanCommand();
            } else if (cleanMode == 300) {
                sendAreaCleanCommand();
            } else {
                sendFullCleanCommand();
            }
        } else {
            // Resuming a paused job sends the command for the page mode without checking
            // selections; a fresh start needs at least one room or zone.
            if (RobotStatusHelper.isPaused(robotState) && subMode != 0) {
                if (cleanMode == 200) {
                    sendRoomCleanCommand();
                } else if (cleanMode == 300) {
                    sendAreaCleanCommand();
                } else {
                    sendFullCleanCommand();
                }
            } else {
                if (cleanMode == 200) {
                    ArrayList<Integer> rooms = mapView.getSelectedRooms();
                    if (rooms != null && rooms.size() > 0) {
                        sendRoomCleanCommand();
                    } else {
                        getBoundView().showRoomTips(0, true);
                        getBoundView().setScreenOrientation(R.string.sweeper_select_rooms_to_clean);
                    }
                } else if (cleanMode == 300) {
                    ArrayList<SweepArea> areas = mapView.getSweepAreas(1);
                    if (areas != null && areas.size() > 0) {
                        sendAreaCleanCommand();
                    } else {
                        getBoundView().showZoneTips(0, true);
                        getBoundView().setScreenOrientation(R.string.sweeper_add_blocks_to_clean);
                    }
                } else {
                    sendFullCleanCommand();
                }
                // The alarm banner is hidden after a fresh start attempt, even when a missing
                // selection blocked the command.
                getBoundView().hideAlarmBanner();
            }
        }
    }

    /**
     * Persists the flag for the device when deviceId is set. Turning it on also turns labels back
     * on, and the toggles and map labels are refreshed.
     */
    @Override
    public void setAutoClean(boolean enabled) {
        autoClean = enabled;
        if (!TextUtils.isEmpty(deviceId)) {
            SPUtils.getInstance().put(deviceId, autoClean);
        }
        getBoundView().setCleanSettingState(autoClean, true);
        if (enabled) {
            refreshFlag = true;
        }
        refreshCleanToggles();
        refreshMapView();
    }

    /**
     * Stops the current job (status 3, mode 0, plan 0) and, when the device accepts it, switches
     * to the requested mode. applyRobotState(0, true) runs first so a paused subMode is cleared
     * before the new mode is prepared.
     */
    @Override
    public void stopCleanAndSelectMode(int value) {
        runNamedTask("停止清扫", new ResponseSubscriber(getLoadingView()) {
            @Override
            public Object execute() throws Exception {
                return createRequest();
            }

            @Override
            public boolean onFailureResult(HttpResult failedResult) {
                getBoundView().setScreenOrientation(R.string.sweeper_operation_failed);
                return true;
            }

            @Override
            public void onSuccessResult(HttpResult result) {
                Map<String, Object> responseData = (Map<String, Object>) result.getData();
                if (responseData == null) {
                    onFailureResult(null);
                    return;
                }
                int code = -1;
                if (responseData.containsKey(keys.cleanControlCode)) {
                    code = (int) responseData.get(keys.cleanControlCode);
                }
                if (code != 0) {
                    onFailureResult(null);
                    return;
                }
                applyRobotState(0, true);
                if (value == 200) {
                    prepareRoomClean();
                } else if (value == 300) {
                    prepareAreaClean();
                } else {
                    prepareTotalClean();
                }
            }

            @Override
            public HttpResult<Map<String, Object>> createRequest() throws Exception {
                HashMap<String, Object> properties = new HashMap<>();
                properties.put(keys.cleanControlStatus, 3);
                properties.put(keys.cleanControlMode, 0);
                properties.put(keys.cleanControlPlan, 0);
                return LfResult.success(ProviderLocator.getOpenApiProvider().callService(deviceId, productId, keys.cleanControl, properties, 20000));
            }
        });
    }

    /**
     * Sets the general fan and water levels; -1 for either keeps the current value in the request.
     * Example: fan 3 with water -1 sends 3 and waterLevel, and on success only fanLevel becomes 3.
     */
    @Override
    public void setWindWater(int water, int fan) {
        runNamedTask("设置通用方案", new ResponseSubscriber() {
            @Override
            public Object execute() throws Exception {
                return createRequest();
            }

            @Override
            public boolean onFailureResult(HttpResult failedResult) {
                getBoundView().showMessage(BasePresenter.getString(R.string.sweeper_operation_failed));
                // On failure the dialog is reset to the levels still stored.
                getBoundView().updateCleanPlanDialog(fanLevel, waterLevel, null);
                return true;
            }

            @Override
            public HttpResult<Map<String, Object>> createRequest() throws Exception {
                HashMap<String, Object> properties = new HashMap<>();
                if (water != -1) {
                    properties.put(keys.windWaterWater, water);
                } else {
                    properties.put(keys.windWaterWater, waterLevel);
                }

                if (fan != -1) {
                    properties.put(keys.windWaterWind, fan);
                } else {
                    properties.put(keys.windWaterWind, fanLevel);
                }
                return LfResult.success(ProviderLocator.getOpenApiProvider().callService(deviceId, productId, keys.windWater, properties, 20000));
            }

            @Override
            public void onSuccessResult(HttpResult result) {
                super.onSuccessResult(result);
                Map<String, Object> responseData = (Map<String, Object>) result.getData();
                if (responseData == null) {
                    onFailureResult(LfResult.error(-1, ""));
                    return;
                }
                int code = -1;
                if (responseData.containsKey(keys.windWaterCode)) {
                    code = (int) responseData.get(keys.windWaterCode);
                }
                if (code == 0) {
                    if (fan != -1) {
                        fanLevel = fan;
                    }
                    if (water != -1) {
                        waterLevel = water;
                    }
                    // Areas without their own levels get the new defaults by reparsing the raw
                    // areas, which still hold -1 for those values.
                    mapView.setDefaultAreaParams(1, fanLevel, waterLevel);
                    ArrayList<SweepArea> areas = parseAutoAreas(rawAutoAreas);
                    if (areas != null) {
                        cleanAreas = areas;
                        mapView.setAutoAreas(cleanAreas, true);
                    }
                    getBoundView().updateCleanPlanDialog(fanLevel, waterLevel, cleanAreas);
                } else {
                    onFailureResult(LfResult.error(-1, ""));
                }
            }
        });
    }

    /**
     * Stores the alarm as read, so loadLocalAlarms lists its id and loadCloudAlarms stops
     * reporting it.
     */
    @Override
    public void markAlarmRead(String key, String message) {
        DHIotAlarmMessage alertMsg = new DHIotAlarmMessage();
        alertMsg.setDeviceId(deviceId);
        alertMsg.setProductId(productId);
        alertMsg.setAlarmId(key);
        alertMsg.setMessage(message);
        alertMsg.setRead(1);
        alarmDao.save(alertMsg);
    }

    /**
     * Toggles return to the dock by setting the back-charging property to the opposite of the
     * current returning state. The reply code is not read; success applies 13 if it was returning
     * and 2 otherwise.
     */
    @Override
    public void toggleBackCharging() {
        boolean isReturning = RobotStatusHelper.isReturning(robotState);
        runNamedTask("回充指令", new ResponseSubscriber(getLoadingView()) {
            @Override
            public Object execute() throws Exception {
                return createRequest();
            }

            @Override public boolean onFailureResult(HttpResult failedResult) {
                getBoundView().setScreenOrientation(R.string.sweeper_operation_failed);
                return true;
            }

            @Override
            public void onSuccessResult(HttpResult result) {
                super.onSuccessResult(result);
                if (isReturning) {
                    applyRobotState(13, false);
                } else {
                    applyRobotState(2, false);
                }
            }

            @Override
            public HttpResult<Boolean> createRequest() throws Exception {
                HashMap<String, Object> properties = new HashMap<>();
                properties.put(keys.backCharging, !isReturning);
                return LfResult.success(ProviderLocator.getOpenApiProvider().setProperties(deviceId, productId, "0", new String[]{}, properties, 20000));
            }
        });
    }

    /**
     * Builds the React Native settings URL for the device, looking the device up again when
     * initArguments could not. An empty string is returned when it still cannot be found.
     */
    @Override
    public String getDeviceDetailUrl() {
        if (device == null) {
            try {
                device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId, productId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (device == null) {
            return "";
        }
        StartRNSettingModule module = new StartRNSettingModule();
        module.setModuleKey(device.getProductId());
        module.setProductId(device.getProductId());
        module.setUnpack(true);
        StartRNExtendParam param = new StartRNExtendParam();
        param.setDeviceId(device.getDeviceId());
        param.setProductId(device.getProductId());
        param.setLanguage(ProviderLocator.getAppProvider().getLanguage());
        param.setShareStatus(device.getShareStatus());
        param.setAccount(ProviderLocator.getAccountProvider().getAccount());
        module.setExtendParam(param);
        return module.getUrl();
    }

    /**
     * Loads the page. When the in-memory thing model has properties, services and events, the four
     * loads start at once; otherwise the model is read from cache or server in the background
     * first. If no complete model results, the map load fails and none of the loads start.
     */
    @Override
    public void loadPage() {
        // The cleaning page state is kept on a reload, so the map stays visible.
        if (pageState != 101) {
            enterReadyState();
        }
        ThingModelReader cc = ThingModelReader.getInstance();
        if (cc.getThingModel() != null && cc.getThingModel().getProperties() != null && cc.getThingModel().getProperties().size() > 0 && cc.getThingModel().getServices() != null && cc.getThingModel().getServices().size() > 0 && cc.getThingModel().getEvents() != null && cc.getThingModel().getEvents().size() > 0) {
            LogUtils.debug("303828", "加载内存物模型");
            queryMapAttributes();
            queryCleanStatus();
            downloadMapFiles(17, false);
            loadLocalAlarms();
            return;
        }
        runNamedTask("解析物模型", new ResponseSubscriber() {
            @Override
            public Object execute() throws Exception {
                return createRequest();
            }

            @Override
            public boolean onFailureResult(HttpResult failedResult) {
                getBoundView().showMapLoadFailed();
                return true;
            }

            @Override
            public void onSuccessResult(HttpResult result) {
                super.onSuccessResult(result);
                // true means the model came from the local cache, so updateThingModel checks the
                // server for a newer one in the background.
                if ((boolean) result.getData()) {
                    updateThingModel();
                }
                // These run in parallel; syncStateIfReady joins the attribute and clean-status
                // results with the first map.
                queryMapAttributes();
                queryCleanStatus();
                downloadMapFiles(17, false);
                loadLocalAlarms();
            }

            @Override
            public HttpResult<Boolean> createRequest() throws Exception {
                ThingModelParser parser = new ThingModelParser();
                String localMd5 = SPUtils.getInstance().getString("robot_module_thing_model_md5", "");
                String localObject = SPUtils.getInstance().getString("robot_module_thing_model_info", "");
                ThingModel model = null;

                // The cached model JSON is tried first; if complete, the keys are refreshed for
                // the product and true is returned.
                if (!TextUtils.isEmpty(localObject)) {
                    model = parser.getThingModel(localObject);
                    cc.setThingModel(model);
                    LogUtils.debug("303828", "加载缓存物模型");
                }

                if (cc.getThingModel() != null && cc.getThingModel().getProperties() != null && cc.getThingModel().getProperties().size() > 0 && cc.getThingModel().getServices() != null && cc.getThingModel().getServices().size() > 0 && cc.getThingModel().getEvents() != null && cc.getThingModel().getEvents().size() > 0) {
                    RobotStatusCache.getInstance().refresh(productId);
                    return LfResult.success(true);
                }

                // The local md5 is sent along; a reply with both md5 and model JSON replaces the
                // cache and the in-memory model.
                GetModelInfo.Response data = ProviderLocator.getOpenApiProvider().getModelInfo(productId, localMd5, 20000);
                GetModelInfo.ResponseData thing = data.data;
                if (thing != null && !TextUtils.isEmpty(thing.md5) && !TextUtils.isEmpty(thing.modelJson)) {
                    SPUtils.getInstance().put("robot_module_thing_model_md5", data.data.md5);
                    SPUtils.getInstance().put("robot_module_thing_model_info", data.data.modelJson);
                    model = parser.getThingModel(data.data.modelJson);
                    cc.setThingModel(model);
                    LogUtils.debug("303828", "加载远程物模型");
                }

                // false means the model came from the server, so no extra update check follows.
                if (cc.getThingModel() != null && cc.getThingModel().getProperties() != null && cc.getThingModel().getProperties().size() > 0 && cc.getThingModel().getServices() != null && cc.getThingModel().getServices().size() > 0 && cc.getThingModel().getEvents() != null && cc.getThingModel().getEvents().size() > 0) {
                    RobotStatusCache.getInstance().refresh(productId);
                    return LfResult.success(false);
                }
                return LfResult.error(-1, "物模型加载失败");
            }
        });
    }

    @Override
    public MapView getMapView() {
        return mapView;
    }

    /**
     * Opens the clean-plan page with the launch extras, or the ids alone when there are none, plus
     * the current default levels and mop mode.
     */
    @Override
    public void openCleanPlanPage() {
        Intent intent = new Intent(getContext(), CleanPlanActivity.class);
        Bundle args = getIntent().getExtras();
        if (args == null) {
            args = new Bundle();
            args.putString("device_id", deviceId);
            args.putString("product_id", productId);
        }
        args.putInt("robot_default_fan_level", fanLevel);
        args.putInt("robot_default_water", waterLevel);
        args.putInt("robot_mop_enable", mopMode);
        intent.putExtras(args);
        startActivity(intent);
    }

    /**
     * Starts dust collection with an empty parameter map; the reply code is not read, and success
     * applies state 11.
     */
    @Override
    public void collectDust() {
        runNamedTask("集尘指令", new ResponseSubscriber(getLoadingView()) {
            @Override
            public Object execute() throws Exception {
                return createRequest();
            }

            @Override public boolean onFailureResult(HttpResult failedResult) {
                getBoundView().setScreenOrientation(R.string.sweeper_operation_failed);
                return true;
            }

            @Override
            public void onSuccessResult(HttpResult result) {
                applyRobotState(11, false);
            }

            @Override
            public HttpResult<SetService.Response> createRequest() throws Exception {
                HashMap<String, Object> properties = new HashMap<>();
                return LfResult.success(ProviderLocator.getOpenApiProvider().setService(deviceId, productId, keys.dust, properties, 20000));
            }
        });
    }

    /**
     * While the robot is cleaning it is first sent status 0 (mode 0, plan 0), and the
     * forbidden-zone editor opens only after the reply code is 0; otherwise the editor opens
     * directly.
     */
    @Override
    public void requestForbidEdit() {
        if (RobotStatusHelper.isCleaning(robotState)) {
            runNamedTask("暂停清扫", new ResponseSubscriber(getLoadingView()) {
                @Override
                public Object execute() throws Exception {
                    return createRequest();
                }

                @Override
                public boolean onFailureResult(HttpResult failedResult) {
                    getBoundView().setScreenOrientation(R.string.sweeper_operation_failed);
                    return true;
                }

                @Override
                public void onSuccessResult(HttpResult result) {
                    Map<String, Object> responseData = (Map<String, Object>) result.getData();
                    if (responseData == null) {
                        onFailureResult(null);
                        return;
                    }
                    int code = -1;
                    if (responseData.containsKey(keys.cleanControlCode)) {
                        code = (int) responseData.get(keys.cleanControlCode);
                    }
                    if (code != 0) {
                        onFailureResult(null);
                        return;
                    }
                    applyRobotState(1, false);
                    openForbidZoneEditor();
                }

                @Override
                public HttpResult<Map<String, Object>> createRequest() throws Exception {
                    HashMap<String, Object> properties = new HashMap<>();
                    properties.put(keys.cleanControlStatus, 0);
                    properties.put(keys.cleanControlMode, 0);
                    properties.put(keys.cleanControlPlan, 0);
                    return LfResult.success(ProviderLocator.getOpenApiProvider().callService(deviceId, productId, keys.cleanControl, properties, 20000));
                }
            });
        } else {
            openForbidZoneEditor();
        }
    }

    /**
     * Opens the map edit dialog once a map is ready, passing whether auto areas exist and whether
     * the robot is sweeping.
     */
    @Override
    public void openMapEdit() {
        if (!mapReady) {
            getBoundView().setScreenOrientation(R.string.sweeper_blank_map_edit_tips);
            return;
        }
        boolean hasAreas = cleanAreas != null && cleanAreas.size() > 0;
        boolean sweeping = RobotStatusHelper.isSweeping(robotState, subMode);
        getBoundView().showMapEditDialog(null, editable, hasAreas, sweeping, autoClean);
    }

    /**
     * Adds a zone only in area mode, up to nine: with eight drawn a ninth is added, with nine the
     * limit message is shown.
     */
    @Override
    public void addCleanArea() {
        if (cleanMode != 300) {
            return;
        }
        ArrayList<SweepArea> areas = mapView.getSweepAreas(1);
        if (areas != null && areas.size() >= 9) {
            getBoundView().showMessage(BasePresenter.getString(R.string.sweeper_zoon_max_limit_tips));
        } else {
            mapView.addSweepArea(BasePresenter.getString(R.string.sweeper_log_area_mode), true, 1, "", 1.0F, 1.0F);
        }
    }

    /**
     * While sweeping the view asks before stopping; otherwise the return command is sent at once.
     * The alarm banner is hidden either way.
     */
    @Override
    public void returnToDock() {
        if (RobotStatusHelper.isSweeping(robotState, subMode)) {
            getBoundView().showStopToDockConfirm();
        } else {
            toggleBackCharging();
        }
        getBoundView().hideAlarmBanner();
    }

    /**
     * Reads the fan and water levels and then opens the clean-plan dialog. Missing values default
     * to 2 and 1, and areas are reparsed only when a level changed.
     */
    @Override
    public void loadCleanPlan() {
        runTask(new ResponseSubscriber(getLoadingView()) {
            @Override
            public Object execute() throws Exception {
                return createRequest();
            }

            @Override public boolean onFailureResult(HttpResult failedResult) {
                getBoundView().setScreenOrientation(R.string.sweeper_operation_failed);
                return true;
            }

            @Override
            public void onSuccessResult(HttpResult result) {
                super.onSuccessResult(result);
                if (result.getData() == null) {
                    return;
                }
                Map<String, Object> responseData = (Map<String, Object>) result.getData();
                if (responseData != null) {
                    int fan = 2;
                    int water = 1;
                    if (responseData.containsKey(keys.windPower)) {
                        fan = (int) responseData.get(keys.windPower);
                    }
                    if (responseData.containsKey(keys.water)) {
                        water = (int) responseData.get(keys.water);
                    }
                    if (fanLevel != fan || waterLevel != water) {
                        fanLevel = fan;
                        waterLevel = water;
                        mapView.setDefaultAreaParams(1, fanLevel, waterLevel);
                        ArrayList<SweepArea> areas = parseAutoAreas(rawAutoAreas);
                        if (areas != null) {
                            cleanAreas = areas;
                            mapView.setAutoAreas(cleanAreas, true);
                        }
                    }
                }

                boolean hasAreas = cleanAreas != null && cleanAreas.size() > 0;
                boolean sweeping = RobotStatusHelper.isSweeping(robotState, subMode);
                // The dialog is told whether the page is in area or point mode.
                boolean hasMode = cleanMode == 300 || cleanMode == 400;
                getBoundView().showCleanPlanDialog(hasAreas, autoClean, hasMode, sweeping, fanLevel, waterLevel, mopMode == 1, customSetting, sweepMap, cleanAreas);
            }

            @Override
            public HttpResult<Map<String, Object>> createRequest() throws Exception {
                List<String> properties = new ArrayList<>();
                properties.add(keys.windPower);
                properties.add(keys.water);
                return LfResult.success(ProviderLocator.getOpenApiProvider().getProperties(deviceId, productId, properties, 20000));
            }
        });
    }

    /**
     * Applies pushed property values. dust takes the keys.power value and power the keys.cleanTime
     * value; with area they go to showCleanInfo in that order, and only when at least one is
     * present. A work status is applied only when it is not -1 and differs from robotState.
     */
    @Override
    public void applyProperties(Map<String, Object> value) {
        int area = -1;
        int dust = -1;
        int power = -1;
        if (value.containsKey(keys.power)) {
            dust = (int) value.get(keys.power);
        }
        if (value.containsKey(keys.cleanArea)) {
            area = (int) value.get(keys.cleanArea);
        }
        if (value.containsKey(keys.cleanTime)) {
            power = (int) value.get(keys.cleanTime);
        }
        if (dust != -1 || area != -1 || power != -1) {
            getBoundView().showCleanInfo(dust, area, power);
        }
        if (value.containsKey(keys.mopEnable)) {
            // A new mop mode changes the label columns, so the labels are refreshed.
            setMopMode((int) value.get(keys.mopEnable));
            refreshMapView();
        }
        if (value.containsKey(keys.workStatus)) {
            int workState = (int) value.get(keys.workStatus);
            if (workState != -1 && workState != robotState) {
                applyRobotState(workState, false);
            }
        }
    }

    /**
     * Reads work status, battery, clean figures, levels, mop mode and the live path in one
     * request, then calls syncStateIfReady. robotState is written directly here, without
     * applyRobotState, and the UI follows once the cleaning state is entered.
     */
    private void queryMapAttributes() {
        runTask(new ResponseSubscriber() {
            @Override
            public Object execute() throws Exception {
                return createRequest();
            }

            @Override
            public boolean onFailureResult(HttpResult failedResult) {
                // On failure robotState becomes 100 instead of staying -1, so syncStateIfReady is
                // not blocked by a missing status.
                robotState = 100;
                syncStateIfReady();
                return true;
            }

            @Override
            public void onSuccessResult(HttpResult result) {
                super.onSuccessResult(result);
                Map<String, Object> responseData = (Map<String, Object>) result.getData();
                if (responseData == null) {
                    onFailureResult(LfResult.error(-1, ""));
                    return;
                }
                LogUtils.debug("303828", "获取的属性：" + new Gson().toJson(responseData));
                // A reply without a work status leaves robotState at -1, which keeps the map
                // waiting.
                robotState = -1;
                if (responseData.containsKey(keys.workStatus)) {
                    robotState = (int) responseData.get(keys.workStatus);
                }
                int remaining = -1;
                if (responseData.containsKey(keys.power)) {
                    remaining = (int) responseData.get(keys.power);
                }
                int area = -1;
                if (responseData.containsKey(keys.cleanArea)) {
                    area = (int) responseData.get(keys.cleanArea);
                }
                int time = -1;
                if (responseData.containsKey(keys.cleanTime)) {
                    time = (int) responseData.get(keys.cleanTime);
                }
                getBoundView().showCleanInfo(remaining, area, time);
                fanLevel = 2;
                if (responseData.containsKey(keys.windPower)) {
                    fanLevel = (int) responseData.get(keys.windPower);
                }
                // The fan level is clamped: negatives become 2 and values above 3 become 3, so 5
                // becomes 3 and -1 becomes 2. The water level is used as read.
                if (fanLevel < 0) {
                    fanLevel = 2;
                }
                if (fanLevel > 3) {
                    fanLevel = 3;
                }
                waterLevel = 1;
                if (responseData.containsKey(keys.water)) {
                    waterLevel = (int) responseData.get(keys.water);
                }
                mapView.setDefaultAreaParams(1, fanLevel, waterLevel);
                mopMode = 1;
                if (responseData.containsKey(keys.mopEnable)) {
                    mopMode = (int) responseData.get(keys.mopEnable);
                }
                setMopMode(mopMode);
                refreshMapView();
                ArrayList<String> path = null;
                if (responseData.containsKey(keys.realTimePath)) {
                    path = (ArrayList<String>) responseData.get(keys.realTimePath);
                }
                if (path != null && path.size() > 0) {
                    // Without a map the path is parsed without one and kept in currentPath, where
                    // refreshPathPoints picks it up once a map arrives.
                    if (sweepMap != null) {
                        applyPathData(path.get(0));
                    } else {
                        currentPath = MapApi.parsePath(null, path.get(0));
                        LogUtils.debug("303828","当前路径信息："+JsonUtils.toJson(currentPath));
                    }
                }
                syncStateIfReady();
            }

            @Override
            public HttpResult<Map<String, Object>> createRequest() throws Exception {
                List<String> properties = new ArrayList<>();
                properties.add(keys.workStatus);
                properties.add(keys.power);
                properties.add(keys.cleanArea);
                properties.add(keys.cleanTime);
                properties.add(keys.windPower);
                properties.add(keys.water);
                properties.add(keys.mopEnable);
                properties.add(keys.realTimePath);
                return LfResult.success(ProviderLocator.getOpenApiProvider().getProperties(deviceId, productId, properties, 10000));
            }
        });
    }

    /**
     * Asks the device for its current job type. statusQueried is set whether or not the call
     * succeeds, so syncStateIfReady never waits on it for good.
     */
    private void queryCleanStatus() {
        runNamedTask("查询清扫状态", new ResponseSubscriber() {
            @Override
            public Object execute() throws Exception {
                return createRequest();
            }

            @Override
            public boolean onFailureResult(HttpResult failedResult) {
                statusQueried = true;
                syncStateIfReady();
                return true;
            }

            @Override
            public void onSuccessResult(HttpResult result) {
                super.onSuccessResult(result);
                Map<String, Object> responseData = (Map<String, Object>) result.getData();
                // A null reply is handled like the failure path.
                if (responseData == null) {
                    onFailureResult(null);
                    return;
                }
                int status = -1;
                if (responseData.containsKey(keys.cleanStatusMode)) {
                    status = (int) responseData.get(keys.cleanStatusMode);
                }
                statusQueried = true;
                // Status 0 to 3 map to subMode 100 to 400, the same values the page uses for clean
                // modes; any other value leaves subMode unchanged.
                if (status == 0) {
                    subMode = 100;
                } else if (status == 1) {
                    subMode = 200;
                } else if (status == 2) {
                    subMode = 300;
                } else if (status == 3) {
                    subMode = 400;
                }
                syncStateIfReady();
            }

            @Override
            public HttpResult<Map<String, Object>> createRequest() throws Exception {
                HashMap<String, Object> properties = new HashMap<>();
                return LfResult.success(ProviderLocator.getOpenApiProvider().callService(deviceId, productId, keys.cleanStatus, properties, 5000));
            }
        });
    }

    /**
     * Checks the server for a newer thing model; the cache and keys are replaced only when the new
     * model has properties, services and events. Failures are ignored, and the current model stays
     * in use.
     */
    private void updateThingModel() {
        runNamedTask("更新物模型", new ResponseSubscriber() {
            @Override
            public Object execute() throws Exception {
                return createRequest();
            }

            @Override
            public void onSuccessResult(HttpResult result) {
                super.onSuccessResult(result);
                LogUtils.debug("303828", "物模型是否有更新：" + result.getData());
            }

            @Override
            public HttpResult<Boolean> createRequest() throws Exception {
                String localMd5 = SPUtils.getInstance().getString("robot_module_thing_model_md5");
                GetModelInfo.Response data = ProviderLocator.getOpenApiProvider().getModelInfo(productId, localMd5, 20000);
                GetModelInfo.ResponseData thing = data.data;
                if (thing != null && !TextUtils.isEmpty(thing.md5) && !TextUtils.isEmpty(data.data.modelJson)) {
                    ThingModelParser parser = new ThingModelParser();
                    ThingModel model = parser.getThingModel(data.data.modelJson);
                    if (model != null && model.getProperties() != null && model.getProperties().size() > 0 && model.getServices() != null && model.getServices().size() > 0 && model.getEvents() != null && model.getEvents().size() > 0) {
                        SPUtils.getInstance().put("robot_module_thing_model_md5", data.data.md5);
                        SPUtils.getInstance().put("robot_module_thing_model_info", data.data.modelJson);
                        ThingModelReader cc = ThingModelReader.getInstance();
                        cc.setThingModel(model);
                        RobotStatusCache.getInstance().refresh(productId);
                        return LfResult.success(false);
                    }
                    return LfResult.error(-1, "物模型更新失败");
                }
                return LfResult.success(false);
            }

            @Override public boolean onFailureResult(HttpResult failedResult) {
                return true;
            }
        });
    }

    /**
     * Joins three independent requests: work status, clean status and the first map. Whichever
     * finishes last enters the cleaning state, and that method's own guard makes later calls do
     * nothing.
     */
    private void syncStateIfReady() {
        if (robotState != -1 && statusQueried && mapReady) {
            enterCleaningState();
        }
    }

    /**
     * An alarm passed at launch is shown once and its fields cleared, so later reloads fall
     * through to the local and cloud lookups. Otherwise the stored alarm ids are read first, and
     * the cloud lookup starts from onFinish so it can compare against them.
     */
    private void loadLocalAlarms() {
        if (!TextUtils.isEmpty(errorTitle) && eventRefId != 0 && !TextUtils.isEmpty(alarmId)) {
            getBoundView().showAlarm(this.alarmId, this.errorTitle, this.errorPageUrl, this.eventRefId, true);
            this.alarmId = "";
            this.errorTitle = "";
            this.eventRefId = 0;
            LogUtils.debug("112559", "start activity");
            return;
        }

        runNamedTask("本地异常消息列表", new ResponseSubscriber() {
            @Override
            public Object execute() throws Exception {
                return createRequest();
            }

            @Override public void onFinish() {
                super.onFinish();
                loadCloudAlarms();
            }

            @Override
            public void onSuccessResult(HttpResult result) {
                localAlarmIds = (HashMap<String, String>) result.getData();
            }

            @Override
            public HttpResult<HashMap<String, String>> createRequest() throws Exception {
                HashMap<String, String> map = new HashMap<>();
                if (alarmDao != null) {
                    List<DHIotAlarmMessage> list = alarmDao.getAll();
                    if (list != null) {
                        for (DHIotAlarmMessage msg : list) {
                            map.put(msg.getAlarmId(), msg.getAlarmId());
                        }
                    }
                }
                return LfResult.success(map);
            }

            @Override public boolean onFailureResult(HttpResult failedResult) {
                return true;
            }
        });
    }

    /**
     * Fetches the product's error alarms from the last seven days and shows the first one in the
     * list, but only when its id is not stored locally.
     */
    private void loadCloudAlarms() {
        runNamedTask("云端异常消息列表", new ResponseSubscriber() {
            @Override
            public Object execute() throws Exception {
                return createRequest();
            }

            @Override
            public HttpResult<GetIotAlarmMessageByRefIdList.ResponseData.AlarmElement> createRequest() throws Exception {
                List<String> cloudCodes = RobotStatusCache.getInstance().getErrorInfo(productId);
                List<GetIotAlarmMessageByRefIdList.ResponseData.AlarmElement> list = ProviderLocator.getOpenApiProvider().getAlarmMessages(productId, deviceId, cloudCodes, getAlarmDateRange().first, getAlarmDateRange().second, 20000).data.alarms;
                // Only report the newest alarm when it is not stored locally yet
                if (list.size() > 0) {
                    GetIotAlarmMessageByRefIdList.ResponseData.AlarmElement alarm = list.get(0);
                    if (localAlarmIds == null) {
                        return LfResult.success(alarm);
                    }
                    if (localAlarmIds.get(alarm.alarmId) == null) {
                        return LfResult.success(alarm);
                    }
                }
                return super.createRequest();
            }

            @Override
            public void onSuccessResult(HttpResult result) {
                if (result.getData() != null) {
                    GetIotAlarmMessageByRefIdList.ResponseData.AlarmElement alarm = (GetIotAlarmMessageByRefIdList.ResponseData.AlarmElement) result.getData();
                    // An empty reference id becomes 0; only the first error page URL is used.
                    int id = TextUtils.isEmpty(alarm.refId) ? 0 : Integer.parseInt(alarm.refId);
                    List<String> pageUrls = alarm.errorPageUrls;
                    String pageUrl = "";
                    if (pageUrls != null) {
                        if (pageUrls.size() > 0) {
                            pageUrl = alarm.errorPageUrls.get(0);
                        }
                    }
                    LogUtils.debug("112559", "start from network");
                    getBoundView().showAlarm(alarm.alarmId, alarm.title, pageUrl, id, false);
                }
            }

            @Override public boolean onFailureResult(HttpResult failedResult) {
                return true;
            }
        });
    }

    /**
     * String events from elsewhere in the app: offline shows the pause state, online checks for an
     * upgrade and reloads the page, and replace clears mapReady so the next map is handled as a
     * first map.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<String> event) {
        if (event != null && event.getData() != null) {
            if (TextUtils.equals(event.getData(), "tag_map_offline")) {
                if (device != null) {
                    device.setStatus("offline");
                }
                enterPauseState();
            } else if (TextUtils.equals(event.getData(), "tag_map_online")) {
                if (device != null) {
                    device.setStatus("online");
                }
                checkForceUpgrade();
                loadPage();
            } else if (TextUtils.equals(event.getData(), "tag_map_replace")) {
                mapReady = false;
            }
        }
    }

    /**
     * Polling stops while the page is paused; onResume restarts it.
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        DownloadManager.getInstance().stopPolling();
    }

    /**
     * Offline devices show the pause state. With a map, the stored state is applied again,
     * covering updates skipped while the page was not on top, polling restarts and attributes are
     * read again; without one the page reloads from scratch.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (device != null && "offline".equalsIgnoreCase(device.getStatus())) {
            enterPauseState();
        } else if (mapReady) {
            applyRobotState(robotState, false);
            DownloadManager.getInstance().startPolling(false);
            queryMapAttributes();
        } else {
            loadPage();
        }
    }
}
