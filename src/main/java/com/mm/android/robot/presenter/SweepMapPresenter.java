/*
 * Drives a room-editing map for one device, whose ids come from the screen arguments. onViewReady
 * builds the map view and calls loadMap, which asks for the map and area file URLs, downloads only
 * files whose eTag changed, and hands each outcome to a MapDownloadCallbackHolder. The holder's
 * callback leads to fetchMapData, whose MapBean reaches handleMapResult and then the view. Merge
 * and split go through the robot rest call, and rename through setDeviceAttributes. After a
 * successful merge or split, waitForMapDownload re-runs loadMap on a timer until both files are
 * new or the ticks run out.
 */
package com.mm.android.robot.presenter;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalrerix.base_library.bean.SweepArea;
import com.zalrerix.base_library.bean.SweepMap;
import com.zalrerix.base_library.customized.MapConfig;
import com.lc.base.BasePresenter;
import com.lc.btl.http.LfResult;
import com.lc.stl.http.HttpResult;
import com.mm.android.mobilecommon.entity.api.GetMapFile;
import com.mm.android.mobilecommon.utils.JsonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.robot.base.ResponseSubscriber;
import com.mm.android.robot.contract.DeviceMapView;
import com.mm.android.robot.contract.PowerView;
import com.mm.android.robot.devicestate.RobotStatusCache;
import com.mm.android.robot.event.common.EventMessage;
import com.mm.android.robot.helper.download.DownloadManager;
import com.mm.android.robot.helper.download.DownloadTask;
import com.mm.android.robot.helper.download.MapApi;
import com.mm.android.robot.helper.download.MapDownloadCallbackHolder;
import com.mm.android.robot.map.MapView;
import com.mm.android.robot.map.MapView2;
import com.mm.android.robot.map.MapViewListener;
import com.mm.android.robot.model.SweepModel;
import com.mm.android.robot.util.download.model.MapBean;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for the room-editing map screen. It loads the map and area files, shows the auto
 * areas, and sends merge, split and rename requests for the selected areas. Most results come back
 * through loadMap(18, ...), which fetches the files again.
 */
public class SweepMapPresenter extends BasePresenter<DeviceMapView> implements PowerView {
    /**
     * Set only by initMapView. handleMapResult checks it for null, but the user-action methods
     * call it directly, so they rely on onViewReady having run.
     */
    private MapView mapView;
    /**
     * Area list from the last MapBean that had one. renameAreas sends it back unchanged beside the
     * edited auto areas.
     */
    private ArrayList<SweepArea> areas;
    /**
     * Auto areas drawn on the map. Rename edits their tags in place, their count feeds the
     * room-selection counter, and startSplit uses it for its 15-room limit.
     */
    private ArrayList<SweepArea> autoAreas;
    /**
     * The eTags of the last map and area files that downloaded successfully. loadMap skips
     * any file whose eTag matches one of these.
     */
    private String mapETag;
    private String areaETag;
    /**
     * Set by the map listener when a split line exists, and cleared when cut mode starts.
     * saveSplit will not send a split until it is true again.
     */
    private boolean hasSplitLine;
    /**
     * Set when the map file downloads or its eTag matches mapETag. Cleared by waitForMapDownload;
     * polling ends once this and areaDownloaded are both true.
     */
    private boolean mapDownloaded;
    /**
     * Set only when an area download succeeds.
     */
    private boolean areaDownloaded;
    /**
     * Source of the mapId and autoAreaId that the edit requests send. Each request sends 0 for
     * them while this is null.
     */
    private SweepMap sweepMap;
    /**
     * Timeout handed to the robot API calls. A silent loadMap uses 2000 for the URL lookup
     * instead.
     */
    private final int requestTimeout = 20000;
    /**
     * Empty until readArguments sets it. Bundle.getString gives null when the key is absent.
     */
    private String deviceId = "";
    private String productId = "";

