package com.mm.android.robot.presenter;

import android.os.Bundle;

import com.lc.base.BasePresenter;
import com.lc.btl.http.LfResult;
import com.lc.stl.http.HttpResult;
import com.mm.android.mobilecommon.entity.api.GetMapFile;
import com.mm.android.mobilecommon.utils.JsonUtils;
import com.mm.android.robot.R;
import com.mm.android.robot.base.ResponseSubscriber;
import com.mm.android.robot.contract.CleanStatisticView;
import com.mm.android.robot.contract.StatisticView;
import com.mm.android.robot.devicestate.RobotStatusCache;
import com.mm.android.robot.helper.download.MapApi;
import com.mm.android.robot.helper.download.MapDownloadCallbackHolder;
import com.mm.android.robot.helper.download.MapFileFetcher;
import com.mm.android.robot.map.MapView2;
import com.mm.android.robot.map.MapViewListener;
import com.mm.android.robot.util.download.model.MapBean;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.zalrerix.base_library.bean.StatisticBean;
import com.zalrerix.base_library.bean.SweepArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The custom clean plan: each room of the robot's map with its suction (fanLevel 1-3), water
 * (waterPump 1-3) and number of passes. A tapped room opens its plan, a changed plan is kept until
 * saved to the robot (its areaInfoArray property), and clearing puts every room back to the
 * standard plan (2, 2, once).
 */
public class CleanPlanPresenter extends BasePresenter<CleanStatisticView> implements StatisticView {
    private final RobotStatusCache keys = RobotStatusCache.getInstance();
    private String deviceId;
    private String productId;
    private MapView2 mapView;
    private int mapId;
    private ArrayList<SweepArea> areas = new ArrayList<>();
    private ArrayList<SweepArea> rooms = new ArrayList<>();
    private boolean modified;

    public CleanPlanPresenter(CleanStatisticView view) {
        super(view);
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        if (arguments != null) {
            deviceId = arguments.getString("device_id");
            productId = arguments.getString("product_id");
        }
    }

    @Override
    public void onViewReady(Bundle savedInstanceState, Bundle extras) {
        super.onViewReady(savedInstanceState, extras);
        mapView = new MapView2(getContext());
        mapView.setDrawRobot(false);
        mapView.setMapListener(new MapViewListener() {
            @Override
            public void onRoomSelected(int roomId, boolean selected) {
                mapView.clearSelection();
                for (int i = 0; i < rooms.size(); i++) {
                    if (rooms.get(i).id == roomId) {
                        getBoundView().showStatisticRecord(i, plan(rooms.get(i)), 3, 3, true);
                    }
                }
            }
        });
        getBoundView().addMapView(mapView.getView());
        setStatisticTab(18);
    }

    private static StatisticBean plan(SweepArea room) {
        StatisticBean bean = new StatisticBean();
        bean.tag = room.tag;
        bean.active = room.active;
        bean.cleanSort = room.cleanSort;
        bean.fanLevel = room.fanLevel;
        bean.waterPump = room.waterPump;
        return bean;
    }

    /** Loads the map and area files (18) and shows the rooms. */
    @Override
    public void setStatisticTab(int type) {
        getBoundView().resetMapView();
        final MapDownloadCallbackHolder holder = new MapDownloadCallbackHolder(type, new MapDownloadCallbackHolder.Callback() {
            @Override
            public void onFilesReady(String mapFile, String areaFile, String pathFile) {
                showMapFiles(mapFile, areaFile);
            }
        });
        execute("planMapFiles", new ResponseSubscriber<List<GetMapFile.Response.FileUrlResponseData>>() {
            @Override
            public HttpResult<List<GetMapFile.Response.FileUrlResponseData>> createRequest() throws Exception {
                ArrayList<String> refs = new ArrayList<>();
                refs.add(keys.mapData);
                refs.add(keys.areaInfo);
                return LfResult.success(ProviderLocator.getSaasProvider().getMapFileUrls(productId, deviceId, refs, 20000));
            }

            @Override
            public boolean onFailure(HttpResult<List<GetMapFile.Response.FileUrlResponseData>> result) {
                getBoundView().hideMapView();
                return true;
            }

            @Override
            public void onSuccess(HttpResult<List<GetMapFile.Response.FileUrlResponseData>> result) {
                MapFileFetcher.fetch(getContext(), deviceId, productId, result.getData(), holder);
            }
        });
    }

