/*
 * Shows the map and cleaning path of one cleaning record. loadRecord shows loading and calls
 * loadMapData. That method reuses the map held in memory or a cached MapBean for the record's
 * alarm id; otherwise it downloads the map and path files, whose paths go to a
 * MapDownloadCallbackHolder that calls loadMapFile to parse and cache the result. showMap stores
 * the sweep map and path points in fields and sets the map on the view, and the view listener
 * applies areas and path once the map is set. mapView is made in onResume.
 */
package com.mm.android.robot.presenter;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zalrerix.base_library.bean.SweepArea;
import com.zalrerix.base_library.bean.SweepMap;
import com.zalrerix.base_library.bean.SweepPath;
import com.zalrerix.base_library.customized.MapConfig;
import com.lc.base.BasePresenter;
import com.lc.stl.http.HttpResult;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.robot.adapter.item.CleanTaskItem;
import com.mm.android.robot.base.ResponseSubscriber;
import com.mm.android.robot.contract.CleanRecordDetailView;
import com.mm.android.robot.contract.MapContainerView;
import com.mm.android.robot.devicestate.RobotStatusCache;
import com.mm.android.robot.helper.MapCacheManager;
import com.mm.android.robot.helper.download.DownloadManager;
import com.mm.android.robot.helper.download.DownloadTask2;
import com.mm.android.robot.helper.download.MapApi;
import com.mm.android.robot.helper.download.MapDownloadCallbackHolder;
import com.mm.android.robot.map.MapView2;
import com.mm.android.robot.map.MapViewListener;
import com.mm.android.robot.model.CleanRecordListItem;
import com.mm.android.robot.util.download.model.MapBean;

import java.util.ArrayList;

public class CleanRecordDetailPresenter2 extends BasePresenter<MapContainerView> implements CleanRecordDetailView {
    MapView2 mapView;
    /**
     * The map currently held; loadMapData reuses it, and the delayed cached draw compares against
     * it.
     */
    private MapBean mapBean;
    SweepMap sweepMap;
    ArrayList<SweepArea> sweepAreas;
    ArrayList<SweepArea> autoSweepAreas;
    /**
     * Replaced by showMap on every accepted map and read by onSetMapComplete.
     */
    ArrayList<Point> hisPathPoints;

    public CleanRecordDetailPresenter2(MapContainerView view) {
        super(view);
    }

    /**
     * The map is cached under the record's alarm id before it is drawn. A result with neither a
     * sweep map nor a history path is not cached, and it only shows the load failure, as a
     * failed request does.
     */
    private void loadMapFile(CleanTaskItem item, String deviceId, String productId, String fileId) {
        execute("parseMapFile", new ResponseSubscriber<MapBean>() {
            @Override
            public HttpResult<MapBean> createRequest() throws Exception {
                return MapApi.getMapFile(deviceId, productId, fileId);
            }

            @Override
            public boolean onFailure(HttpResult<MapBean> result) {
                getBoundView().showMapLoadFailed();
                return true;
            }

            @Override
            public void onSuccess(HttpResult<MapBean> result) {
                mapBean = result.getData();
                LogUtils.info("303828", "清扫记录: " + item.getClearDate() + "加载完成");
                if (mapBean.getSweepMap() == null && mapBean.getHisPath() == null) {
                    getBoundView().showMapLoadFailed();
                    return;
                }
                MapCacheManager.getInstance().putMap(item.getAlarmId(), mapBean);

                showMap(mapBean);
            }
        });
    }