    private SweepModel sweepModel;
    /**
     * Shared status cache that supplies the request keys, the action name and the map and area ref
     * ids.
     */
    final RobotStatusCache apiKeys = RobotStatusCache.getInstance();

    public SweepMapPresenter(DeviceMapView view) {
        super(view);
        hasSplitLine = false;
        sweepModel = new SweepModel();
    }

    /**
     * Sets up the map view in selectable, editable mode 2 with splitting off. refreshAreas later
     * restores mode 2 after each edit. Auto areas are drawn from onSetMapComplete, so a non-silent
     * load shows them only after the map itself is set.
     */
    private void initMapView() {
        mapView = new MapView2(getContext());
        getBoundView().addMapView(mapView.getMapView());
        mapView.setMode(2);
        mapView.setTouchable(true);
        mapView.setEditable(true);
        mapView.setSplitEnabled(false);
        mapView.setMapType(2);
        mapView.setColors(getString(com.mm.android.robot.R.color.map_bg), getString(com.mm.android.robot.R.color.map_bound), getString(com.mm.android.robot.R.color.map_inside));
        mapView.setHideActiveArea(MapConfig.HideActiveArea.ALL);
        mapView.setListener(new MapViewListener() {
            @Override
            public void onSetMapComplete() {
                super.onSetMapComplete();
                LogUtils.debug("303828", "onSetMapComplete");
                // Skips drawing when the activity is finishing or autoAreas has not been loaded
                // yet.
                if (null != mapView && !getBaseActivity().isFinishing()) {
                    if (null != autoAreas) {
                        mapView.setAreas(autoAreas, true);
                    }
                }
            }

            @Override
            public void onAreaSelected(int i, boolean b) {
                super.onAreaSelected(i, b);
                ArrayList<Integer> selectedAreas = mapView.getSelectedAreaIds();
                LogUtils.debug("303828", "选中的分区 ID: " + JsonUtils.toJson(selectedAreas));
                // Sends total and selected counts. For example, 6 auto areas with 2 selected gives
                // (6, 2). autoAreas must be non-null by this point.
                if (mapView.getType() != 3)
                    getBoundView().setRoomSelection(autoAreas.size(), selectedAreas.size());
            }

            @Override
            public void maxSplitArea(int areaId) {
                super.maxSplitArea(areaId);
                LogUtils.debug("303828", "maxSplitArea: " + areaId);
            }

            @Override
            public void haveSplitLine(boolean state) {
                super.haveSplitLine(state);
                // saveSplit reads this before it allows a split.
                hasSplitLine = state;
                LogUtils.debug("303828", "haveSplitLine: " + state);
                getBoundView().setSplitSaveEnabled(state);
            }

            @Override
            public void clickMapOutSide() {
                super.clickMapOutSide();
                LogUtils.debug("303828", "clickMapOutSide");
            }
        });
    }

    /**
     * The non-silent path either shows the map or shows the failure screen. It keeps the area
     * lists only when a map is present and leaves drawing them to onSetMapComplete. The silent
     * path applies each part that is present on its own, draws the auto areas directly, never
     * shows a failure, and posts the whole MapBean as "tag_room_edit".
     */
    private void handleMapResult(boolean slient, MapBean cacheData) {
        if (null == mapView) {
            return;
        }

        if (!slient) {
            if (null != cacheData.getSweepMap()) {
                this.sweepMap = cacheData.getSweepMap();
                getBoundView().showMapView();
                if (null != cacheData.getAreas()) this.areas = cacheData.getAreas();
                if (null != cacheData.getAutoAreas()) this.autoAreas = cacheData.getAutoAreas();
                mapView.setSweepMap(this.sweepMap);
            } else {
                getBoundView().showMapLoadFailed();
            }
        } else {
            if (null != cacheData.getSweepMap()) {
                this.sweepMap = cacheData.getSweepMap();
                mapView.setSweepMap(this.sweepMap);
            }
            if (null != cacheData.getAreas()) this.areas = cacheData.getAreas();
            if (null != cacheData.getAutoAreas()) {
                this.autoAreas = cacheData.getAutoAreas();
                mapView.setAreas(this.autoAreas, true);
            }
            EventBus.getDefault().post(new EventMessage<>("tag_room_edit", cacheData));
        }
    }