    private void showMapFiles(final String mapFile, final String areaFile) {
        execute("planMapParse", new ResponseSubscriber<MapBean>() {
            @Override
            public HttpResult<MapBean> createRequest() {
                return MapApi.getMapBean(mapFile, areaFile);
            }

            @Override
            public boolean onFailure(HttpResult<MapBean> result) {
                getBoundView().hideMapView();
                return true;
            }

            @Override
            public void onSuccess(HttpResult<MapBean> result) {
                MapBean bean = result.getData();
                if (bean == null || bean.getSweepMap() == null) {
                    getBoundView().hideMapView();
                    return;
                }
                mapId = bean.getSweepMap().getMapId();
                areas = bean.getAreas() == null ? new ArrayList<SweepArea>() : bean.getAreas();
                rooms = bean.getAutoAreas() == null ? new ArrayList<SweepArea>() : bean.getAutoAreas();
                mapView.setSweepMap(bean.getSweepMap());
                getBoundView().onMapHidden();
                getBoundView().setMapExpanded(!rooms.isEmpty());
                getBoundView().setMapVisible(false);
            }
        });
    }

    /** The plan of room index, as the dialog saved it. */
    @Override
    public void showStatisticItem(int index, StatisticBean bean) {
        SweepArea room = rooms.get(index);
        room.fanLevel = bean.fanLevel;
        room.waterPump = bean.waterPump;
        room.active = bean.active;
        modified = true;
        getBoundView().setMapVisible(true);
    }

    /** Clear asks first; clearStatistic then sets every room back to the standard plan. */
    @Override
    public void onStatisticRefresh() {
        getBoundView().showStatisticDetail();
    }

    @Override
    public void clearStatistic() {
        for (SweepArea room : rooms) {
            room.fanLevel = 2;
            room.waterPump = 2;
            room.active = "normal";
        }
        modified = true;
        getBoundView().setMapVisible(true);
    }

    /** Saves the rooms' plans with the map's zones; the page then closes. */
    @Override
    public void hideStatisticEmpty() {
        execute("planSave", new ResponseSubscriber<Boolean>(getLoadingView()) {
            @Override
            public HttpResult<Boolean> createRequest() throws Exception {
                HashMap<String, Object> areaInfo = new HashMap<>();
                areaInfo.put("mapId", mapId);
                areaInfo.put("value", areas);
                areaInfo.put("autoAreaValue", rooms);
                List<HashMap<String, Object>> areaInfoList = new ArrayList<>();
                areaInfoList.add(areaInfo);
                HashMap<String, String> kvs = new HashMap<>();
                kvs.put(keys.areaInfoArray, JsonUtils.toJson(areaInfoList));
                return LfResult.success(ProviderLocator.getRobotInfoProvider().setDeviceProperties(deviceId, productId, "0", new String[0], kvs, 20000));
            }

            @Override
            public void onSuccess(HttpResult<Boolean> result) {
                if (Boolean.TRUE.equals(result.getData())) {
                    getBoundView().showMessage(getString(R.string.device_manager_save_success));
                    getBoundView().closePage();
                } else {
                    getBoundView().showMessage(getString(R.string.device_manager_save_failed));
                }
            }
        });
    }

    /** Back: with unsaved plans the page asks first (showStatisticTotal then leaves). */
    @Override
    public void showStatisticEmpty() {
        if (modified) {
            getBoundView().onMapReady();
        } else {
            getBoundView().closePage();
        }
    }

    @Override
    public void showStatisticTotal() {
        getBoundView().closePage();
    }
}
