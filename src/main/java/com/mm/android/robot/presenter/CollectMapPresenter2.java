/*
 * Loads the maps collected for one robot device and asks the device service to make a chosen one
 * the current map. readArguments must run first: it takes the device and product ids and the
 * current map's id, name, file URLs and eTags from the bundle, and onViewReady then starts the
 * list request. Each request goes through execute with a ResponseSubscriber whose call delegates
 * to createRequest and whose result callbacks update the bound view. The file type ids from
 * RobotStatusCache pick files out of the list response and also label the current map's files in
 * the replace request. collectMaps ties the list shown to the index later passed to replaceMap.
 */
package com.mm.android.robot.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.lc.base.BasePresenter;
import com.lc.btl.helper.EventBusHelper;
import com.lc.btl.http.LfResult;
import com.lc.stl.http.HttpResult;
import com.mm.android.mobilecommon.entity.api.GetCollectMapList;
import com.mm.android.mobilecommon.entity.api.OperateCurrentMap;
import com.mm.android.robot.R;
import com.mm.android.robot.base.ResponseSubscriber;
import com.mm.android.robot.contract.CleanHistoryView;
import com.mm.android.robot.contract.ProgressView2;
import com.mm.android.robot.devicestate.RobotStatusCache;
import com.mm.android.robot.event.common.EventMessage;
import com.mm.android.robot.model.CollectMapItem;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists collected maps for one device. Its replaceMap(index) asks for the chosen entry to
 * replace the current map.
 */
public class CollectMapPresenter2 extends BasePresenter<CleanHistoryView> implements ProgressView2 {

    /**
     * State of the current map, read once from the arguments and sent unchanged in every replace
     * request.
     */
    private int curMapId;
    private String curMapName;
    private String curMapUrl;
    private String curMapETag;
    private String curAreaUrl;
    private String curAreaETag;
    private String fullMapUrl;
    private String fullMapETag;

    private String productId;
    private String deviceId;

    /**
     * Holds the refId strings for the three file kinds; the same values are requested, matched in
     * the response and set on uploaded elements, so all three uses stay in step.
     */
    private final RobotStatusCache mapFileTypes = RobotStatusCache.getInstance();
    /**
     * Filled only by a successful list load; its order matches the list handed to showMapList,
     * which is why replaceMap can index into it.
     */
    private final List<CollectMapItem> collectMaps = new ArrayList<>();

    public CollectMapPresenter2(CleanHistoryView view) {
        super(view);
    }

    @Override
    public void readArguments(Bundle params) {
        super.readArguments(params);
        // With a null bundle every field keeps its default, so curMapId stays 0 and the strings
        // stay null; a missing "curMapId" key also yields 0.
        if (params != null) {
            productId = params.getString("product_id");
            deviceId = params.getString("device_id");
            curMapId = params.getInt("curMapId");
            curMapName = params.getString("curMapName");
            curMapUrl = params.getString("curMapUrl");
            curMapETag = params.getString("curMapETag");
            curAreaUrl = params.getString("curAreaUrl");
            curAreaETag = params.getString("curAreaETag");
            fullMapUrl = params.getString("fullMapUrl");
            fullMapETag = params.getString("fullMapETag");
        }
    }

    @Override
    public void onViewReady(Bundle savedInstanceState, Bundle data) {
        super.onViewReady(savedInstanceState, data);
        loadCollectMaps();
    }


