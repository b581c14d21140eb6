package com.mm.android.robot.presenter;

import android.os.Bundle;

import com.lc.base.BasePresenter;
import com.lc.btl.http.LfResult;
import com.lc.stl.http.HttpResult;
import com.mm.android.mobilecommon.entity.api.GetMapFile;
import com.mm.android.mobilecommon.utils.JsonUtils;
import com.mm.android.robot.R;
import com.mm.android.robot.base.ResponseSubscriber;
import com.mm.android.robot.contract.RobotControlView;
import com.mm.android.robot.contract.SweepControlView;
import com.mm.android.robot.devicestate.RobotStatusCache;
import com.mm.android.robot.helper.download.MapApi;
import com.mm.android.robot.helper.download.MapDownloadCallbackHolder;
import com.mm.android.robot.helper.download.MapFileFetcher;
import com.mm.android.robot.map.MapView2;
import com.mm.android.robot.map.MapViewListener;
import com.mm.android.robot.util.download.model.MapBean;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.zalrerix.base_library.bean.SweepArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The forbidden zone editor: it shows the robot's map with its rooms and zones, adds a virtual wall,
 * a no-go zone or a no-mop zone, removes them all, and saves the zones to the robot (its
 * areaInfoArray property: the map id, its zones and its rooms), after which the page closes. At most
 * 16 forbidden zones.
 */
public class ForbidEditPresenter extends BasePresenter<SweepControlView> implements RobotControlView {
    private static final int MAX_ZONES = 16;
    private final RobotStatusCache keys = RobotStatusCache.getInstance();
    private String deviceId;
    private String productId;
    private MapView2 mapView;
    private int mapId;
    private ArrayList<SweepArea> rooms = new ArrayList<>();
    private boolean modified;

    public ForbidEditPresenter(SweepControlView view) {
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
        getBoundView().addMapView(mapView.getView());
        loadMap();
    }

    private ArrayList<SweepArea> zones() {
        ArrayList<SweepArea> zones = new ArrayList<>();
        for (SweepArea area : mapView.getSweepAreas(0)) {
            if ("forbid".equals(area.active)) {
                zones.add(area);
            }
        }
        return zones;
    }

    private void showProgress() {
        int count = zones().size();
        getBoundView().setSweepProgress(count >= MAX_ZONES ? MAX_ZONES : count == 0 ? (modified ? 0 : -1) : count);
    }

    /** The map and area files, then the map with its zones. */
    private void loadMap() {
        getBoundView().onSweepReset();
        final MapDownloadCallbackHolder holder = new MapDownloadCallbackHolder(18, new MapDownloadCallbackHolder.Callback() {
            @Override
            public void onFilesReady(String mapFile, String areaFile, String pathFile) {
                showMapFiles(mapFile, areaFile);
            }
        });
        execute("forbidMapFiles", new ResponseSubscriber<List<GetMapFile.Response.FileUrlResponseData>>() {
            @Override
            public HttpResult<List<GetMapFile.Response.FileUrlResponseData>> createRequest() throws Exception {
                ArrayList<String> refs = new ArrayList<>();
                refs.add(keys.mapData);
                refs.add(keys.areaInfo);
                return LfResult.success(ProviderLocator.getSaasProvider().getMapFileUrls(productId, deviceId, refs, 20000));
            }

            @Override
            public boolean onFailure(HttpResult<List<GetMapFile.Response.FileUrlResponseData>> result) {
                getBoundView().onSweepDone();
                return true;
            }

            @Override
            public void onSuccess(HttpResult<List<GetMapFile.Response.FileUrlResponseData>> result) {
                MapFileFetcher.fetch(getContext(), deviceId, productId, result.getData(), holder);
            }
        });
    }

    private void showMapFiles(final String mapFile, final String areaFile) {
        execute("forbidMapParse", new ResponseSubscriber<MapBean>() {
            @Override
            public HttpResult<MapBean> createRequest() {
                return MapApi.getMapBean(mapFile, areaFile);
            }

            @Override
            public boolean onFailure(HttpResult<MapBean> result) {
                getBoundView().onSweepDone();
                return true;
            }

            @Override
            public void onSuccess(HttpResult<MapBean> result) {
                MapBean bean = result.getData();
                if (bean == null || bean.getSweepMap() == null) {
                    getBoundView().onSweepDone();
                    return;
                }
                mapId = bean.getSweepMap().getMapId();
                rooms = bean.getAutoAreas() == null ? new ArrayList<SweepArea>() : bean.getAutoAreas();
                mapView.setMapListener(new MapViewListener() {
                });
                mapView.setSweepMap(bean.getSweepMap());
                getBoundView().onSweepResume();
                showProgress();
            }
        });
    }

    private void addZone(String mode, int tip) {
        if (zones().size() >= MAX_ZONES) {
            getBoundView().showMessage(getString(R.string.sweeper_zoon_max_limit_tips));
            return;
        }
        mapView.addSweepArea(getString(tip), false, 0, mode, 1, 1);
        modified = true;
        getBoundView().showSweepInfo(getString(tip), getString(R.string.sweeper_forbid_area_add_recharge_tip), false);
        showProgress();
    }

    @Override
    public void resumeControl() {
        addZone("wall", R.string.sweeper_forbid_area_add_virtual_wall);
    }

    @Override
    public void pauseControl() {
        addZone("all", R.string.sweeper_forbid_area_add_forbid_zone);
    }

    @Override
    public void onControlError() {
        addZone("mop", R.string.sweeper_forbid_area_add_mop_zone);
    }

    /** Reset asks first; onControlReady then removes every forbidden zone. */
    @Override
    public void startControl() {
        getBoundView().onSweepStart();
    }

    @Override
    public void onControlReady() {
        for (SweepArea zone : zones()) {
            mapView.removeSweepArea(zone);
        }
        modified = true;
        getBoundView().clearSweepInfo();
        showProgress();
    }

    /** Saves the zones with the map's other zones and its rooms. */
    @Override
    public void onControlPressed() {
        final ArrayList<SweepArea> areas = new ArrayList<>();
        for (SweepArea area : mapView.getSweepAreas(0)) {
            if (!"autolayer".equals(area.mode)) {
                areas.add(area);
            }
        }
        execute("forbidSave", new ResponseSubscriber<Boolean>(getLoadingView()) {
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
                    getBoundView().onSweepCancel();
                } else {
                    getBoundView().showMessage(getString(R.string.device_manager_save_failed));
                }
            }
        });
    }

    /** Back: with unsaved zones the page asks first (stopControl then leaves). */
    @Override
    public void showControlPanel() {
        if (modified) {
            getBoundView().onSweepStop();
        } else {
            getBoundView().onSweepCancel();
        }
    }

    @Override
    public void stopControl() {
        getBoundView().onSweepCancel();
    }

    @Override
    public void hideControlPanel() {
        loadMap();
    }
}