    /**
     * Parses the downloaded files of the given type into a MapBean. A silent failure stays
     * invisible to the user.
     */
    private void fetchMapData(boolean slient, final String productId, final String deviceId, final String type) {
        execute(new ResponseSubscriber() {
            @Override
            public HttpResult call() throws Exception {
                return createRequest();
            }

            @Override
            public HttpResult<MapBean> createRequest() {
                return MapApi.fetchMap(productId, deviceId, type);
            }

            @Override
            public boolean onError(HttpResult result) {
                if (!slient) getBoundView().showMapLoadFailed();
                return true;
            }

            @Override
            public void onSuccess(HttpResult result) {
                super.onSuccess(result);
                MapBean cacheData = (MapBean) result.getData();
                LogUtils.debug("303828", " MapBean信息：" + JsonUtils.toJson(cacheData));
                handleMapResult(slient, cacheData);
            }
        });
    }

    /**
     * Returns the screen to an unselected state: the counter shows zero selected, drawn areas are
     * cleared and the map is reset. autoAreas must be non-null.
     */
    private void refreshAreas() {
        getBoundView().setRoomSelection(autoAreas.size(), 0);
        mapView.clearAreas();
        mapView.resetMap();
        mapView.setMode(2);
    }

    /**
     * Sends a merge action for two area ids. For example, ids 3 and 7 give params
     * {"pixel1":3,"pixel2":7} as a JSON string. ErrorCode 0 starts polling for the new files, and
     * -3 shows a tip and stays in edit mode. Any other code leaves edit mode and reloads silently.
     * A result without ErrorCode counts as 0.
     */
    private void mergeAreas(final int areaIndex1, final int areaIndex2) {
        executeWithTitle("房间合并", new ResponseSubscriber(getLoadingView()) {
            @Override
            public HttpResult call() throws Exception {
                return createRequest();
            }

            @Override
            public HttpResult<Map<String, Object>> createRequest() throws Exception {
                Map<String, Object> params = new HashMap<>();
                // Falls back to 0 when no map has been loaded.
                params.put(apiKeys.keyAutoAreaId, sweepMap != null ? sweepMap.getAutoAreaId() : 0);
                params.put(apiKeys.keyMapId, sweepMap != null ? sweepMap.getMapId() : 0);
                params.put(apiKeys.keyAction, "merge");

                Map<String, Object> value = new HashMap<>();
                value.put("pixel1", areaIndex1);
                value.put("pixel2", areaIndex2);
                params.put(apiKeys.keyParams, JsonUtils.toJson(value));

                // The rest call runs inside createRequest, which call invokes, and its result is
                // wrapped with LfResult.success.
                return LfResult.success(ProviderLocator.getRobotApi().rest(deviceId, productId, apiKeys.areaEditAction, params, requestTimeout));
            }

            @Override
            public boolean onError(HttpResult result) {
                getBoundView().showMessage(getString(com.mm.android.robot.R.string.sweeper_region_devision_merge_failure));
                exitEditMode();
                return true;
            }

            @Override
            public void onSuccess(HttpResult result) {
                super.onSuccess(result);
                Map rs = (Map) result.getData();
                if (rs == null) {
                    exitEditMode();
                    getBoundView().showMessage(getString(com.mm.android.robot.R.string.sweeper_region_devision_merge_failure));
                    return;
                }
                int error = 0;
                if (rs.containsKey("ErrorCode")) {
                    error = (int) rs.get("ErrorCode");
                }
                if (error == 0) {
                    getBoundView().showMessage(getString(com.mm.android.robot.R.string.sweeper_region_devision_merge_success));
                    waitForMapDownload();
                } else if (error == -3) {
                    getBoundView().showMessage(getString(com.mm.android.robot.R.string.sweeper_region_devision_merge_enabled_tip));
                } else {
                    exitEditMode();
                    getBoundView().showMessage(getString(com.mm.android.robot.R.string.sweeper_region_devision_merge_failure));
                    loadMap(18, true);
                }
            }
        });
    }