    private void loadCollectMaps() {
        execute("获取收藏地图列表", new ResponseSubscriber(getLoadingView()) {
            @Override
            public HttpResult call() throws Exception {
                return createRequest();
            }

            @Override
            public void onSuccessResult(HttpResult result) {
                GetCollectMapList.ResponseData data = (GetCollectMapList.ResponseData) result.getData();
                // When the response or its map list is null, the old list and the view are left as
                // they were.
                if (data != null && data.mapList != null) {
                    // Cleared before refilling so a repeated load does not append duplicates.
                    collectMaps.clear();
                    for (GetCollectMapList.MapElement map : data.mapList) {
                        CollectMapItem item = new CollectMapItem();

                        item.setDeviceId(deviceId);
                        item.setProductId(productId);
                        item.setMapId(map.mapId);
                        item.setMapName(map.mapName);

                        List<GetCollectMapList.FileElement> fileList = map.fileList;
                        if (fileList != null) {
                            // Each file is checked against all three refIds; files of other kinds
                            // are ignored, and a later file of the same kind overwrites the URL
                            // and eTag set by an earlier one.
                            for (GetCollectMapList.FileElement file : fileList) {
                                // 地图文件
                                if (TextUtils.equals(file.refId, mapFileTypes.mapData)) {
                                    item.setMapUrl(file.downloadUrl);
                                    item.setMapETag(file.eTag);
                                }
                                // 区域文件
                                if (TextUtils.equals(file.refId, mapFileTypes.areaInfo)) {
                                    item.setAreaUrl(file.downloadUrl);
                                    item.setAreaETag(file.eTag);
                                }
                                if (TextUtils.equals(file.refId, mapFileTypes.fullMap)) {
                                    item.setFullMapUrl(file.downloadUrl);
                                    item.setFullMapETag(file.eTag);
                                }
                            }
                        }
                        // An entry is added even with no files, leaving its URLs and eTags unset.
                        collectMaps.add(item);
                    }
                    // The view receives the presenter's own list instance, not a copy.
                    CollectMapPresenter2.this.getBoundView().showMapList(collectMaps);
                }
            }

            @Override
            public HttpResult<GetCollectMapList.ResponseData> createRequest() throws Exception {
                ArrayList<String> fileTypes = new ArrayList<>();
                fileTypes.add(mapFileTypes.mapData);
                fileTypes.add(mapFileTypes.areaInfo);
                fileTypes.add(mapFileTypes.fullMap);

                GetCollectMapList.ResponseData data = ProviderLocator.getRobotInfoProvider().getCollectMapList(deviceId, productId, fileTypes, 20000);
                // Wrapped as success even when data is null; onSuccessResult then skips the
                // update.
                return LfResult.success(data);
            }
        });
    }

    @Override
    public void replaceMap(int index) {
        // With three loaded entries, index 3 is rejected here and no request is sent; index 2 goes
        // through.
        if (index == -1 || index >= collectMaps.size()) {
            return;
        }

        // Read into a final local so the anonymous request body can use the chosen entry's id.
        final int targetId = collectMaps.get(index).getMapId();

        execute("用户收藏地图", new ResponseSubscriber(getLoadingView()) {
            @Override
            public HttpResult call() throws Exception {
                return createRequest();
            }

            @Override
            public boolean onFailureResult(HttpResult result) {
                // Shows the failure text, then returns true.
                CollectMapPresenter2.this.getBoundView().showMessage(BasePresenter.getString(R.string.sweeper_replace_map_failed));
                return true;
            }

            @Override
            public void onSuccessResult(HttpResult result) {
                CollectMapPresenter2.this.getBoundView().showMessage(BasePresenter.getString(R.string.sweeper_replace_map_success));
                // Other subscribers hear of the replacement before the page closes.
                EventBusHelper.post(new EventMessage<>("tag_map_replace"));
                CollectMapPresenter2.this.getBoundView().closePage();
            }

            @Override
            public HttpResult<Boolean> createRequest() throws Exception {
                ArrayList<OperateCurrentMap.RequestElement> files = new ArrayList<>();

                // A file kind is sent only when its current URL is non-empty; with no area URL,
                // the list holds just the map and full map elements. The eTag is copied as is,
                // even when null.
                if (!TextUtils.isEmpty(curMapUrl)) {
                    OperateCurrentMap.RequestElement element = new OperateCurrentMap.RequestElement();
                    element.refId = mapFileTypes.mapData;
                    element.downloadUrl = curMapUrl;
                    element.eTag = curMapETag;
                    files.add(element);
                }

                if (!TextUtils.isEmpty(curAreaUrl)) {
                    OperateCurrentMap.RequestElement element = new OperateCurrentMap.RequestElement();
                    element.refId = mapFileTypes.areaInfo;
                    element.downloadUrl = curAreaUrl;
                    element.eTag = curAreaETag;
                    files.add(element);
                }
                if (!TextUtils.isEmpty(fullMapUrl)) {
                    OperateCurrentMap.RequestElement element = new OperateCurrentMap.RequestElement();
                    element.refId = mapFileTypes.fullMap;
                    element.downloadUrl = fullMapUrl;
                    element.eTag = fullMapETag;
                    files.add(element);
                }

                // Sends the chosen entry's id together with the current map's id, name and files.
                boolean res = ProviderLocator.getRobotInfoProvider().operateCurrentMap(deviceId, productId,
                        targetId, curMapId, curMapName, files, 20000);
                if (res) {
                    return LfResult.success(res);
                }
                // A false answer is turned into an error result with code 0 that still carries the
                // false value.
                return LfResult.errorWithData(0, res);
            }
        });
    }
}
