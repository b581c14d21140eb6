/*
 * Drives a robot map screen that shows the device's current map and manages a list of collected
 * (saved) maps on a cloud service. loadCurrentMap runs on resume, on an online event and on each
 * refresh tick; it asks for download URLs of the map, area and full-map files and downloads the
 * files that changed through DownloadManager. A MapDownloadCallbackHolder then feeds the results
 * to loadMapData and handleMapData, which draw them on a MapView2. The cur* and fullMap* fields
 * filled along this path are what collectMap later uploads, while mapList, hasCurrentMap and
 * mapNumLimit, refreshed by loadCollectMapList, decide whether collecting needs a replace step.
 * Use, reset, rename and delete actions call the provider, then update mapList or start a
 * 30-second polling timer that ends early when new map data arrives.
 */
package com.mm.android.robot.presenter;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.zalrerix.base_library.bean.SweepArea;
import com.zalrerix.base_library.bean.SweepMap;
import com.lc.base.BasePresenter;
import com.lc.btl.helper.EventBusHelper;
import com.lc.btl.http.LfResult;
import com.lc.stl.http.HttpResult;
import com.mm.android.mobilecommon.entity.api.GetCollectMapList;
import com.mm.android.mobilecommon.entity.api.GetMapFile;
import com.mm.android.mobilecommon.entity.api.OperateCurrentMap;
import com.mm.android.mobilecommon.utils.JsonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.robot.R;
import com.mm.android.robot.base.ResponseSubscriber;
import com.mm.android.robot.contract.CleanTaskView;
import com.mm.android.robot.contract.MapEditView;
import com.mm.android.robot.event.common.EventMessage;
import com.mm.android.robot.devicestate.RobotStatusCache;
import com.mm.android.robot.map.MapView2;
import com.mm.android.robot.map.MapViewListener;
import com.mm.android.robot.helper.download.DownloadManager;
import com.mm.android.robot.helper.download.DownloadTask2;
import com.mm.android.robot.helper.download.MapApi;
import com.mm.android.robot.helper.download.MapDownloadCallbackHolder;
import com.mm.android.robot.model.CollectMapItem;
import com.mm.android.robot.util.download.model.MapBean;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectMapPresenter extends BasePresenter<CleanTaskView> implements MapEditView {
    /**
     * Singleton holding the ref IDs and property keys that the requests here use to name the map,
     * area and full-map files.
     */
    private final RobotStatusCache statusCache = RobotStatusCache.getInstance();

    private MapView2 mapView;

    private String productId;
    private String deviceId;

    /**
     * Id of the map last drawn, set from the SweepMap in handleMapData; it stays 0 until a map
     * arrives, and loadCollectMapList treats 0 as having no current map.
     */
    private int curMapId;
    private String curMapName;
    /**
     * URL and eTag of the last map and area files that finished downloading; the eTags let
     * loadCurrentMap skip unchanged files, and collectMap sends these URLs and eTags as the files
     * to save.
     */
    private String curMapUrl;
    private String curMapETag;
    private String curAreaUrl;
    private String curAreaETag;
    /**
     * Full-map file URL and eTag are taken from a URL response and never downloaded;
     * collectCurrentMap fetches them first when the URL is empty.
     */
    private String fullMapUrl;
    private String fullMapETag;
    /**
     * Last drawn map, kept so that a later result carrying only area data can still be drawn over
     * it.
     */
    private SweepMap sweepMap;
    private ArrayList<SweepArea> autoAreas;
    private ArrayList<SweepArea> areas;

    /**
     * Collected maps in server order; list positions passed in by the view index into this list.
     */
    private final List<CollectMapItem> mapList = new ArrayList<>();
    /**
     * Most maps the server lets the user collect; it starts at 5 and is replaced by each list
     * response.
     */
    private int mapNumLimit = 5;
    /**
     * True when curMapId matches an entry of mapList, meaning the current map is already
     * collected.
     */
    private boolean hasCurrentMap;

    public CollectMapPresenter(CleanTaskView view) {
        super(view);
    }

    /**
     * Asks the server for all collected maps with their map, area and full-map files, rebuilds
     * mapList from the response and pushes it to the view.
     */
    private void loadCollectMapList() {
        ResponseSubscriber<GetCollectMapList.ResponseData> subscriber = new ResponseSubscriber<GetCollectMapList.ResponseData>(getBaseActivity()) {
            @Override
            public HttpResult<GetCollectMapList.ResponseData> createRequest() throws Exception {
                // The three ref IDs tell the server which file kinds to return for each map.
                ArrayList<String> refList = new ArrayList<>();
                refList.add(statusCache.mapRefId);
                refList.add(statusCache.areaRefId);
                refList.add(statusCache.fullMapRefId);
                return LfResult.success(ProviderLocator.getSaasProvider().getCollectMapList(deviceId, productId, refList, 20 * 1000));
            }

            @Override
            public void onSuccessResult(HttpResult<GetCollectMapList.ResponseData> result) {
                GetCollectMapList.ResponseData responseData = result.getData();
                // A missing body leaves both the old list and the view untouched.
                if (responseData == null || responseData.mapList == null) return;
                // With no map on the server and none drawn yet, the empty screen is shown; with a
                // current map drawn, an empty server list still clears mapList, so the current map
                // shows as not collected.
                if (responseData.mapList.size() == 0 && curMapId == 0) {
                    getBoundView().showNoMap();
                } else {
                    mapList.clear();
                    // Each file entry is matched by refId to one of three slots; a refId matching
                    // none is dropped, and a later file with the same refId overwrites an earlier
                    // one.
                    for (GetCollectMapList.MapElement item : responseData.mapList) {
                        CollectMapItem mapItem = new CollectMapItem();
                        mapItem.setDeviceId(deviceId);
                        mapItem.setProductId(productId);
                        mapItem.setMapId(item.mapId);
                        mapItem.setMapName(item.mapName);

                        List<GetCollectMapList.FileElement> fileList = item.fileList;
                        if (fileList != null) {
                            for (GetCollectMapList.FileElement fileItem : fileList) {
                                if (TextUtils.equals(fileItem.refId, statusCache.mapRefId)) {
                                    mapItem.setMapUrl(fileItem.downloadUrl);
                                    mapItem.setMapETag(fileItem.eTag);
                                }
                                if (TextUtils.equals(fileItem.refId, statusCache.areaRefId)) {
                                    mapItem.setAreaUrl(fileItem.downloadUrl);
                                    mapItem.setAreaETag(fileItem.eTag);
                                }
                                if (TextUtils.equals(fileItem.refId, statusCache.fullMapRefId)) {
                                    mapItem.setFullMapUrl(fileItem.downloadUrl);
                                    mapItem.setFullMapETag(fileItem.eTag);
                                }
                            }
                        }
                        mapList.add(mapItem);
                    }
                    // Recomputed before the list is shown, so the current-map header agrees with
                    // the new list.
                    updateCurrentMapState();
                    getBoundView().showMapList(mapList);
                    // Stored after the list is shown; collectCurrentMap reads it on the next
                    // collect.
                    mapNumLimit = responseData.mapNumLimit;
                }
            }

        };
        requestNamed("获取收藏地图列表", subscriber);
    }

    /**
     * Gets only the full-map file URL, needed when collecting before loadCurrentMap has supplied
     * one.
     */
    private void fetchFullMapUrl() {
        ResponseSubscriber<List<GetMapFile.Response.FileUrlResponseData>> subscriber = new ResponseSubscriber<List<GetMapFile.Response.FileUrlResponseData>>(getBaseActivity()) {
            @Override
            public HttpResult<List<GetMapFile.Response.FileUrlResponseData>> createRequest() throws Exception {
                ArrayList<String> refIdList = new ArrayList<>();
                refIdList.add(statusCache.fullMapRefId);
                return LfResult.success(ProviderLocator.getSaasProvider().getMapFileUrls(productId, deviceId, refIdList, 20 * 1000));
            }

            @Override
            public void onSuccessResult(HttpResult<List<GetMapFile.Response.FileUrlResponseData>> result) {
                super.onSuccessResult(result);
                List<GetMapFile.Response.FileUrlResponseData> dataList = result.getData();
                if (dataList == null) return;
                for (GetMapFile.Response.FileUrlResponseData dataItem : dataList) {
                    if (TextUtils.equals(dataItem.refId, statusCache.fullMapRefId)) {
                        fullMapUrl = dataItem.downloadUrl;
                        fullMapETag = dataItem.eTag;
                    }
                }
                // A URL found leads back into collectCurrentMap, which now takes its non-empty
                // branch; no URL shows the collect-failure message instead, so the two methods
                // cannot loop.
                if (!TextUtils.isEmpty(fullMapUrl)) {
                    collectCurrentMap();
                } else {
                    getBoundView().showMessage("收藏失败");
                }
            }

            @Override
            public boolean onFailure(HttpResult<List<GetMapFile.Response.FileUrlResponseData>> result) {
                getBoundView().showMessage("收藏失败");
                return true;
            }
        };
        request(subscriber);
    }

    /**
     * Scans mapList for curMapId; when nothing matches, the name stays empty and the view shows
     * the current map as not collected. Every match is visited, so with duplicate ids the last
     * one's name wins.
     */
    private void updateCurrentMapState() {
        hasCurrentMap = false;
        curMapName = "";
        if (mapList != null && mapList.size() > 0) {
            for (CollectMapItem item : mapList) {
                if (item.getMapId() == curMapId) {
                    hasCurrentMap = true;
                    curMapName = item.getMapName();
                }
            }
        }
        getBoundView().showCurrentMap(curMapName, hasCurrentMap);
    }

    /**
     * Fetches URLs for the map, area and full-map files, starts downloads for changed files and
     * hands the finished files through the holder to loadMapData; productCode is passed along
     * unchanged.
     */
    @Override
    public void loadCurrentMap(int productCode) {
        // The holder gathers the map and area file results from the download callbacks below and
        // then calls onFilesReady.
        MapDownloadCallbackHolder holder = new MapDownloadCallbackHolder(productCode, new MapDownloadCallbackHolder.Callback() {
            @Override
            public void onFilesReady(String mapUrl, String mapETag, String areaUrl) {
                loadMapData(productCode, mapUrl, mapETag, areaUrl);
            }
        });
        ResponseSubscriber<List<GetMapFile.Response.FileUrlResponseData>> subscriber = new ResponseSubscriber<List<GetMapFile.Response.FileUrlResponseData>>() {

            @Override
            public HttpResult<List<GetMapFile.Response.FileUrlResponseData>> createRequest() throws Exception {
                ArrayList<String> refIdList = new ArrayList<>();
                refIdList.add(statusCache.mapRefId);
                refIdList.add(statusCache.areaRefId);
                refIdList.add(statusCache.fullMapRefId);
                return LfResult.success(ProviderLocator.getSaasProvider().getMapFileUrls(productId, deviceId, refIdList, 20 * 1000));
            }

            @Override
            public boolean onFailure(HttpResult<List<GetMapFile.Response.FileUrlResponseData>> result) {
                // On failure the map error is shown, and if no list has loaded yet the
                // collected-map list is still requested so the rest of the screen fills.
                getBoundView().showMapError();
                if (mapList.size() == 0) {
                    loadCollectMapList();
                }
                return super.onFailure(result);
            }

            @Override
            public void onSuccessResult(HttpResult<List<GetMapFile.Response.FileUrlResponseData>> result) {
                super.onSuccessResult(result);
                List<GetMapFile.Response.FileUrlResponseData> dataList = result.getData();
                if (dataList == null) {
                    getBoundView().showMapError();
                    return;
                }
                // Branch order matters: eTags are tested before the refId, so a file whose eTag
                // equals the last map eTag goes to the holder as an unchanged map file with an
                // empty path, whatever its refId; the same holds for the area eTag.
                for (GetMapFile.Response.FileUrlResponseData dataItem : dataList) {
                    // files whose eTag is unchanged are not downloaded again
                    if (TextUtils.equals(curMapETag, dataItem.eTag)) {
                        LogUtils.debug("303828", "地图文件未更新");
                        holder.setMapFile("");
                    } else if (TextUtils.equals(curAreaETag, dataItem.eTag)) {
                        LogUtils.debug("303828", "区域文件未更新");
                        holder.setAreaFile("");
                    } else if (TextUtils.equals(dataItem.refId, statusCache.fullMapRefId)) {
                        LogUtils.debug("303828", "地图备份文件");
                        fullMapUrl = dataItem.downloadUrl;
                        fullMapETag = dataItem.eTag;
                    } else {
                        // Any other file becomes a download task, typed map or area by its refId,
                        // so the listener knows which holder slot to fill.
                        DownloadTask2 task;
                        task = new DownloadTask2.DownloadTaskBuilder()
                                .setDeviceId(deviceId)
                                .setProductId(productId)
                                .setUrl(dataItem.downloadUrl)
                                .setETag(dataItem.eTag)
                                .build();
                        if (TextUtils.equals(dataItem.refId, statusCache.mapRefId)) {
                            task.setType("map");
                            task.setRefId(statusCache.mapRefId);
                        }
                        if (TextUtils.equals(dataItem.refId, statusCache.areaRefId)) {
                            task.setType("area");
                            task.setRefId(statusCache.areaRefId);
                        }
                        // The path is built from the task, so it is set only after the type and
                        // ref ID.
                        task.setFilePath(DownloadManager.getInstance().buildFilePath(getContext(), task));
                        task.setListener(new DownloadTask2.DownloadListener() {
                            @Override
                            public void onProgress(int progress) {

                            }

                            @Override
                            public void onError(Throwable exception, String errMsg) {
                                // retry a failed download up to three times
                                if (task.getState() == 74383 && task.getRetryCount() < 3) {
                                    task.setRetryCount(task.getRetryCount() + 1);
                                    task.setState(74381);
                                    DownloadManager.getInstance().retry(task);
                                } else {
                                    // After the last failure the task's file path still goes to
                                    // the holder, so that slot receives a value; the cur eTag
                                    // fields are not updated, so the next load tries this file
                                    // again.
                                    DownloadManager.getInstance().remove(task);
                                    if (TextUtils.equals(task.getType(), "map")) {
                                        holder.setMapFile(task.getFilePath());
                                    } else if (TextUtils.equals(task.getType(), "area")) {
                                        holder.setAreaFile(task.getFilePath());
                                    }
                                }
                            }

                            @Override
                            public void onComplete(DownloadTask2 task) {
                                // Only a completed download updates the cur URL and eTag, so the
                                // next loadCurrentMap skips this file as unchanged, and collectMap
                                // sends it.
                                DownloadManager.getInstance().remove(task);
                                if (TextUtils.equals(task.getType(), "map")) {
                                    holder.setMapFile(task.getFilePath());
                                    curMapUrl = task.getUrl();
                                    curMapETag = task.getETag();
                                } else if (TextUtils.equals(task.getType(), "area")) {
                                    holder.setAreaFile(task.getFilePath());
                                    curAreaUrl = task.getUrl();
                                    curAreaETag = task.getETag();
                                }
                            }
                        });
                        DownloadManager.getInstance().add(task);
                    }
                }
            }
        };
        request(subscriber);
    }

    /**
     * Creates the map widget, adds its view to the screen and sets display options; until this
     * runs, handleMapData returns early because mapView is null.
     */
    private void initMapView() {
        mapView = new MapView2(getContext());
        getBoundView().addMapView(mapView.getContentView());

        mapView.setScalable(true);
        mapView.setDisplayMode(0);
        mapView.setAreaVisible(true);
        mapView.setPathVisible(true);
        mapView.setColors(
                getString(R.color.map_bg),
                getString(R.color.map_bound),
                getString(R.color.map_inside)
        );
        mapView.setMapListener(new MapViewListener() {
            @Override
            public void onSetMapComplete() {
                // Areas are drawn only once the map has been set; handleMapData stores them before
                // calling setMap.
                mapView.showAreas(areas);
                mapView.showAutoAreas(autoAreas, true);
            }
        });
        mapView.setColors("#E9E9E9", "#FFFFFF", "#BDD6F8");

    }

    /**
     * Draws a loaded MapBean. A result with a map replaces sweepMap and redraws everything, a
     * result with only areas redraws them over the stored map, and a result with neither, before
     * any map was seen, shows the empty state.
     */
    private void handleMapData(int productCode, MapBean result) {
        if (mapView == null) {
            return;
        }
        if (result.getSweepMap() == null && sweepMap == null) {
            getBoundView().showMapEmpty();
            return;
        }
        if (result.getSweepMap() != null) {
            sweepMap = result.getSweepMap();
            // New map data ends any polling started by use or reset, and hides the loading that
            // polling showed.
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
                cancelLoading();
            }
            // A map whose base64 length is under 10 is shown as empty; sweepMap is already
            // replaced, but curMapId and the areas keep their old values.
            if (sweepMap.getBase64_len() < 10) {
                getBoundView().showMapEmpty();
                return;
            }
            // Areas missing from the result keep the previous ones, and all are stored before
            // setMap, so onSetMapComplete draws the right set.
            curMapId = sweepMap.getMapId();
            if(result.getAreas() != null) {
                areas = result.getAreas();
            }
            if (result.getAutoAreas() != null) {
                autoAreas = result.getAutoAreas();
            }
            mapView.setMap(sweepMap);
        } else {
            // Without a map, only non-null area lists are replaced, and they are drawn at once
            // because setMap is not called on this path.
            if (result.getAreas() != null) {
                areas = result.getAreas();
                mapView.showAreas(areas);
            }
            if (result.getAutoAreas() != null) {
                autoAreas = result.getAutoAreas();
                mapView.showAutoAreas(autoAreas, true);
            }
        }
    }

    /**
     * Loads and parses the downloaded files through MapApi, then hands the MapBean to
     * handleMapData.
     */
    private void loadMapData(int productCode, String mapFileUrl, String eTag, String areaFileUrl) {
        ResponseSubscriber<MapBean> subscriber = new ResponseSubscriber<MapBean>() {
            @Override
            public void onCallFinished() {
                super.onCallFinished();
                getBoundView().hideMapLoading();
                if (mapList.size() == 0) {
                    loadCollectMapList();
                }
            }

            @Override
            public HttpResult<MapBean> createRequest() {
                return MapApi.loadMap(mapFileUrl, eTag, areaFileUrl);
            }

            @Override
            public void onSuccessResult(HttpResult<MapBean> result) {
                super.onSuccessResult(result);
                MapBean resultMap = result.getData();
                LogUtils.debug("303828", "获取的地图数据: " + JsonUtils.toJson(resultMap));
                handleMapData(productCode, resultMap);
            }
        };
        request(subscriber);
    }

    /**
     * Polling timer started by useMap and resetCurrentMap; it is null while idle and is cleared by
     * onFinish or by handleMapData when a map arrives.
     */
    private CountDownTimer refreshTimer;
    /**
     * Any running timer is cancelled first, so only one timer ticks at a time.
     */
    private void startRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        showLoading();

        // polls the map every 3 seconds for up to 30 seconds
        refreshTimer = new CountDownTimer(30 * 1000L, 3000) {

            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.debug("303828", "onTick millisUntilFinished: " + millisUntilFinished);
                // CountDownTimer ticks once right at start, with about 30000 ms left; the 28000
                // threshold skips that tick, so the first load comes at about 27000 ms left and
                // then every 3000 ms.
                if (millisUntilFinished < (30 * 1000) - 2000) {
                    loadCurrentMap(18);
                }
            }

            @Override
            public void onFinish() {
                // On timeout with no new map, the loading is hidden and the field is cleared so
                // the next start creates a fresh timer.
                refreshTimer.cancel();
                refreshTimer = null;
                cancelLoading();
            }

        };
        refreshTimer.start();
    }

    @Override
    public void renameMap(int position, int mapId, String mapName) {
        ResponseSubscriber<Boolean> subscriber = new ResponseSubscriber<Boolean>(getBaseActivity()) {
            @Override
            public HttpResult<Boolean> createRequest() throws Exception {
                boolean result = ProviderLocator.getSaasProvider().renameCollectMap(deviceId, productId, mapId, mapName, 20000);
                if (result) {
                    return LfResult.success(result);
                } else {
                    // A false result from the provider is turned into an error, so onFailureResult
                    // shows the failure message.
                    return LfResult.errorWithData(0, Boolean.FALSE);
                }
            }

            @Override
            public void onSuccessResult(HttpResult<Boolean> result) {
                if (mapList != null && mapList.size() > 0) {
                    for (CollectMapItem item : mapList) {
                        if (item.getMapId() == mapId) {
                            item.setMapName(mapName);
                        }
                    }
                }
                getBoundView().showMessage(getString(R.string.add_device_modify_ap_name_succeed));
                // The renamed map may be the current one, so the header name is recomputed.
                updateCurrentMapState();
                getBoundView().refreshMapItem(position);
            }

            @Override
            public boolean onFailure(HttpResult<Boolean> result) {
                getBoundView().showMessage(getString(R.string.add_device_modify_ap_name_failed));
                return true;
            }
        };
        request(subscriber);
    }

    @Override
    public void useMap(CollectMapItem item) {
        LogUtils.debug("303828 切换地图目标", JsonUtils.toJson(item));
        ResponseSubscriber<Boolean> subscriber = new ResponseSubscriber<Boolean>(getBaseActivity()) {
            @Override
            public HttpResult<Boolean> createRequest() throws Exception {
                HashMap<String, Object> mapInfo = new HashMap<>();
                mapInfo.put(statusCache.mapNameKey, item.getMapName());
                mapInfo.put(statusCache.mapETagKey, item.getMapETag());
                mapInfo.put(statusCache.areaETagKey, item.getAreaETag());
                HashMap<String, Object> commandMap = new HashMap<>();
                commandMap.put(statusCache.switchMapKey, mapInfo);
                LogUtils.debug("303828 切换地图", JsonUtils.toJson(commandMap));
                boolean result = ProviderLocator.getSaasProvider().setDeviceProperties(deviceId, productId, "0", new String[]{}, commandMap, 20000);
                if (result) {
                    return LfResult.success(result);
                } else {
                    return LfResult.errorWithData(0, result);
                }
            }

            @Override
            public void onSuccessResult(HttpResult<Boolean> result) {
                getBoundView().showMessage(getString(R.string.common_setting_success));
                startRefreshTimer();
            }

            @Override
            public boolean onFailure(HttpResult<Boolean> result) {
                getBoundView().showMessage(getString(R.string.device_disturb_state_failed));
                return true;
            }
        };
        requestNamed("使用地图", subscriber);
    }

    @Override
    public void deleteMap(int position, int mapId) {
        ResponseSubscriber<Boolean> subscriber = new ResponseSubscriber<Boolean>(getBaseActivity()) {
            @Override
            public HttpResult<Boolean> createRequest() throws Exception {
                boolean result = ProviderLocator.getSaasProvider().deleteCollectMap(deviceId, productId, mapId, 20000);
                if (result) {
                    return LfResult.success(result);
                } else {
                    return LfResult.errorWithData(0, result);
                }
            }

            @Override
            public void onSuccessResult(HttpResult<Boolean> result) {
                if (mapList != null && mapList.size() > 0) {
                    Iterator<CollectMapItem> iterator = mapList.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getMapId() == mapId) {
                            iterator.remove();
                        }
                    }
                }
                getBoundView().showMessage(getString(R.string.common_delete_success));
                // Deleting the current map makes it uncollected, and updateCurrentMapState reports
                // this to the view.
                updateCurrentMapState();
                getBoundView().removeMapItem(position);
            }

            @Override
            public boolean onFailure(HttpResult<Boolean> result) {
                getBoundView().showMessage(getString(R.string.device_setting_delete_failed));
                return true;
            }
        };
        requestNamed("删除收藏的地图", subscriber);
    }

    @Override
    public void askUseMap(int position) {
        if (position >= 0 && position < mapList.size()) {
            CollectMapItem item = mapList.get(position);
            boolean isConfirm = com.blankj.utilcode.util.SPUtils.getInstance().getBoolean("robot_hide_use_map_notice");
            if (isConfirm) {
                useMap(item);
            } else {
                getBoundView().showUseMapConfirm(item);
            }
        }
    }

    @Override
    public void askRenameMap(int position) {
        // Positions at or past the list end are ignored; the dialog receives the item's id and
        // name, so the later renameMap call does not read the list by position again.
        if (mapList != null && position < mapList.size()) {
            CollectMapItem item = mapList.get(position);
            getBoundView().showRenameDialog(position, item.getMapId(), item.getMapName());
        }
    }

    @Override
    public void askDeleteMap(int position) {
        // The dialog receives the map id along with the position; deleteMap removes entries by
        // that id and uses the position only to update the view.
        if (mapList != null && position < mapList.size()) {
            CollectMapItem item = mapList.get(position);
            getBoundView().showDeleteDialog(position, item.getMapId());
        }
    }

    /**
     * Collect entry point. Without a full-map URL it fetches one first, and that path then comes
     * back here once a URL is found.
     */
    @Override
    public void collectCurrentMap() {
        // Example: with mapNumLimit 5 and five maps listed, a current map not in the list opens
        // the replace screen with all current-file fields in a bundle; if it is already collected,
        // or fewer than five are listed, collectMap runs at once.
        if (TextUtils.isEmpty(fullMapUrl)) {
            fetchFullMapUrl();
        } else {
            if (mapList.size() >= mapNumLimit && !hasCurrentMap) {
                // When the screen's extras exist they are reused and extended; only when there are
                // none is a new bundle built with the product and device ids.
                Bundle bundle = getIntent().getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                    bundle.putString("product_id", productId);
                    bundle.putString("device_id", deviceId);
                }
                bundle.putInt("curMapId", curMapId);
                bundle.putString("curMapName", curMapName);
                bundle.putString("curMapUrl", curMapUrl);
                bundle.putString("curMapETag", curMapETag);
                bundle.putString("curAreaUrl", curAreaUrl);
                bundle.putString("curAreaETag", curAreaETag);
                bundle.putString("fullMapUrl", fullMapUrl);
                bundle.putString("fullMapETag", fullMapETag);
                getBoundView().showReplaceMap(bundle);
            } else {
                collectMap();
            }
        }
    }

    @Override
    public void resetCurrentMap() {
        ResponseSubscriber<Map<String, Object>> subscriber = new ResponseSubscriber<Map<String, Object>>(getBaseActivity()) {
            @Override
            public HttpResult<Map<String, Object>> createRequest() throws Exception {
                HashMap<String, Object> map = new HashMap<>();
                return LfResult.success(ProviderLocator.getSaasProvider().invokeDeviceService(deviceId, productId, statusCache.resetMapService, map, 20000));
            }

            @Override
            public void onSuccessResult(HttpResult<Map<String, Object>> result) {
                super.onSuccessResult(result);
                Map<String, Object> resultMap = result.getData();
                if (resultMap == null) {
                    getBoundView().showMessage(getString(R.string.device_setting_delete_failed));
                    return;
                }

                int statusCode;
                // A missing result code counts as -1, so only an explicit 0 is treated as success.
                if (resultMap.containsKey(statusCache.resultCodeKey)) {
                    statusCode = (int) resultMap.get(statusCache.resultCodeKey);
                } else {
                    statusCode = -1;
                }
                if (statusCode == 0) {
                    getBoundView().showMessage(getString(R.string.common_setting_success));
                    // On success, other listeners get the map-delete event, and polling starts so
                    // the reset map is drawn.
                    EventBusHelper.post(new EventMessage<>("tag_map_delete"));
                    startRefreshTimer();
                } else {
                    getBoundView().showMessage(getString(R.string.device_disturb_state_failed));
                }
            }

            @Override
            public boolean onFailure(HttpResult<Map<String, Object>> result) {
                getBoundView().showMessage(getString(R.string.device_disturb_state_failed));
                return super.onFailure(result);
            }
        };
        requestNamed("重置地图", subscriber);
    }

    @Override
    public void onViewReady(Bundle savedInstanceState, Bundle bundle) {
        super.onViewReady(savedInstanceState, bundle);
        getBoundView().showMapLoading();
        initMapView();
    }

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        if (bundle != null) {
            productId = bundle.getString("product_id");
            deviceId = bundle.getString("device_id");
        }
    }

    /**
     * Receives string events on the main thread: offline shows the offline view, online shows
     * loading and reloads the map, and replace reloads the collected list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<String> event) {
        if (event == null || event.getData() == null) {
            return;
        }
        String tag = event.getData();
        if (TextUtils.equals(tag, "tag_map_offline")) {
            getBoundView().showOffline();
        } else if (TextUtils.equals(tag, "tag_map_online")) {
            getBoundView().showMapLoading();
            loadCurrentMap(18);
        } else if (TextUtils.equals(tag, "tag_map_replace")) {
            loadCollectMapList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCurrentMap(18);
    }

    /**
     * Saves the current map on the server with its id, its name and a file list built from the
     * current fields; on success it reloads the list so the new entry and the header appear.
     */
    public void collectMap() {
        ResponseSubscriber<Boolean> subscriber = new ResponseSubscriber<Boolean>(getBaseActivity()) {
            @Override
            public HttpResult<Boolean> createRequest() throws Exception {
                ArrayList<OperateCurrentMap.RequestElement> fileList = new ArrayList<>();
                // Files with an empty URL are left out, so a map whose area file never finished
                // downloading is saved without it.
                if (!TextUtils.isEmpty(curMapUrl)) {
                    OperateCurrentMap.RequestElement curMapElem = new OperateCurrentMap.RequestElement();
                    curMapElem.refId = statusCache.mapRefId;
                    curMapElem.downloadUrl = curMapUrl;
                    curMapElem.eTag = curMapETag;
                    fileList.add(curMapElem);
                }
                if (!TextUtils.isEmpty(curAreaUrl)) {
                    OperateCurrentMap.RequestElement curAreaElem = new OperateCurrentMap.RequestElement();
                    curAreaElem.refId = statusCache.areaRefId;
                    curAreaElem.downloadUrl = curAreaUrl;
                    curAreaElem.eTag = curAreaETag;
                    fileList.add(curAreaElem);
                }
                if (!TextUtils.isEmpty(fullMapUrl)) {
                    OperateCurrentMap.RequestElement fullMapElem = new OperateCurrentMap.RequestElement();
                    fullMapElem.refId = statusCache.fullMapRefId;
                    fullMapElem.downloadUrl = fullMapUrl;
                    fullMapElem.eTag = fullMapETag;
                    fileList.add(fullMapElem);
                }
                boolean result = ProviderLocator.getSaasProvider().operateCurrentMap(deviceId, productId, 0, curMapId, curMapName, fileList, 20000);
                if (result) {
                    return LfResult.success(result);
                } else {
                    return LfResult.errorWithData(0, result);
                }
            }

            @Override
            public void onSuccessResult(HttpResult<Boolean> result) {
                getBoundView().showMessage("收藏成功");
                loadCollectMapList();
            }

            @Override
            public boolean onFailure(HttpResult<Boolean> result) {
                getBoundView().showMessage("收藏失败");
                return true;
            }
        };
        requestNamed("用户收藏地图", subscriber);
    }
}
