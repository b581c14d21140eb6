/*
 * Loads a channel's drawn detection regions from the model, passes them to the view, and later
 * sends the view's edited regions back. loadArguments must run first. It sets the ids, the region
 * type ("car" or "human") and the cached channel. fetchRegions and saveRegions test that channel
 * for the "CRMDR" ability, which selects either a named-region list API or a single AI detection
 * info API. A fetch stores humanCount and a snapshot of the view's regions: saveRegions uses
 * humanCount to pick the payload shape, and hasRegionChanged compares against the snapshot.
 */
package com.mm.android.playmodule.previewsetting.presenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.base.mvp.MvpBasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.widget.RegionPoint;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.entity.AiDetectionInfo;
import com.mm.android.playmodule.entity.AiDetectionReqParams;
import com.mm.android.playmodule.entity.Region;
import com.mm.android.playmodule.previewsetting.model.AiDetectionModel;
import com.mm.android.playmodule.previewsetting.model.AiDetectionModelImpl;
import com.mm.android.playmodule.previewsetting.view.RegionListView;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AiDetectionPresenter<T extends RegionListView, F extends AiDetectionModel> extends MvpBasePresenter<T> implements BasePresenter {

    protected F model;
    protected String deviceId;
    protected String channelId;

    protected LifecycleHandler<T> fetchHandler;
    protected LifecycleHandler<T> saveHandler;

    private DHDevice device;
    private DHChannel channel;
    /**
     * Snapshot of the view's regions taken right after a successful fetch. It stays null until
     * then, and regionsToJson turns null into an empty array.
     */
    private HashMap<String, List<RegionPoint>> savedRegions;

    /**
     * Number of regions the device supports: 3 for "CRMDR" channels, otherwise the count reported
     * with the fetched region, defaulting to 1. saveRegions sends one flat point list when it is 1
     * and nested lists when it is above 1.
     */
    private int humanCount = 1;

    /**
     * Matched case-insensitively against "car" and "human" to pick which field of a Region is read
     * and written. Any other value leaves the region string empty.
     */
    private String regionType;

    public AiDetectionPresenter(T view) {
        super(view);
        initModel();
    }

    public DHChannel getChannel(){
        return channel;
    }

    /**
     * Builds one array per region, each holding [x, y] pairs with coordinates rounded to whole
     * numbers. Map keys are dropped, order follows HashMap iteration, null lists are skipped and a
     * null map gives "[]". For example {"Zone 1": [(10.4, 20.6), (30, 40)]} becomes
     * [[[10,21],[30,40]]].
     */
    public String regionsToJson(HashMap<String, List<RegionPoint>> regionsMap) {
        JSONArray regions = new JSONArray();
        if (regionsMap != null) {
            Iterator<String> iterator = regionsMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (regionsMap.get(key) == null) {
                    continue;
                }
                JSONArray areas = new JSONArray();
                for (RegionPoint area : regionsMap.get(key)) {
                    JSONArray points = new JSONArray();
                    points.put(Math.round(area.getX()));
                    points.put(Math.round(area.getY()));
                    areas.put(points);
                }
                regions.put(areas);
            }
        }

        return regions.toString();
    }

    public DHDevice getDevice() {
        return device;
    }

    /**
     * Unlike regionsToJson, this keeps coordinates unrounded and yields one flat list of [x, y]
     * pairs. A point whose put throws is dropped whole, because the outer put comes after both
     * coordinates.
     */
    public String motionToJson(List<RegionPoint> listRegions) {
        JSONArray motionArray = new JSONArray();
        if (listRegions != null) {
            for (RegionPoint regionPoint : listRegions) {
                try {
                    JSONArray array = new JSONArray();
                    array.put(regionPoint.getX());
                    array.put(regionPoint.getY());
                    motionArray.put(array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return motionArray.toString();
    }

    @SuppressLint("HandlerLeak")
    public void fetchRegions() {
        // Without a network only a timeout toast is shown and no request is made.
        if (!NetworkUtils.isNetworkAvailable()) {
            viewRef.get().showToast(R.string.mobile_common_bec_common_timeout);
            return;
        }
        // Replaces any earlier fetch handler so that only the latest request delivers to the view.
        if (fetchHandler != null) {
            fetchHandler.cancel();
            fetchHandler = null;
        }
        fetchHandler = new LifecycleHandler<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                // A response that arrives after the view is gone is dropped.
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    HashMap<String, List<RegionPoint>> map = new HashMap<>();
                    // devices with the "CRMDR" ability report a list of named regions
                    if (channel.hasAbilityInDevice("CRMDR")) {
                        // Here the model delivers a List of Region. Each region's name becomes a
                        // map key, and the view parses its motion string into points.
                        List<Region> list = (List<Region>) msg.obj;
                        humanCount = 3;
                        for (Region entities : list) {
                            map.put(entities.getName(), viewRef.get().getRegions(entities.getMotion()));
                        }
                    } else {
                        AiDetectionInfo info = (AiDetectionInfo) msg.obj;
                        if (info != null) {
                            Region region = info.getRegion();
                            String regionString = "";
                            if ("car".equalsIgnoreCase(regionType)) {
                                regionString = region.getCar();
                            } else if ("human".equalsIgnoreCase(regionType)) {
                                regionString = region.getHuman();
                            }
                            if (TextUtils.isEmpty(regionString)) {
                                regionString = "";
                            }
                            // An empty count string means a single region. For example, "2" gives
                            // humanCount 2, and the view then splits the region string into
                            // several named regions.
                            humanCount = TextUtils.isEmpty(region.getHumanCount()) ? 1 : Integer.valueOf(region.getHumanCount());
                            if (humanCount == 1) {
                                // With one region the whole string is parsed as a single zone
                                // under the fixed key "Zone 1".
                                map.put("Zone 1", viewRef.get().getRegions(regionString));
                            } else {
                                map = viewRef.get().getRegionMapByType(regionString);
                            }
                        }
                    }
                    viewRef.get().setRegionMap(map);
                    // Reads back what the view now holds rather than the map just passed, so the
                    // baseline matches what the view will later report.
                    savedRegions = viewRef.get().getAllRegionMap();
                } else {
                    viewRef.get().showToast(R.string.play_module_common_failed);
                }
            }

            @Override
            protected void onStart() {

            }

            @Override
            public void onFinish() {

            }
        };
        // The request type must match the type that handleBusiness casts msg.obj to, so both use
        // the same ability test.
        if (channel.hasAbilityInDevice("CRMDR")) {
            model.getRegions(deviceId, channelId, fetchHandler);
        } else {
            AiDetectionReqParams params = new AiDetectionReqParams();
            List<String> types = new ArrayList<>();
            types.add(regionType);
            params.setRegion(types);
            model.getAiDetection(deviceId, channelId, params, fetchHandler);
        }
    }

    public int getHumanCount() {
        return humanCount;
    }

    public void loadArguments(Bundle argument) {
        if (argument == null) {
            return;
        }
        deviceId = argument.getString("device_id");
        channelId = argument.getString("channel_id");
        // regionType stays null when the key is absent, which leads to the view being cleared
        // below.
        if (argument.containsKey("remindRegionPlayType")) {
            regionType = argument.getString("remindRegionPlayType", "");
        }
        // Cache lookup failures are only printed; channel and device then stay null.
        try {
            channel = ProviderLocator.getDeviceCacheManager().getChannel(argument.getString("device_id"), argument.getString("channel_id"));
            device = ProviderLocator.getDeviceCacheManager().getDevice(argument.getString("device_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (channel == null || TextUtils.isEmpty(regionType)) {
            viewRef.get().clearRegions();
        }
    }

    /**
     * Called from the constructor, so a subclass override runs before that subclass's own field
     * initializers.
     */
    protected void initModel() {
        model = (F) new AiDetectionModelImpl();
    }

    @SuppressLint("HandlerLeak")
    public void saveRegions() {
        if (saveHandler != null) {
            saveHandler.cancel();
            saveHandler = null;
        }
        // Success is msg.what 1 with a Boolean in msg.obj; any other code shows an error text
        // looked up from msg.arg1. The progress dialog is shown in onStart and dismissed in
        // onFinish.
        saveHandler = new LifecycleHandler<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    if ((Boolean) msg.obj) {
                        viewRef.get().setSelectable(false);
                        viewRef.get().showToastMessage(viewRef.get().getContextInfo().getString(R.string.device_manager_save_success));
                        // After a successful save, selection is turned off at once. The regions
                        // are cleared one second later if the view is still active.
                        saveHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!viewRef.get().isViewActive()) {
                                    return;
                                }
                                viewRef.get().clearRegions();
                            }
                        }, 1000);
                    } else {
                        viewRef.get().showToastMessage(viewRef.get().getContextInfo().getString(R.string.device_manager_save_failed));
                    }
                } else {
                    viewRef.get().showToastMessage(ErrorMessageUtil.getErrorMessage(msg.arg1, viewRef.get().getContextInfo()));
                }
            }

            @Override
            protected void onStart() {
                viewRef.get().showProgressDialog();
            }

            @Override
            public void onFinish() {
                viewRef.get().cancelProgressDialog();
            }
        };

        if (channel.hasAbilityInDevice("CRMDR")) {
            HashMap<String, List<RegionPoint>> regionMap = viewRef.get().getAllRegionMap();
            List<Region> list = new ArrayList<>();
            // An empty map sends an empty list. Otherwise one Region is sent per key, carrying its
            // name and its unrounded point list.
            if (!regionMap.isEmpty()) {
                Iterator<String> iterator = regionMap.keySet().iterator();
                while (iterator.hasNext()) {
                    Region region = new Region();
                    String key = iterator.next();
                    region.setMotion(motionToJson(regionMap.get(key)));
                    region.setName(key);
                    list.add(region);
                }
            }

            model.setRegions(deviceId, channelId, list, saveHandler);
        } else {
            AiDetectionInfo info = new AiDetectionInfo();
            Region region = new Region();
            String area = "";
            // Several regions go out as nested arrays with rounded points, and a single region as
            // one flat unrounded list. With humanCount below 1 the area stays empty.
            if (humanCount > 1) {
                area = regionsToJson(viewRef.get().getAllRegionMap());
            } else if (humanCount == 1) {
                HashMap<String, List<RegionPoint>> regionMap = viewRef.get().getAllRegionMap();
                if (!regionMap.isEmpty()) {
                    // only the first region is sent when a single region is supported
                    Iterator<String> iterator = regionMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        area = motionToJson(regionMap.get(iterator.next()));
                        break;
                    }
                }
            }

            // The area is written only to the field that matches regionType.
            if ("human".equalsIgnoreCase(regionType)) {
                region.setHuman(area);
            } else if ("car".equalsIgnoreCase(regionType)) {
                region.setCar(area);
            }

            info.setRegion(region);
            model.setAiDetection(deviceId, channelId, info, saveHandler);
        }
    }

    @Override
    public void release() {
        // Cancels both pending handlers and destroys the model, leaving the model null afterwards.
        if (fetchHandler != null) {
            fetchHandler.cancel();
            fetchHandler = null;
        }
        if (saveHandler != null) {
            saveHandler.cancel();
            saveHandler = null;
        }
        if (model != null) {
            model.destroy();
            model = null;
        }
    }

    public boolean hasRegionChanged() {
        // Both sides go through regionsToJson, so key names are ignored and only changes that
        // survive rounding count. For example, a point moved from x 10.2 to 10.4 reports no
        // change.
        return !regionsToJson(savedRegions).equalsIgnoreCase(regionsToJson(viewRef.get().getAllRegionMap()));
    }
}