    /**
     * Tries three sources in turn. The held mapBean is redrawn at once if it has a sweep map, a
     * history path and a base64 length above 10. Next, the cache for the alarm id is used if its
     * sweep map passes the same length test, with or without a history path. Otherwise the map and
     * path files are downloaded. A length of exactly 10 fails both tests here, though showMap
     * would accept it.
     */
    private void loadMapData(CleanTaskItem item) {
        if (mapBean != null && mapBean.getSweepMap() != null && mapBean.getHisPath() != null) {
            if (mapBean.getSweepMap().getBase64_len() > 10) {
                showMap(mapBean);
                return;
            }
        }

        MapBean cachedMap = MapCacheManager.getInstance().getMap(item.getAlarmId());
        if (cachedMap != null) {
            if (cachedMap.getSweepMap() != null && cachedMap.getSweepMap().getBase64_len() > 10) {
                LogUtils.info("303828", "加载缓存数据，地图不更新");
                mapBean = cachedMap;
                // The cached map is drawn 3000 ms later through the container view, so it is drawn
                // on that view's thread. It is not drawn at once, and it is skipped if another map
                // has been taken since or the container has left the window.
                final ViewGroup container = getBoundView().getMapContainer();
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mapBean != cachedMap || !container.isAttachedToWindow()) {
                            return;
                        }
                        showMap(cachedMap);
                    }
                }, 3000);
                return;
            }
        }
        // Both downloads report to this one holder, whose fetch callback parses the file through
        // loadMapFile.
        MapDownloadCallbackHolder holder = new MapDownloadCallbackHolder(19, new MapDownloadCallbackHolder.FetchCallback() {
            @Override
            public void onFetch(String deviceId, String productId, String fileId) {
                loadMapFile(item, deviceId, productId, fileId);
            }
        });

        // Each download starts only if its URL is set; with neither set, nothing here leaves the
        // loading state.
        if(!TextUtils.isEmpty(item.getMapUrl())) {
            DownloadTask2 task = new DownloadTask2.DownloadTaskBuilder().deviceId(item.getDeviceId())
                    .productId(item.getProductId())
                    .type("map")
                    .url(item.getMapUrl())
                    .refId(RobotStatusCache.getInstance().mapData)
                    .build();
            task.setCallback(DownloadManager.getInstance().createCallback(getContext(), task));
            task.setListener(new DownloadTask2.DownloadListener() {
                @Override
                public void onSuccess(DownloadTask2 downloadTask) {
                    LogUtils.info("CleanDetailPresenter2", downloadTask.getType()+" download success："+downloadTask.getFileName()+", filePath: "+downloadTask.getFilePath()+", fileName: "+downloadTask.getType());
                    holder.onMapFile(downloadTask.getFilePath());
                }

                @Override
                public void onFailure(Throwable throwable, String msg) {
                    LogUtils.info("CleanDetailPresenter2", task.getType()+" download onFailure: "+msg);
                    // 最多重试3次
                    if (task.getStatus() == 74383 && task.getRetryCount() < 3) {
                        // Each retry bumps the counter and resets the status before the task is
                        // restarted.
                        task.setRetryCount(task.getRetryCount() + 1);
                        task.setStatus(74381);
                        DownloadManager.getInstance().retry(task);
                    } else {
                        DownloadManager.getInstance().remove(task);
                        // After the last failure the file path is still given to the holder.
                        holder.onMapFile(task.getFilePath());
                    }
                }

                @Override
                public void onProgress(int percentage) {

                }
            });
            DownloadManager.getInstance().start(task);
        }

        if(!TextUtils.isEmpty(item.getPathUrl())) {
            DownloadTask2 task = new DownloadTask2.DownloadTaskBuilder().deviceId(item.getDeviceId())
                    .productId(item.getProductId())
                    .type("path")
                    .url(item.getPathUrl())
                    .refId(RobotStatusCache.getInstance().trailInfo)
                    .build();
            task.setCallback(DownloadManager.getInstance().createCallback(getContext(), task));
            task.setListener(new DownloadTask2.DownloadListener() {
                @Override
                public void onSuccess(DownloadTask2 downloadTask) {
                    LogUtils.info("CleanDetailPresenter2", downloadTask.getType()+" download success："+downloadTask.getFileName());
                    holder.onPathFile(downloadTask.getFilePath());
                }

                @Override
                public void onFailure(Throwable throwable, String msg) {
                    LogUtils.info("CleanDetailPresenter2", task.getType()+" download onFailure: "+msg);
                    // 最多重试3次
                    if (task.getStatus() == 74383 && task.getRetryCount() < 3) {
                        task.setRetryCount(task.getRetryCount() + 1);
                        task.setStatus(74381);
                        DownloadManager.getInstance().retry(task);
                    } else {
                        // As with the map file, the path goes to the holder after the last
                        // failure.
                        DownloadManager.getInstance().remove(task);
                        holder.onPathFile(task.getFilePath());
                    }
                }

                @Override
                public void onProgress(int percentage) {
                    
                }
            });
            DownloadManager.getInstance().start(task);
        }
    }


    /**
     * Replaces whatever is in the container with a new map in mode 0, with fixed colours, a white
     * background and items "1" and "3" hidden. Once a map is set, the listener pushes the area
     * lists and the current hisPathPoints into it.
     */
    private void initMapView() {
        mapView = new MapView2(getContext());
        ViewGroup mapContainer = getBoundView().getMapContainer();
        mapContainer.removeAllViews();
        mapContainer.addView(mapView.getView());
        mapView.setTouchEnabled(true);
        mapView.setMapMode(0);
        mapView.setMapViewListener(new MapViewListener() {
            @Override
            public void onSetMapComplete() {
                mapView.setSweepAreas(sweepAreas, true);
                mapView.setAutoSweepAreas(autoSweepAreas, true);
                mapView.setHisPathPoints(hisPathPoints);
            }
        });

        mapView.setColors("#CFCFCF", "#6A6A6A", "#BDD6F8");
        mapView.setBackgroundColor("#FFFFFF");
        mapView.setHiddenItems(new ArrayList<String>(){
            {
                add("1");
                add("3");
            }
        });
        mapView.setHideActiveArea(MapConfig.HideActiveArea.AREA);
    }

    /**
     * Every early return calls showMapLoadFailed, and only a map that gets as far as setSweepMap
     * calls showMapView. The map is rejected if there is no mapView yet (before the first
     * onResume), no sweep map, or a base64 length under 10.
     */
    private void showMap(MapBean mapBean) {
        if (mapView == null) {
            getBoundView().showMapLoadFailed();
            return;
        }

        if (mapBean.getSweepMap() == null) {
            getBoundView().showMapLoadFailed();
            return;
        }
        sweepMap = mapBean.getSweepMap();
        if(sweepMap.getBase64_len() < 10){
            getBoundView().showMapLoadFailed();
            return;
        }
        // With no history path, hisPathPoints is emptied.
        if (mapBean.getHisPath() != null) {
            SweepPath sweepPath = mapBean.getHisPath();
            ArrayList<Point> points = new ArrayList<Point>();
            if (sweepPath != null) {
                if (sweepPath.getParsedPointArrayList() != null) {
                    points.addAll(sweepPath.getParsedPointArrayList());
                }
            }
            hisPathPoints = points;
        } else {
            hisPathPoints = new ArrayList<Point>();
        }

        if (sweepMap != null) {
            mapView.setSweepMap(sweepMap);
            mapView.setPathId(sweepMap.getPathId());
        }
        getBoundView().showMapView();
    }


    /**
     * Shows loading first; a null record leaves it there. The position is only logged.
     */
    @Override
    public void loadRecord(int position, String deviceId, String productId, CleanRecordListItem cleanRecordListItem) {
        getBoundView().showMapLoading();

        if (cleanRecordListItem != null) {
            getBoundView().setTaskItem(cleanRecordListItem);

            LogUtils.info("303828", "清扫记录索引: " + position);
            LogUtils.info("303828", "清扫记录开始加载: " + cleanRecordListItem.getClearDate());
            loadMapData(cleanRecordListItem);
        }
    }

    @Override
    public void onCreate(Bundle bundle, Bundle saveInstanceState) {
        super.onCreate(bundle, saveInstanceState);
    }

    /**
     * The map view is made on the first resume and kept across later ones.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mapView == null) {
            initMapView();
        }
    }
}