    /**
     * Writes one rooms-info entry holding mapId, the current areas as "value" and the edited list
     * as "autoAreaValue", serialized to JSON under keyRoomsInfo. On success it does not reload:
     * autoAreas already holds the new tag, because renameRoom changed it in place before calling
     * this. The new list is posted as "tag_room_rename".
     */
    private void renameAreas(final ArrayList<SweepArea> newAreas) {
        executeWithTitle("分区命名", new ResponseSubscriber(getLoadingView()) {
            @Override
            public HttpResult call() throws Exception {
                return createRequest();
            }

            @Override
            public HttpResult<Boolean> createRequest() throws Exception {
                Map<String, Object> areaMap = new HashMap<>();
                areaMap.put("mapId", sweepMap != null ? sweepMap.getMapId() : 0);
                areaMap.put("value", areas);
                areaMap.put("autoAreaValue", newAreas);
                List<Map<String, Object>> roomsInfo = new ArrayList<>();
                roomsInfo.add(areaMap);
                Map<String, Object> attributes = new HashMap<>();
                attributes.put(apiKeys.keyRoomsInfo, JsonUtils.toJson(roomsInfo));
                return LfResult.success(ProviderLocator.getRobotApi().setDeviceAttributes(deviceId, productId, "0", new String[]{}, attributes, requestTimeout));
            }

            @Override
            public boolean onError(HttpResult result) {
                getBoundView().showMessage(getString(com.mm.android.robot.R.string.device_manager_save_failed));
                return true;
            }

            @Override
            public void onSuccess(HttpResult result) {
                super.onSuccess(result);
                getBoundView().showMessage(getString(com.mm.android.robot.R.string.device_manager_save_success));
                refreshAreas();
                EventBus.getDefault().post(new EventMessage<>("tag_room_rename", newAreas));
            }
        });
    }

    /**
     * Sends a split action for one area along a line. For example, area 4 cut from (10,20) to
     * (60,20) gives {"pixel":4,"p1":[10,20],"p2":[60,20]}. ErrorCode -2 reports a room that is too
     * small and keeps cut mode. Other non-zero codes leave edit mode and reload.
     */
    private void divideArea(final int areaIndex, final int[] p1, final int[] p2) {
        executeWithTitle("房间划分", new ResponseSubscriber(getLoadingView()) {
            @Override
            public HttpResult call() throws Exception {
                return createRequest();
            }

            @Override
            public HttpResult<Map<String, Object>> createRequest() throws Exception {
                Map<String, Object> params = new HashMap<>();
                params.put(apiKeys.keyAutoAreaId, sweepMap != null ? sweepMap.getAutoAreaId() : 0);
                params.put(apiKeys.keyMapId, sweepMap != null ? sweepMap.getMapId() : 0);
                params.put(apiKeys.keyAction, "split");
                Map<String, Object> cutParam = new HashMap<>();
                cutParam.put("pixel", areaIndex);
                cutParam.put("p1", p1);
                cutParam.put("p2", p2);
                params.put(apiKeys.keyParams, JsonUtils.toJson(cutParam));
                return LfResult.success(ProviderLocator.getRobotApi().rest(deviceId, productId, apiKeys.areaEditAction, params, requestTimeout));
            }

            @Override
            public boolean onError(HttpResult result) {
                getBoundView().showMessage(getString(com.mm.android.robot.R.string.sweeper_region_devision_failure));
                exitEditMode();
                return true;
            }

            @Override
            public void onSuccess(HttpResult result) {
                super.onSuccess(result);
                Map rs = (Map) result.getData();
                // A null result only shows the message and stays in the current mode.
                if (rs == null) {
                    getBoundView().showMessage(getString(com.mm.android.robot.R.string.sweeper_region_devision_failure));
                    return;
                }
                int error = 0;
                if (rs.containsKey("ErrorCode")) {
                    error = (int) rs.get("ErrorCode");
                }
                if (error == 0) {
                    getBoundView().showMessage(getString(com.mm.android.robot.R.string.sweeper_region_devision_success));
                    waitForMapDownload();
                    // After a successful split the screen goes back to the idle selection prompt,
                    // the same state that exitEditMode sets.
                    getBoundView().showTip(getString(com.mm.android.robot.R.string.sweeper_region_division_main_tip), getString(com.mm.android.robot.R.string.sweeper_region_devision_unselected_sub_tip), false);
                    getBoundView().hideRoomPanels();
                } else if (error == -2) {
                    getBoundView().showMessage(getString(com.mm.android.robot.R.string.sweeper_the_divided_room_is_too_small));
                } else {
                    exitEditMode();
                    getBoundView().showMessage(getString(com.mm.android.robot.R.string.sweeper_region_devision_failure));
                    loadMap(18, true);
                }

            }
        });
    }

