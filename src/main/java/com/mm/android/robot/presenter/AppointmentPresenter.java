/*
 * Edits a single cleaning appointment and saves the device's whole timer schedule. readArguments
 * takes the device, time zone, appointment list and do-not-disturb list from the arguments. It
 * then either picks an existing appointment by position or appends a new default one. The setters
 * change currentAppointment, set modified and recompute the save button through updateSaveEnabled.
 * Turning on area mode creates the map view once and downloads the map and area files, and the
 * parsed MapBean is drawn so the user can pick areas. saveAppointment validates the entry, sends
 * appointmentList followed by noDisturbList as one JSON property, and closes the page on success.
 */
package com.mm.android.robot.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zalrerix.base_library.bean.StatisticBean;
import com.zalrerix.base_library.bean.SweepArea;
import com.zalrerix.base_library.bean.SweepMap;
import com.lc.base.BasePresenter;
import com.lc.btl.helper.EventBusHelper;
import com.lc.btl.http.LfResult;
import com.lc.stl.http.HttpResult;
import com.mm.android.mobilecommon.entity.api.GetMapFile;
import com.mm.android.mobilecommon.utils.JsonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.robot.R;
import com.mm.android.robot.base.ResponseSubscriber;
import com.mm.android.robot.contract.AppointmentView;
import com.mm.android.robot.contract.CleanSetView;
import com.mm.android.robot.devicestate.RobotStatusCache;
import com.mm.android.robot.event.common.EventMessage;
import com.mm.android.robot.helper.AppointmentTimeUtils;
import com.mm.android.robot.helper.download.DownloadManager;
import com.mm.android.robot.helper.download.DownloadTask2;
import com.mm.android.robot.helper.download.MapApi;
import com.mm.android.robot.helper.download.MapDownloadCallbackHolder;
import com.mm.android.robot.map.MapView;
import com.mm.android.robot.map.MapView2;
import com.mm.android.robot.map.MapViewListener;
import com.mm.android.robot.model.AppointmentBean;
import com.mm.android.robot.util.download.model.MapBean;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class AppointmentPresenter extends BasePresenter<AppointmentView> implements CleanSetView {
    private String deviceId = "";
    private String productId = "";
    /**
     * When an existing entry is edited, this is the same object held in appointmentList, so
     * changes made here are what saveAppointment sends; a new entry is appended to that list as
     * well.
     */
    private AppointmentBean currentAppointment; // 当前正在编辑的预约
    /**
     * Rebuilt from the JSON of currentAppointment in readArguments, so edits to currentAppointment
     * do not change it; null means a new appointment, which updateSaveEnabled treats as changed.
     */
    private AppointmentBean originalAppointment; // 要修改的预约对象，后续可用来checkpoint是否有修改
    /**
     * Sent in full on save, ahead of noDisturbList.
     */
    private List<AppointmentBean> appointmentList = new ArrayList<AppointmentBean>();
    /**
     * Filled from the arguments and sent back unchanged after the appointments.
     */
    private ArrayList<AppointmentBean> noDisturbList = new ArrayList<AppointmentBean>();
    /**
     * Whole-hour offset: createDefaultAppointment turns it into a zone id such as "GMT+8", and
     * validateAppointment passes it to AppointmentTimeUtils; both it and timeZoneSec go into the
     * saved payload.
     */
    private int timeZone;
    private int timeZoneSec;
    private MapView mapView;
    /**
     * Areas from the last map load; updateSelectedAreas filters the appointment's clean areas
     * against them, and onSetMapComplete hands them to the map.
     */
    private ArrayList<SweepArea> autoAreas;
    private ArrayList<SweepArea> areas;
    /**
     * Set by setAreaMode, setRepeatDays and setTime even when the value is unchanged; confirmExit
     * uses it to choose between the exit dialog and closing at once.
     */
    private boolean modified = false;
    private long mapId;
    /**
     * Ids the map preselects in onSetMapComplete; updateSelectedAreas appends to it.
     */
    private List<Integer> selectedAreaIds = new ArrayList<Integer>();

    public AppointmentPresenter(AppointmentView view) {
        super(view);
    }

    /**
     * Returns false when there is no appointment, or when area mode has no segment tag ids, after
     * showing a message. Before that check it stamps the entry: start time from timeZone, the time
     * text and whether it repeats, end time 0, and active and unlock true. Outside area mode the
     * clean areas and tag ids are emptied, so the saved entry carries no areas.
     */
    private boolean validateAppointment() {
        if (currentAppointment == null) {
            return false;
        }

        // A null or empty period counts as every day; for example, period [] gives alldays true.
        boolean alldays = (currentAppointment.getPeriod() == null || currentAppointment.getPeriod().size() == 0);

        long startTime = AppointmentTimeUtils.getStartTime(timeZone, currentAppointment.getTime(), alldays);
        currentAppointment.setStartTime(startTime);
        currentAppointment.setEndTime(0);
        currentAppointment.setActive(true);
        currentAppointment.setUnlock(true);
        if (currentAppointment.isAreaMode()) {
            // This checks segmentTagIds, while updateSaveEnabled checks cleanAreas; the map
            // listener and updateSelectedAreas set both lists together.
            if (currentAppointment.getSegmentTagIds() == null || currentAppointment.getSegmentTagIds().size() == 0) {
                getBoundView().showMessage("选区模式，必须选择区域");
                return false;
            }
        } else {
            if (currentAppointment.getCleanAreas() != null) {
                currentAppointment.getCleanAreas().clear();
            }
            if (currentAppointment.getSegmentTagIds() != null) {
                currentAppointment.getSegmentTagIds().clear();
            }
        }
        return true;
    }

    /**
     * Builds a new, non-area appointment with an empty period and empty clean areas, timed at the
     * current clock in the device zone as zero-padded "HH:mm". For timeZone -5 the zone id is
     * "GMT-5", and for 0 it is "GMT+0"; at 9:05 in that zone the time becomes "09:05".
     */
    private void createDefaultAppointment() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT" + (timeZone < 0 ? "" : "+") + timeZone));
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        String defaultTime = (hour < 10 ? "0" + hour : String.valueOf(hour)) + ":" + (min < 10 ? "0" + min : String.valueOf(min));

        currentAppointment = new AppointmentBean();
        currentAppointment.setTime(defaultTime);
        currentAppointment.setAreaMode(false);
        currentAppointment.setPeriod(new ArrayList<Integer>());
        currentAppointment.setCleanAreas(new ArrayList<Integer>());
    }

    /**
     * Keeps only the appointment's clean areas that exist in autoAreas, in autoAreas order, and
     * pairs each kept id with its tag. Example: clean areas [3, 7] and auto area ids 1, 3, 5 give
     * clean areas [3] and tags [tag of 3]; the kept ids are also added to selectedAreaIds so the
     * map can preselect them. Without auto areas or clean areas, the count shown is 0 and the
     * appointment is left as is.
     */
    private void updateSelectedAreas() {
        List<Integer> segmentTrimIds = new ArrayList<Integer>();
        List<String> segmentTagIds = new ArrayList<String>();

        if (autoAreas != null && currentAppointment.getCleanAreas() != null) {
            List<Integer> cleanAreas = currentAppointment.getCleanAreas();
            for (SweepArea sweepArea : autoAreas) {
                if (cleanAreas.contains(sweepArea.getId())) {
                    selectedAreaIds.add(sweepArea.getId());
                    segmentTrimIds.add(sweepArea.getId());
                    segmentTagIds.add(sweepArea.getTag());
                }
            }
            currentAppointment.setCleanAreas(segmentTrimIds);
            currentAppointment.setSegmentTagIds(segmentTagIds);
            getBoundView().setSelectedAreaCount(currentAppointment.getSegmentTagIds().size());
        } else {
            getBoundView().setSelectedAreaCount(0);
        }
    }

    /**
     * Creates the selectable map, adds it to the view and wires its listener. Selection changes
     * are written back into currentAppointment, and once a map is set, the saved selection and the
     * auto areas are pushed into it.
     */
    private void initAreaMap() {
        mapView = new MapView2(getContext());
        getBoundView().addMapView(mapView.getView());
        mapView.setTouchEnabled(true);
        mapView.setMapMode(2);
        mapView.setSelectable(true);
        mapView.setShowPartitionIds(false);
        mapView.setDrawRobot(false);
        mapView.setColors(getString(R.color.map_bg), getString(R.color.map_bound), getString(R.color.map_inside));
        mapView.setMapViewListener(new MapViewListener() {
            @Override
            public void onSelectionChanged(int i, boolean b) {
                super.onSelectionChanged(i, b);

                // The lists are rebuilt from the map's whole current selection on each change,
                // replacing the previous clean areas and tags.
                ArrayList<Integer> selecteds = mapView.getSelectedAreaIds();
                HashMap<Integer, StatisticBean> areaMap = mapView.getStatisticMap();

                if (areaMap == null || selecteds == null) {
                    return;
                }

                List<Integer> segmentTrimIds = new ArrayList<Integer>();
                List<String> segmentTagIds = new ArrayList<String>();
                // Selected ids without a statistic entry are dropped from the areas, but
                // setSelectedAreaCount still gets the full selected count.
                for (Integer selectedId : selecteds) {
                    StatisticBean area = areaMap.get(selectedId);
                    if (area != null) {
                        segmentTrimIds.add(selectedId);
                        segmentTagIds.add(area.getTag());
                    }
                }
                currentAppointment.setCleanAreas(segmentTrimIds);
                currentAppointment.setSegmentTagIds(segmentTagIds);
                getBoundView().setSelectedAreaCount(selecteds.size());
                // Re-evaluates saving, so adding or removing an area can enable or disable it.
                updateSaveEnabled();
            }

            @Override
            public void onSetMapComplete() {
                super.onSetMapComplete();
                if (mapView != null) {
                    // A map that finishes setting after the activity starts finishing gets no
                    // selection pushed into it.
                    if (getBaseActivity().isFinishing()) {
                        return;
                    }
                    // Preselection waits for autoAreas, which showMapData sets before it calls
                    // setSweepMap.
                    if (autoAreas != null) {
                        mapView.setSelectedAreaIds(selectedAreaIds);
                        mapView.setAutoSweepAreas(autoAreas, true);
                    }
                }
            }
        });
    }

    /**
     * A MapBean without a sweep map shows the load failure and changes nothing. Areas and auto
     * areas are replaced only when the bean has them, so earlier values survive a bean without
     * them. updateSelectedAreas runs before setSweepMap, so selectedAreaIds is already filled when
     * onSetMapComplete reads it.
     */
    private void showMapData(int whatFor, MapBean mapBean) {
        if (mapBean.getSweepMap() == null) {
            getBoundView().showMapLoadFailed();
            return;
        }
        getBoundView().showMapView();
        SweepMap sweepMap = mapBean.getSweepMap();
        mapId = sweepMap.getMapId();
        if (mapBean.getAreas() != null) {
            areas = mapBean.getAreas();
        }
        if (mapBean.getAutoAreas() != null) {
            autoAreas = mapBean.getAutoAreas();
            updateSelectedAreas();
        }
        // The sweep map's own area list is emptied before drawing, so the map is drawn without it.
        if (sweepMap.getArea() != null) {
            sweepMap.getArea().clear();
        }

        mapView.setSweepMap(mapBean.getSweepMap());
    }

    /**
     * Fetches the parsed MapBean for the device and hands it to showMapData; a failed request
     * falls to the base ResponseSubscriber handling, and no map failure is shown here.
     */
    private void loadMapFromServer(final int whatFor, final String deviceId, final String productId, String fileId) {
        subscribe(new ResponseSubscriber<MapBean>() {
            @Override
            public HttpResult<MapBean> createRequest() {
                return MapApi.getMapBean(deviceId, productId);
            }

            @Override
            public void onSuccess(HttpResult<MapBean> result) {
                super.onSuccess(result);
                showMapData(whatFor, result.getData());
            }
        });
    }

    /**
     * Creates a default appointment if none exists, then decides the save button. A new entry, or
     * a changed mode, time or period, enables it, except that area mode also needs at least one
     * clean area. With those unchanged, only area mode with different clean areas enables it.
     * Period and clean areas are compared as JSON, so order counts: [1, 2] and [2, 1] differ.
     * Example: editing in area mode with clean areas [2] against original [2, 5] enables save.
     */
    private void updateSaveEnabled() {
        if (currentAppointment == null) {
            createDefaultAppointment();
        }
        if (originalAppointment == null
                || currentAppointment.isAreaMode() != originalAppointment.isAreaMode()
                || !TextUtils.equals(currentAppointment.getTime(), originalAppointment.getTime())
                || !TextUtils.equals(JsonUtils.toJson(currentAppointment.getPeriod()), JsonUtils.toJson(originalAppointment.getPeriod()))
            ) {
            // 新建或有修改 启用保存按钮

            if (currentAppointment.isAreaMode()) {
                boolean areas = currentAppointment.getCleanAreas() != null && currentAppointment.getCleanAreas().size() > 0;
                getBoundView().setSaveEnabled(areas);
            } else {
                getBoundView().setSaveEnabled(true);
            }
        } else {
            if (currentAppointment.isAreaMode() && !TextUtils.equals(JsonUtils.toJson(currentAppointment.getCleanAreas()), JsonUtils.toJson(originalAppointment.getCleanAreas()))) {
                getBoundView().setSaveEnabled(true);
            } else {
                getBoundView().setSaveEnabled(false);
            }
        }
    }

    @Override
    public void confirmExit() {
        if (modified) {
            getBoundView().showExitConfirm();
        } else {
            getBoundView().closePage();
        }
    }

    /**
     * Marks the page modified even if the mode is unchanged. The map is built and its files are
     * requested the first time area mode is on and no map exists; later switches reuse the same
     * map.
     */
    @Override
    public void setAreaMode(boolean isAreaMode) {
        if (currentAppointment == null) {
            createDefaultAppointment();
        }

        // 是否有修改
        modified = true;
        currentAppointment.setAreaMode(isAreaMode);
        getBoundView().showAppointment(currentAppointment);
        updateSaveEnabled();

        if (currentAppointment.isAreaMode() && mapView == null) {
            initAreaMap();
            getBoundView().showMapLoading();
            downloadMapFiles(18);
        }
    }

    @Override
    public void setRepeatDays(List<Integer> repeatDays) {
        if (currentAppointment == null) {
            createDefaultAppointment();
        }
        modified = true;
        currentAppointment.setPeriod(repeatDays);
        getBoundView().showAppointment(currentAppointment);
        updateSaveEnabled();
    }

    @Override
    public void chooseMode() {
        if (currentAppointment == null) {
            createDefaultAppointment();
        }
        getBoundView().showModeDialog(currentAppointment.isAreaMode());
    }

    /**
     * Loads the map on creation only if an area-mode appointment is already set at this point;
     * otherwise setAreaMode loads it later.
     */
    @Override
    public void onCreate(Bundle bundle, Bundle saveInstanceState) {
        super.onCreate(bundle, saveInstanceState);
        if (currentAppointment != null && currentAppointment.isAreaMode()) {
            initAreaMap();
            getBoundView().showMapLoading();
            downloadMapFiles(18);
        }
    }

    /**
     * Position defaults to -1. Either -1 or a position past the end of the list means a new
     * appointment, which is appended to appointmentList and shown with edit mode off.
     */
    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        if (arguments != null) {
            productId = arguments.getString("product_id");
            deviceId = arguments.getString("device_id");
            timeZone = arguments.getInt("timeZone");
            timeZoneSec = arguments.getInt("timeZoneSec");
            int position = arguments.getInt("position", -1);

            ArrayList<AppointmentBean> appointments = arguments.getParcelableArrayList("appointmentList");
            if (appointments != null) {
                appointmentList.addAll(appointments);
            }

            ArrayList<AppointmentBean> disturbs = arguments.getParcelableArrayList("noDisturbList");
            if (disturbs != null) {
                noDisturbList.addAll(disturbs);
            }

            LogUtils.info("303828", "mPosition: " + position);
            LogUtils.info("303828", "预约列表: " + JsonUtils.toJson(appointmentList));
            LogUtils.info("303828", "勿扰列表: " + JsonUtils.toJson(noDisturbList));

            if (position != -1 && position < appointmentList.size()) {
                currentAppointment = appointmentList.get(position);
                originalAppointment = JsonUtils.fromJson(JsonUtils.toJson(currentAppointment), new TypeToken<AppointmentBean>() {
                }.getType());
                // 修改
                originalAppointment.setTime(currentAppointment.getTime());
                // Time and area mode are set on the copy straight from the edited entry, so
                // updateSaveEnabled starts from equal values for them.
                originalAppointment.setAreaMode(currentAppointment.isAreaMode());
                getBoundView().setEditMode(true);
            } else {
                createDefaultAppointment();
                appointmentList.add(currentAppointment);
                getBoundView().setEditMode(false);
            }
            getBoundView().showAppointment(currentAppointment);
            // For a new entry originalAppointment is null, so save starts enabled in non-area
            // mode.
            updateSaveEnabled();
        }
    }

    @Override
    public void setTime(String timeText) {
        // 是否有修改
        if (currentAppointment == null) {
            createDefaultAppointment();
        }

        modified = true;
        currentAppointment.setTime(timeText);
        getBoundView().showAppointment(currentAppointment);
        updateSaveEnabled();
    }

    /**
     * Requests download URLs for the map and area files named in RobotStatusCache, then downloads
     * each returned file. Each task is typed by matching its refId. Its finished file path, or its
     * path after a final failure, goes to the MapDownloadCallbackHolder, whose fetch callback
     * calls loadMapFromServer. A failed URL request shows the map load failure.
     */
    public void downloadMapFiles(final int whatFor) {
        List<String> fillIds = new ArrayList<String>();
        fillIds.add(RobotStatusCache.getInstance().mapData);
        fillIds.add(RobotStatusCache.getInstance().areaInfo);

        final MapDownloadCallbackHolder callback = new MapDownloadCallbackHolder(whatFor, new MapDownloadCallbackHolder.FetchCallback() {
            @Override
            public void onFetch(String deviceId, String productId, String fileId) {
                loadMapFromServer(whatFor, deviceId, productId, fileId);
            }
        });
        subscribe(new ResponseSubscriber<List<GetMapFile.Response.FileUrlResponseData>>() {
            @Override
            public HttpResult<List<GetMapFile.Response.FileUrlResponseData>> createRequest() throws Exception {
                return LfResult.success(ProviderLocator.getSaasProvider().getMapFileUrls(productId, deviceId, fillIds, 20000));
            }

            @Override
            public boolean onFailure(HttpResult<List<GetMapFile.Response.FileUrlResponseData>> result) {
                getBoundView().showMapLoadFailed();
                return super.onFailure(result);
            }

            @Override
            public void onSuccess(HttpResult<List<GetMapFile.Response.FileUrlResponseData>> result) {
                super.onSuccess(result);
                List<GetMapFile.Response.FileUrlResponseData> data = result.getData();
                for (GetMapFile.Response.FileUrlResponseData fileUrlResponseData : data) {
                    final DownloadTask2 task = new DownloadTask2.DownloadTaskBuilder().deviceId(deviceId)
                            .productId(productId)
                            .url(fileUrlResponseData.downloadUrl)
                            .build();

                    // An entry whose refId matches neither id gets no type, and its result reaches
                    // neither holder method.
                    if (TextUtils.equals(fileUrlResponseData.refId, RobotStatusCache.getInstance().mapData)) {
                        task.setType("map");
                        task.setRefId(RobotStatusCache.getInstance().mapData);
                    }
                    if (TextUtils.equals(fileUrlResponseData.refId, RobotStatusCache.getInstance().areaInfo)) {
                        task.setType("area");
                        task.setRefId(RobotStatusCache.getInstance().areaInfo);
                    }

                    task.setCallback(DownloadManager.getInstance().createCallback(getContext(), task));
                    task.setListener(new DownloadTask2.DownloadListener() {
                        @Override
                        public void onSuccess(DownloadTask2 downloadTask) {
                            LogUtils.info("303828", downloadTask.getType() + " download success：" + downloadTask.getFileName());
                            DownloadManager.getInstance().remove(downloadTask);
                            if (TextUtils.equals(downloadTask.getType(), "map")) {
                                callback.onMapFile(downloadTask.getFilePath());
                            } else if (TextUtils.equals(downloadTask.getType(), "area")) {
                                callback.onAreaFile(downloadTask.getFilePath());
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable, String msg) {
                            LogUtils.info("303828", task.getType() + " download onFailure: " + msg);
                            // 最多重试3次
                            if (task.getStatus() == 74383 && task.getRetryCount() < 3) {
                                // Each retry bumps the counter and resets the status before the
                                // task is handed back to the manager.
                                task.setRetryCount(task.getRetryCount() + 1);
                                task.setStatus(74381);
                                DownloadManager.getInstance().retry(task);
                            } else {
                                // After the last failure the task is removed and its file path is
                                // still handed to the holder, so the holder hears about the file
                                // either way.
                                DownloadManager.getInstance().remove(task);
                                if (TextUtils.equals(task.getType(), "map")) {
                                    callback.onMapFile(task.getFilePath());
                                } else if (TextUtils.equals(task.getType(), "area")) {
                                    callback.onAreaFile(task.getFilePath());
                                }
                            }
                        }

                        @Override
                        public void onProgress(int percentage) {

                        }
                    });
                    DownloadManager.getInstance().submit(task);
                }
            }
        });
    }

    @Override
    public void chooseTime() {
        if (currentAppointment == null) {
            createDefaultAppointment();
        }
        getBoundView().showTimeDialog(currentAppointment.getTime());
    }

    @Override
    public void chooseRepeatDays() {
        if (currentAppointment == null) {
            createDefaultAppointment();
        }

        getBoundView().showRepeatDialog(currentAppointment.getPeriod());
    }

    @Override
    public void exitPage() {
        getBoundView().closePage();
    }

    /**
     * Stamps and checks the entry through validateAppointment, then writes the whole schedule. The
     * property named by RobotStatusCache.timer gets a JSON string of {"timeZone", "timeZoneSec",
     * "value"}, where value lists appointmentList and then noDisturbList; the command is
     * RobotStatusCache.timerClean.
     */
    @Override
    public void saveAppointment() {
        if (!validateAppointment()) {
            return;
        }
        execute("saveAppointment", new ResponseSubscriber<Boolean>(getLoadingView()) {
            @Override
            public HttpResult<Boolean> createRequest() throws Exception {
                HashMap<String, Object> params = new HashMap<String, Object>();
                Map<String, Object> value = new HashMap<String, Object>();
                value.put("timeZone", timeZone);
                value.put("timeZoneSec", timeZoneSec);
                String cmd = RobotStatusCache.getInstance().timerClean;
                String property = RobotStatusCache.getInstance().timer;
                List<AppointmentBean> param = new ArrayList<AppointmentBean>();
                param.addAll(appointmentList);
                param.addAll(noDisturbList);
                value.put("value", param);
                params.put(property, JsonUtils.toJson(value));
                return LfResult.success(ProviderLocator.getSaasProvider().setDeviceData(deviceId, productId, cmd, params, 20000));
            }

            // Shows the save-failed message and returns true without calling the base onFailure.
            @Override
            public boolean onFailure(HttpResult<Boolean> result) {
                getBoundView().showMessage(getString(R.string.device_manager_save_failed));
                return true;
            }

            // On success an event tagged tag_appointment_save is posted before the page closes.
            @Override
            public void onSuccess(HttpResult<Boolean> result) {
                super.onSuccess(result);
                EventBusHelper.post(new EventMessage<Object>("tag_appointment_save"));
                getBoundView().closePage();
            }
        });
    }

}
