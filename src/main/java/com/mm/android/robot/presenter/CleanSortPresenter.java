/*
 * Runs the page where the user orders the cleaning of a robot map's areas, then saves or clears
 * that order on the device. onCreate builds a map view and calls loadMap. loadMap asks the
 * provider for the map and area file URLs and downloads each one, reporting to a
 * MapDownloadCallbackHolder; once the holder calls onReady, requestMap fetches a MapBean and
 * onMapLoaded hands its map to the view. When the view reports the map is set, savedSortIds is
 * rebuilt from autoAreas and becomes the baseline that hasSortChanged compares against. Save and
 * clear write both area lists back as a device property, and handler messages refresh the button
 * states.
 */
package com.mm.android.robot.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalrerix.base_library.bean.StatisticBean;
import com.zalrerix.base_library.bean.SweepArea;
import com.zalrerix.base_library.bean.SweepMap;
import com.zalrerix.base_library.customized.MapConfig;
import com.lc.base.BasePresenter;
import com.lc.btl.http.LfResult;
import com.lc.stl.http.HttpResult;
import com.mm.android.mobilecommon.entity.api.GetMapFile;
import com.mm.android.mobilecommon.utils.JsonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.robot.R;
import com.mm.android.robot.base.ResponseSubscriber;
import com.mm.android.robot.contract.DeviceView;
import com.mm.android.robot.contract.SweepStatusView;
import com.mm.android.robot.event.common.EventMessage;
import com.mm.android.robot.devicestate.RobotStatusCache;
import com.mm.android.robot.map.MapView;
import com.mm.android.robot.map.MapView2;
import com.mm.android.robot.map.MapViewListener;
import com.mm.android.robot.helper.download.DownloadManager;
import com.mm.android.robot.helper.download.DownloadTask2;
import com.mm.android.robot.helper.download.MapApi;
import com.mm.android.robot.helper.download.MapDownloadCallbackHolder;
import com.mm.android.robot.model.SweepModel;
import com.mm.android.robot.util.download.model.MapBean;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CleanSortPresenter extends BasePresenter<SweepStatusView> implements DeviceView {
    /**
     * Shared status singleton that supplies the map and area ref ids and the property key used
     * when saving.
     */
    final RobotStatusCache keys;
    private final CleanSortHandler handler;
    /**
     * Timeout passed to both provider calls, the URL lookup and the property write.
     */
    private final int timeoutMillis = 20000;
    private String deviceId = "";
    private String productId = "";
    private SweepModel model;
    private int mapId;
    private MapView mapView;
    /**
     * Every area of the loaded map; it is sent back unchanged under "value" on each save.
     */
    private ArrayList<SweepArea> areas;
    /**
     * Areas whose cleanSort values are read to build the saved order and changed by clear and
     * apply before they are sent back.
     */
    private ArrayList<SweepArea> autoAreas;
    /**
     * Baseline order (area ids, first to clean first) as last loaded or saved. It is never
     * reassigned, only cleared and refilled, so it is never null.
     */
    private List<Integer> savedSortIds = new ArrayList<>();

    public CleanSortPresenter(SweepStatusView view) {
        super(view);
        keys = RobotStatusCache.getInstance();
        // The handler holds the presenter only weakly, so queued button refreshes don't keep a
        // closed page alive.
        handler = new CleanSortHandler(this);
        model = new SweepModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Bundle extras) {
        super.onCreate(savedInstanceState, extras);
        getBoundView().showMapLoading();
        // The map view must exist before loadMap, because onMapLoaded returns early while mapView
        // is null.
        initMapView();
        loadMap(18);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // With a null bundle the ids keep their empty defaults and are sent as they are in later
        // requests.
        if (bundle != null) {
            productId = bundle.getString("product_id");
            deviceId = bundle.getString("device_id");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued button-refresh messages so none run against a destroyed page.
        handler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<String> msg) {
        if (msg == null || msg.getTag() == null) {
            return;
        }
        String tag = msg.getTag();
        // 离线
        if (TextUtils.equals(tag, "tag_map_offline")) {
            // Offline only switches the view, while coming back online reloads the map from
            // scratch, which also rebuilds the baseline.
            getBoundView().showOffline();

        } else if (TextUtils.equals(tag, "tag_map_online")) {
            // 上线
            getBoundView().showMapLoading();
            loadMap(18);
        }
    }

    @Override
    public void clearSort() {
        // A non-empty baseline means an order is stored on the device, so every auto area's
        // cleanSort is zeroed and saved with isClear true; on success that path also resets the
        // view. With no stored order only the view is reset and no request is sent. If autoAreas
        // is null, nothing happens.
        if (savedSortIds != null && savedSortIds.size() > 0) {
            List<SweepArea> sa = autoAreas;
            if (sa != null) {
                for (SweepArea area : sa) {
                    area.setCleanSort(0);
                }
                saveCleanSort(true);
            }
        } else {
            resetCleanSort();
        }
    }

    @Override
    public void exitPage() {
        getBoundView().closePage();
    }

    @Override
    public void askClearSort() {
        // Checks the order currently shown in the view, not the saved baseline, so unsaved picks
        // also count.
        List<Integer> idList = mapView.getSortedAreaIds();
        if (idList != null && idList.size() > 0) {
            getBoundView().showClearConfirm();
        } else {
            getBoundView().showMessage("当前地图没有设置清洁顺序");
        }
    }


    @Override
    public void saveSort() {
        applyCleanSort();
    }

    @Override
    public void confirmExit() {
        // Asks for confirmation only when the shown order differs from the baseline; otherwise it
        // closes at once.
        if (hasSortChanged()) {
            getBoundView().showExitConfirm();
        } else {
            getBoundView().closePage();
        }
    }

    /**
     * Copies each auto area's cleanSort from the view's statistic map by area id, then saves. An
     * area with no statistic entry keeps its old value: with auto areas 3 and 5 and stats holding
     * only 3→2, area 3 gets 2 and area 5 is unchanged. If either map is null, no request is sent.
     */
    public void applyCleanSort() {
        HashMap<Integer, StatisticBean> stData = mapView.getStatisticMap();
        if (stData != null && autoAreas != null) {
            List<SweepArea> sa = autoAreas;
            for (SweepArea area : sa) {
                StatisticBean statisticBean = stData.get(area.getId());
                if (statisticBean != null) {
                    area.setCleanSort(statisticBean.getCleanSort());
                }
            }
            saveCleanSort(false);
        }
    }

    private boolean hasSortChanged() {
        // A null order from the view is treated as empty, so an empty baseline and no shown order
        // count as unchanged.
        List<Integer> ls = mapView.getSortedAreaIds();
        if (ls == null) {
            ls = new ArrayList<>();
        }
        // The comparison is on JSON text, so order matters: [3,5] and [5,3] differ.
        String nNewSort = JsonUtils.toJson(ls);
        String oldSort = JsonUtils.toJson(savedSortIds);
        return !TextUtils.equals(nNewSort, oldSort);
    }

    /**
     * 从选择的地图数据中 提取分区排序
     */
    private List<Integer> collectSortedIds(ArrayList<SweepArea> sas) {
        // 提取排序过的分区
        if (sas == null || sas.size() == 0) {
            // Null here means no areas, and the caller then leaves the baseline empty.
            return null;
        }
        List<SweepArea> sortedList = new ArrayList<>();
        for (SweepArea a : sas) {
            // A cleanSort of zero or below marks an area with no place in the order.
            if (a.getCleanSort() > 0) {
                sortedList.add(a);
            }
        }
        // Ascending by cleanSort, and Collections.sort is stable, so equal values keep their list
        // order. Example: A=2, B=0, C=1 gives ids [C, A].
        Collections.sort(sortedList, new Comparator<SweepArea>() {
            @Override
            public int compare(SweepArea a1, SweepArea a2) {
                return a1.getCleanSort() - a2.getCleanSort();
            }
        });

        // 收集分区ID
        List<Integer> ids = new ArrayList<>();
        for (SweepArea a : sortedList) {
            if (a.getCleanSort() > 0) {
                ids.add(a.getId());
            }
        }
        return ids;
    }

    private void initMapView() {
        mapView = new MapView2(getContext());
        getBoundView().addMapView(mapView.asView());
        // Areas are made selectable and clean-sort numbers shown, so the user sets the order by
        // tapping areas on this view.
        mapView.setAreaSelectable(true);
        mapView.setMode(2);
        mapView.setShowCleanSort(true);
        mapView.setTouchEnabled(true);

        mapView.setColors(getString(R.color.map_bg), getString(R.color.map_bound), getString(R.color.map_inside));
        mapView.setHideActiveArea(MapConfig.HideActiveArea.ALL);

        mapView.setMapListener(new MapViewListener() {
            @Override
            public void onStateChanged(int type, boolean isTouchEnable) {
                super.onStateChanged(type, isTouchEnable);
                // Both callbacks post to the handler instead of calling updateButtons directly;
                // what 1 and 2 are handled the same.
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onSetMapComplete() {
                super.onSetMapComplete();
                // The callback can arrive after the page starts closing or before any area list is
                // loaded; each guard skips the baseline rebuild then.
                if (mapView == null) {
                    return;
                }
                if (getBaseActivity().isFinishing()) {
                    return;
                }
                if (autoAreas == null) {
                    return;
                }
                // The baseline is rebuilt on every completed map set, so a reload replaces it with
                // what the device holds.
                savedSortIds.clear();
                List<Integer> ids = collectSortedIds(autoAreas);
                if (ids != null) {
                    savedSortIds.addAll(ids);
                }
                LogUtils.debug("303828", "已排序的分区：" + JsonUtils.toJson(savedSortIds));
                // The view gets the baseline list itself, not a copy.
                mapView.setSortedAreaIds(savedSortIds);
                mapView.setAreas(autoAreas, true);
                handler.sendEmptyMessage(1);
            }

        });

    }

    private void updateButtons() {
        if (hasSortChanged()) {
            // Save is enabled only while the shown order differs from the baseline.
            getBoundView().setSaveEnabled(true);
        } else {
            getBoundView().setSaveEnabled(false);
        }
        List<Integer> idList = mapView.getSortedAreaIds();
        // Clear is enabled whenever the view shows at least one ordered area.
        if (idList != null && idList.size() > 0) {
            getBoundView().setClearEnabled(true);
        } else {
            getBoundView().setClearEnabled(false);
        }
    }

    private void onMapLoaded(int mapType, MapBean mapBean) {
        if (mapView == null) {
            return;
        }
        // A missing sweep map shows the failure state and leaves earlier map data in place.
        if (mapBean.getSweepMap() == null) {
            getBoundView().showMapLoadFailed();
            return;
        }
        SweepMap sweepMap = mapBean.getSweepMap();
        mapId = sweepMap.getMapId();
        // 地图所有分区
        if (mapBean.getAreas() != null) {
            areas = mapBean.getAreas();
        }
        // 自动清扫区域-勾选分区
        if (mapBean.getAutoAreas() != null) {
            autoAreas = mapBean.getAutoAreas();
            Gson gson = new Gson();
            String data = gson.toJson(autoAreas);
            LogUtils.debug("303828", " 分区信息：" + data);
        }

        mapView.setMap(sweepMap);
    }

    private void requestMap(int mapType, String token, String encryptKey, String signature) {
        execute(new ResponseSubscriber<MapBean>() {

            @Override
            public HttpResult<MapBean> createRequest() throws Exception {
                return MapApi.fetchMap(token, encryptKey, signature);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // showMapView is called from onComplete, while the map data itself is handled in
                // onSuccess.
                getBoundView().showMapView();
            }

            @Override
            public void onSuccess(HttpResult<MapBean> result) {
                super.onSuccess(result);
                MapBean mapBean = result.getData();
                onMapLoaded(mapType, mapBean);
            }
        });
    }

    @Override
    public void loadMap(int mapType) {
        // The holder collects both downloaded file paths and then calls onReady with the values
        // requestMap needs for the second request.
        final MapDownloadCallbackHolder holder = new MapDownloadCallbackHolder(mapType, new MapDownloadCallbackHolder.FetchCallback() {
            @Override
            public void onReady(String token, String encryptKey, String signature) {
                requestMap(mapType, token, encryptKey, signature);
            }
        });
        // 获取地图和分区文件的下载地址
        execute(new ResponseSubscriber<List<GetMapFile.Response.FileUrlResponseData>>() {

            @Override
            public HttpResult<List<GetMapFile.Response.FileUrlResponseData>> createRequest() throws Exception {
                ArrayList<String> refIDs = new ArrayList<>();
                // 地图refID
                refIDs.add(keys.mapData);
                // 分区refID
                refIDs.add(keys.areaInfo);
                // The URL list is wrapped in a success result, so onFailure here covers the lookup
                // throwing.
                List<GetMapFile.Response.FileUrlResponseData> stringList = ProviderLocator.getRobotProvider().getMapFileUrls(productId, deviceId, refIDs, timeoutMillis);
                return LfResult.success(stringList);
            }

            @Override
            public boolean onFailure(HttpResult<List<GetMapFile.Response.FileUrlResponseData>> result) {
                getBoundView().showMapLoadFailed();
                return super.onFailure(result);
            }

            @Override
            public void onSuccess(HttpResult<List<GetMapFile.Response.FileUrlResponseData>> result) {
                super.onSuccess(result);
                List<GetMapFile.Response.FileUrlResponseData> rd = result.getData();
                // One download task per returned URL. Its type and ref id are set only when its
                // refId matches the map or area id; a task matching neither has no type, and its
                // callbacks notify the holder of nothing.
                for (GetMapFile.Response.FileUrlResponseData data : rd) {
                    final DownloadTask2 task = new DownloadTask2.DownloadTaskBuilder().deviceId(deviceId).productId(productId).url(data.downloadUrl).build();

                    if (TextUtils.equals(data.refId, keys.mapData)) {
                        task.setType("map");
                        task.setRefId(RobotStatusCache.getInstance().mapData);
                    }
                    if (TextUtils.equals(data.refId, keys.areaInfo)) {
                        task.setType("area");
                        task.setRefId(RobotStatusCache.getInstance().areaInfo);
                    }
                    String savePath = DownloadManager.getInstance().buildSavePath(getContext(), task);
                    task.setSavePath(savePath);
                    task.setListener(new DownloadTask2.DownloadListener() {
                        @Override
                        public void onProgress(final int percent) {
                        }

                        @Override
                        public void onFailure(Throwable throwable, String msg) {
                            LogUtils.debug("303828", task.getType() + " download onFailure: " + msg);
                            // Only a task in this particular state is restarted, up to three times
                            // (retry counts 0, 1 and 2 pass the check), giving at most four
                            // attempts.
                            if (task.getState() == 74383 && task.getRetryCount() < 3) {
                                task.setRetryCount(task.getRetryCount() + 1);
                                task.setState(74381);
                                DownloadManager.getInstance().restart(task);
                            } else {
                                // After retries run out the holder is still notified with the save
                                // path, so loading goes on even though the download failed.
                                DownloadManager.getInstance().remove(task);
                                if (TextUtils.equals(task.getType(), "map")) {
                                    holder.onMapFileDownloaded(task.getSavePath());
                                } else if (TextUtils.equals(task.getType(), "area")) {
                                    holder.onAreaFileDownloaded(task.getSavePath());
                                }
                            }
                        }

                        @Override
                        public void onSuccess(DownloadTask2 task) {
                            LogUtils.debug("303828", task.getType() + " download success：" + task.getUrl());
                            // The finished task is removed from the manager before the holder is
                            // told, the same as on the failure path.
                            DownloadManager.getInstance().remove(task);
                            if (TextUtils.equals(task.getType(), "map")) {
                                holder.onMapFileDownloaded(task.getSavePath());
                            } else if (TextUtils.equals(task.getType(), "area")) {
                                holder.onAreaFileDownloaded(task.getSavePath());
                            }
                        }
                    });
                    DownloadManager.getInstance().start(task);
                }
            }
        });
    }

    /**
     * isClear only changes which toasts are shown and what happens after success. The whole area
     * and auto-area lists are sent either way, wrapped as a one-element list under the
     * areaInfoArray key.
     */
    private void saveCleanSort(boolean isClear) {
        executeWithKey("设置顺序", new ResponseSubscriber<Boolean>(getLoadingView()) {
            @Override
            public HttpResult<Boolean> createRequest() throws Exception {
                // The new order travels as the cleanSort values inside autoAreas; mapId identifies
                // the map the lists belong to.
                HashMap<String, Object> areaInfo = new HashMap<>();
                areaInfo.put("mapId", mapId);
                areaInfo.put("value", areas);
                areaInfo.put("autoAreaValue", autoAreas);
                List<HashMap<String, Object>> areaInfoList = new ArrayList<>();
                areaInfoList.add(areaInfo);
                HashMap<String, String> kvs = new HashMap<>();
                kvs.put(keys.areaInfoArray, JsonUtils.toJson(areaInfoList));
                // The provider returns a boolean that is wrapped as a success result; its value is
                // not checked afterwards.
                boolean ret = ProviderLocator.getRobotProvider().setDeviceProperties(deviceId, productId, "0", new String[0], kvs, timeoutMillis);
                return LfResult.success(ret);
            }

            @Override
            public boolean onFailure(HttpResult<Boolean> result) {
                if (isClear) {
                    getBoundView().showMessage(getString(R.string.sweeper_clean_set_clean_empty_failure));
                } else {
                    getBoundView().showMessage(getString(R.string.device_manager_save_failed));
                }
                // Returning true after showing the message applies to both the clear and the save
                // failure.
                return true;
            }

            @Override
            public void onSuccess(HttpResult<Boolean> result) {
                super.onSuccess(result);
                // A missing or unsuccessful result skips the message, the view update and the
                // event.
                if (result == null || !result.isSuccess()) {
                    return;
                }
                if (isClear) {
                    getBoundView().showMessage(getString(R.string.sweeper_clear_successd));
                    // After a clear is stored, the view's order is wiped locally. The baseline
                    // keeps its old ids here.
                    resetCleanSort();
                } else {
                    getBoundView().showMessage(getString(R.string.device_manager_save_success));

                    // After a save, the shown order becomes the new baseline, so Save turns
                    // disabled again.
                    syncSavedSort();
                }
                // Posted after both a clear and a save, carrying the auto areas as they were just
                // sent.
                EventBus.getDefault().post(new EventMessage<ArrayList<SweepArea>>("tag_room_clean_plan", autoAreas));
            }
        });
    }

    private void syncSavedSort() {
        // When the view returns null, the old baseline is kept, though the buttons are still
        // refreshed.
        List<Integer> list = mapView.getSortedAreaIds();
        if (list != null) {
            savedSortIds.clear();
            savedSortIds.addAll(list);
        }
        updateButtons();
    }


    private void resetCleanSort() {
        // With no statistic map there is nothing to reset, and the selection stays as it is.
        HashMap<Integer, StatisticBean> stData = mapView.getStatisticMap();
        if (stData == null) {
            return;
        }
        for (Integer key : stData.keySet()) {
            StatisticBean st = stData.get(key);
            if (st != null) {
                // Zeroing every statistic's cleanSort removes all area numbers from the view's
                // order.
                st.setCleanSort(0);
            }
        }
        mapView.setStatisticMap(stData);
        mapView.clearSelection();
        mapView.refreshAreas();
        // Re-applies the view's own map after the statistics change.
        mapView.setMap(mapView.getMap());
    }

    public static class CleanSortHandler extends Handler {
        /**
         * A weak reference, so messages still queued after the presenter is gone are ignored.
         */
        private final WeakReference<CleanSortPresenter> mapRef;

        public CleanSortHandler(CleanSortPresenter map) {
            super();
            mapRef = new WeakReference<CleanSortPresenter>(map);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CleanSortPresenter map = mapRef.get();
            if (map != null) {
                // Messages 1 and 2 both refresh the buttons; any other what value does nothing.
                switch (msg.what) {
                    case 1:
                    case 2:
                        map.updateButtons();
                        break;
                }
            }
        }
    }
}