    /**
     * Resets the screen and clears both download flags so that only loads from here on end the
     * wait. The listener shows loading at progress 2 and stops all downloads once progress passes
     * 30 or both flags are set. Otherwise every even value, such as 2, 4 or 30, triggers a silent
     * loadMap.
     */
    private void waitForMapDownload() {
        refreshAreas();
        mapDownloaded = false;
        areaDownloaded = false;
        // 定时重新拉取地图文件，直到地图和区域都已下载或超过 30 次
        DownloadManager.getInstance().addProgressListener(new DownloadManager.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                if (progress == 2) {
                    getBaseActivity().showLoading();
                }

                if (progress > 30 || (mapDownloaded && areaDownloaded)) {
                    getBaseActivity().cancelLoading();
                    DownloadManager.getInstance().stopAll();
                } else {
                    if (progress % 2 == 0) {
                        loadMap(18, true);
                    }
                }
            }
        });
    }

    @Override
    public void startSplit() {
        ArrayList<Integer> selectedAreaIndexList = mapView.getSelectedAreaIds();
        ArrayList<SweepArea> autoAreas = this.autoAreas;
        if (autoAreas != null && autoAreas.size() >= 15) {
            getBoundView().showMessage(getString(com.mm.android.robot.R.string.sweeper_region_devision_count_limit));
        } else {
            if (selectedAreaIndexList.size() != 1) {
                getBoundView().showMessage(getString(com.mm.android.robot.R.string.sweeper_region_devision_area_cut_enabled_tip));
            } else {
                this.getBoundView().showTip(getString(com.mm.android.robot.R.string.sweeper_region_devision_area_cut_main_tip), getString(com.mm.android.robot.R.string.sweeper_region_devision_area_cut_sub_tip), false);
                this.getBoundView().showSplitPanel();
                this.getBoundView().setSplitSaveEnabled(false);
                // Cut mode starts with no line. The user must draw a new one before saveSplit
                // sends the split.
                hasSplitLine = false;
                mapView.cutArea();
            }
        }
    }


    @Override
    public void loadMap(int modelType, final boolean slient) {
        MapDownloadCallbackHolder holder = new MapDownloadCallbackHolder(modelType, new MapDownloadCallbackHolder.FetchCallback() {
            @Override
            public void onFetch(String productId, String deviceId, String mapType) {
                fetchMapData(slient, productId, deviceId, mapType);
            }
        });
        execute(new ResponseSubscriber() {
            @Override
            public HttpResult call() throws Exception {
                return createRequest();
            }

            @Override
            public HttpResult<List<GetMapFile.Response.FileUrlResponseData>> createRequest() throws Exception {
                ArrayList<String> fileTypes = new ArrayList<>();
                fileTypes.add(apiKeys.mapRefId);
                fileTypes.add(apiKeys.areaRefId);
                return LfResult.success(ProviderLocator.getRobotApi().getMapFileUrls(productId, deviceId, fileTypes, slient ? 2000 : requestTimeout));
            }

            @Override
            public boolean onError(HttpResult result) {
                if (!slient) getBoundView().showMapLoadFailed();
                return true;
            }

            @Override
            public void onSuccess(HttpResult result) {
                super.onSuccess(result);
                List<GetMapFile.Response.FileUrlResponseData> mapList = (List<GetMapFile.Response.FileUrlResponseData>) result.getData();
                for (final GetMapFile.Response.FileUrlResponseData item : mapList) {
                    // The map eTag is checked first. Any item matching mapETag counts as the
                    // unchanged map, whatever its refId.
                    if (TextUtils.equals(mapETag, item.eTag)) {
                        LogUtils.debug("303828", "地图文件未更新 tag" + item.eTag);
                        mapDownloaded = true;
                        holder.setMapPath("");
                        continue;
                    }
                    if (TextUtils.equals(areaETag, item.eTag)) {
                        LogUtils.debug("303828", "区域文件未更新 tag" + item.eTag);
                        holder.setAreaPath("");
                        continue;
                    }
                    final DownloadTask task = new DownloadTask.DownloadTaskBuilder()
                            .setDeviceId(deviceId)
                            .setProductId(productId)
                            .setUrl(item.downloadUrl)
                            .setETag(item.eTag)
                            .build();
                    // The task type follows the item's refId and decides which flag, eTag and
                    // holder path the download result updates.
                    if (TextUtils.equals(item.refId, apiKeys.mapRefId)) {
                        task.setType("map");
                        task.setRefId(RobotStatusCache.getInstance().mapRefId);
                    }
                    if (TextUtils.equals(item.refId, apiKeys.areaRefId)) {
                        task.setType("area");
                        task.setRefId(RobotStatusCache.getInstance().areaRefId);
                    }
                    task.setProgressListener(DownloadManager.getInstance().bindProgress(getContext(), task));
                    task.setListener(new DownloadTask.DownloadListener() {
                        @Override
                        public void onSuccess(DownloadTask finishedTask) {
                            LogUtils.debug("303828", finishedTask.getType() + " download success：" + finishedTask.getFileSize());
                            DownloadManager.getInstance().removeTask(finishedTask);
                            if (TextUtils.equals(finishedTask.getType(), "map")) {
                                // Storing the eTag makes later loads skip this file until the
                                // server's eTag changes. The offline event clears it.
                                mapETag = finishedTask.getETag();
                                mapDownloaded = true;
                                holder.setMapPath(finishedTask.getSavePath());
                            } else if (TextUtils.equals(finishedTask.getType(), "area")) {
                                areaETag = finishedTask.getETag();
                                areaDownloaded = true;
                                holder.setAreaPath(finishedTask.getSavePath());
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable, String message) {
                            LogUtils.debug("303828", task.getType() + " download onFailure: " + message);
                            // A task failing with code 74383 is retried while its retry count is
                            // below 3, so it gets at most three retries. Its error code is set to
                            // 74381 before each retry.
                            if (task.getErrorCode() == 74383 &&
                                    task.getRetryCount() < 3) {
                                task.setRetryCount(task.getRetryCount() + 1);
                                task.setErrorCode(74381);
                                DownloadManager.getInstance().retryTask(task);
                            } else {
                                // On final failure the holder still receives the task's save path,
                                // so the fetch step is reached as well.
                                DownloadManager.getInstance().removeTask(task);
                                if (TextUtils.equals(task.getType(), "map")) {
                                    holder.setMapPath(task.getSavePath());
                                } else if (TextUtils.equals(task.getType(), "area")) {
                                    holder.setAreaPath(task.getSavePath());
                                }
                            }
                        }

                        @Override
                        public void onProgress(int percent) {
                        }
                    });
                    DownloadManager.getInstance().startTask(task);
                }
            }
        });
    }

    @Override
    public void renameRoom(String label) {
        ArrayList<Integer> selectedAreaIndexList = mapView.getSelectedAreaIds();
        if (autoAreas != null && selectedAreaIndexList != null && selectedAreaIndexList.size() > 0) {
            final int areaIndex = selectedAreaIndexList.get(0);
            for (SweepArea item : this.autoAreas) {
                if (item.getId() == areaIndex) {
                    if (!TextUtils.equals(item.getTag(), label)) {
                        item.setTag(label);
                    }
                }
            }
            renameAreas(autoAreas);
        }
    }

    @Override
    public void exitEditMode() {
        refreshAreas();
        getBoundView().showTip(getString(com.mm.android.robot.R.string.sweeper_region_division_main_tip), getString(com.mm.android.robot.R.string.sweeper_region_devision_unselected_sub_tip), false);
        getBoundView().hideRoomPanels();
    }

    @Override
    public void onViewReady(Bundle savedInstanceState, Bundle viewSavedInstanceState) {
        super.onViewReady(savedInstanceState, viewSavedInstanceState);
        initMapView();
        getBoundView().showMapLoading();
        loadMap(18, false);
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        if (null != arguments) {
            productId = arguments.getString("product_id");
            deviceId = arguments.getString("device_id");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Going offline clears both eTags, so the next load downloads both files even if they are
     * unchanged. Coming back online shows loading and reloads silently.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<String> event) {
        if (event == null || event.getData() == null) {
            return;
        }
        String msg = event.getData();

        if (TextUtils.equals(msg, "tag_map_offline")) {
            getBoundView().showOffline();
            mapETag = "";
            areaETag = "";
        } else if (TextUtils.equals(msg, "tag_map_online")) {
            getBoundView().showMapLoading();
            loadMap(18, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DownloadManager.getInstance().stopAll();
    }

    @Override
    public void mergeRooms() {
        ArrayList<Integer> selectedAreaIndexList = mapView.getSelectedAreaIds();
        if (selectedAreaIndexList.size() < 2) {
            getBoundView().showMessage(getString(com.mm.android.robot.R.string.sweeper_region_devision_merge_enabled_tip));
        } else {
            mergeAreas(selectedAreaIndexList.get(0), selectedAreaIndexList.get(1));
        }
    }

    @Override
    public void startRename() {
        ArrayList<Integer> selectedAreaIndexList = mapView.getSelectedAreaIds();
        if (selectedAreaIndexList.size() != 1) {
            getBoundView().showMessage(getString(com.mm.android.robot.R.string.sweeper_region_devision_rename_enabled_tip));
        } else {
            int areaId = selectedAreaIndexList.get(0);
            if (null != autoAreas) {
                for (SweepArea item : autoAreas) {
                    if (areaId == item.getId()) {
                        getBoundView().showRenameDialog(item.getTag());
                    }
                }
            }

        }
    }

    @Override
    public void saveSplit() {
        ArrayList<Integer> selectedAreaIndexList = mapView.getSelectedAreaIds();
        if (selectedAreaIndexList.size() != 1) {
            getBoundView().showMessage(getString(com.mm.android.robot.R.string.sweeper_region_devision_area_cut_enabled_tip));
            return;
        }

        if (!hasSplitLine) {
            getBoundView().showMessage(getString(com.mm.android.robot.R.string.sweeper_region_devision_draw_line_tip));
            return;
        }

        Point a = mapView.getFirstPoint();
        Point b = mapView.getSecondPoint();

        if (selectedAreaIndexList.size() > 0 && a != null && b != null) {
            divideArea(selectedAreaIndexList.get(0), new int[]{a.x, a.y}, new int[]{b.x, b.y});
        } else {
            getBoundView().showMessage(getString(com.mm.android.robot.R.string.sweeper_region_devision_draw_line_tip));
        }
    }
}
