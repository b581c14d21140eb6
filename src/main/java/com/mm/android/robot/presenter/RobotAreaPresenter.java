/*
 * Base for the presenters that edit map rooms and zones: it downloads the robot's map and area
 * files, parses them, and writes the zones back as one device property. Loading runs as two
 * chained tasks. loadMapFiles asks for the file URLs and hands them to MapFileFetcher; the
 * holder's callback then starts showMapFiles, which parses the files and sets mapId and rooms
 * before calling onMapLoaded. Every failure along that path ends in onMapFailed. saveAreas reads
 * mapId and rooms, so it relies on a finished load; before one, it sends mapId 0 and an empty room
 * list.
 */
package com.mm.android.robot.presenter;

import android.os.Bundle;

import com.lc.base.BasePresenter;
import com.lc.btl.http.LfResult;
import com.lc.stl.http.HttpResult;
import com.lc.stl.mvp.MvpConnectorProvider;
import com.mm.android.mobilecommon.entity.api.GetMapFile;
import com.mm.android.mobilecommon.utils.JsonUtils;
import com.mm.android.robot.base.ResponseSubscriber;
import com.mm.android.robot.devicestate.RobotStatusCache;
import com.mm.android.robot.helper.download.MapApi;
import com.mm.android.robot.helper.download.MapDownloadCallbackHolder;
import com.mm.android.robot.helper.download.MapFileFetcher;
import com.mm.android.robot.util.download.model.MapBean;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.zalrerix.base_library.bean.SweepArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The pages that edit the rooms and zones of the robot's map (the clean plan, the forbidden zones):
 * the robot's map and area files are downloaded and parsed (onMapLoaded, or onMapFailed), and the
 * zones with the rooms are saved to the robot (its areaInfoArray property; onAreasSaved).
 */
public abstract class RobotAreaPresenter<V extends MvpConnectorProvider> extends BasePresenter<V> {
    protected final RobotStatusCache keys = RobotStatusCache.getInstance();
    protected String deviceId;
    protected String productId;
    /**
     * Stays 0 until a map is parsed; saveAreas sends whatever value it holds.
     */
    protected int mapId;
    /**
     * Starts empty and is replaced by each parse. A map without rooms gets an empty list, so the
     * saved JSON carries an empty array instead of null.
     */
    protected ArrayList<SweepArea> rooms = new ArrayList<>();

    public RobotAreaPresenter(V view) {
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

    /** Loads the map and area files (a download of type), in the tasks tag + "MapFiles" and tag + "MapParse". */
    protected void loadMapFiles(final String tag, int type) {
        final MapDownloadCallbackHolder holder = new MapDownloadCallbackHolder(type, new MapDownloadCallbackHolder.Callback() {
            @Override
            public void onFilesReady(String mapFile, String areaFile, String pathFile) {
                showMapFiles(tag, mapFile, areaFile);
            }
        });
        execute(tag + "MapFiles", new ResponseSubscriber<List<GetMapFile.Response.FileUrlResponseData>>() {
            @Override
            public HttpResult<List<GetMapFile.Response.FileUrlResponseData>> createRequest() throws Exception {
                ArrayList<String> refs = new ArrayList<>();
                refs.add(keys.mapData);
                refs.add(keys.areaInfo);
                return LfResult.success(ProviderLocator.getSaasProvider().getMapFileUrls(productId, deviceId, refs, 20000));
            }

            @Override
            public boolean onFailure(HttpResult<List<GetMapFile.Response.FileUrlResponseData>> result) {
                onMapFailed();
                return true;
            }

            @Override
            public void onSuccess(HttpResult<List<GetMapFile.Response.FileUrlResponseData>> result) {
                // holder, built above with the download type, is handed to the fetcher. Its
                // onFilesReady is what starts the parse task.
                MapFileFetcher.fetch(getContext(), deviceId, productId, result.getData(), holder);
            }
        });
    }

    private void showMapFiles(String tag, final String mapFile, final String areaFile) {
        execute(tag + "MapParse", new ResponseSubscriber<MapBean>() {
            @Override
            public HttpResult<MapBean> createRequest() {
                return MapApi.getMapBean(mapFile, areaFile);
            }

            @Override
            public boolean onFailure(HttpResult<MapBean> result) {
                onMapFailed();
                return true;
            }

            @Override
            public void onSuccess(HttpResult<MapBean> result) {
                MapBean bean = result.getData();
                // A parse that gives no bean, or a bean without a map, counts as a failure. So
                // onMapLoaded is only reached with a usable map.
                if (bean == null || bean.getSweepMap() == null) {
                    onMapFailed();
                    return;
                }
                // Set before onMapLoaded runs, so subclass code in that callback and any later
                // save see this map's values.
                mapId = bean.getSweepMap().getMapId();
                rooms = bean.getAutoAreas() == null ? new ArrayList<SweepArea>() : bean.getAutoAreas();
                onMapLoaded(bean);
            }
        });
    }

    /** The map is parsed: mapId and rooms are set. */
    protected abstract void onMapLoaded(MapBean bean);

    /** The files could not be had or parsed. */
    protected abstract void onMapFailed();

    /** Saves the map's zones (areas) with its rooms, under the task tag + "Save". */
    protected void saveAreas(String tag, final ArrayList<SweepArea> areas) {
        execute(tag + "Save", new ResponseSubscriber<Boolean>(getLoadingView()) {
            @Override
            public HttpResult<Boolean> createRequest() throws Exception {
                // The property value is a JSON array holding one object: {"mapId": mapId, "value":
                // areas, "autoAreaValue": rooms}. The parsed rooms are therefore sent alongside
                // the edited zones.
                HashMap<String, Object> areaInfo = new HashMap<>();
                areaInfo.put("mapId", mapId);
                areaInfo.put("value", areas);
                areaInfo.put("autoAreaValue", rooms);
                List<HashMap<String, Object>> areaInfoList = new ArrayList<>();
                areaInfoList.add(areaInfo);
                HashMap<String, String> kvs = new HashMap<>();
                kvs.put(keys.areaInfoArray, JsonUtils.toJson(areaInfoList));
                // Sent with group-control flag "0", no synchro entries and a timeout of 20000. The
                // provider's Boolean answer becomes the result.
                return LfResult.success(ProviderLocator.getRobotInfoProvider().setDeviceProperties(deviceId, productId, "0", new String[0], kvs, 20000));
            }

            @Override
            public void onSuccess(HttpResult<Boolean> result) {
                // A null answer and a false answer both report false.
                onAreasSaved(Boolean.TRUE.equals(result.getData()));
            }
        });
    }

    /** Whether the robot took the zones and rooms. */
    protected abstract void onAreasSaved(boolean saved);
}
