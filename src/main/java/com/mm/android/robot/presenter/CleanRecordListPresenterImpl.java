/*
 * Fetches the robot's clean_log events for about the last 30 days and turns each one into a
 * CleanRecordListItem. readArguments has to run first, because the request sends deviceId and
 * productId. loadRecords runs the request under the task name "cleanRecords". When it succeeds, it
 * rebuilds records in the order the alarms arrived, passes a copy to the bound view and sets the
 * empty view. toItem reads each alarm's content map through number, keyed by the ref ids in
 * RobotStatusCache, and picks out the map, area and path file URLs.
 */
package com.mm.android.robot.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.lc.base.BasePresenter;
import com.lc.btl.http.LfResult;
import com.lc.stl.http.HttpResult;
import com.mm.android.mobilecommon.entity.api.GetIotAlarmMessageByRefIdList;
import com.mm.android.mobilecommon.entity.api.GetMapFile;
import com.mm.android.robot.R;
import com.mm.android.robot.adapter.item.CleanAreaItem;
import com.mm.android.robot.base.ResponseSubscriber;
import com.mm.android.robot.contract.CleanRecordView;
import com.mm.android.robot.contract.MapAreaView;
import com.mm.android.robot.devicestate.RobotStatusCache;
import com.mm.android.robot.model.CleanRecordListItem;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The robot's clean records of the last 30 days: its clean_log events from the cloud, each with
 * when it started (start_time, seconds), how long it took (time, minutes), the area (area, m²), the
 * mode (100 whole house, 200 rooms, 300 zone), whether it finished (status 1) and its map files.
 */
public class CleanRecordListPresenterImpl extends BasePresenter<MapAreaView> implements CleanRecordView {
    /**
     * Holds the ref ids that name the log event, its content fields and its file types. Each
     * lookup in this class compares against these.
     */
    private final RobotStatusCache keys = RobotStatusCache.getInstance();
    /**
     * Cleared and refilled in place on each successful load, so a list taken from getRecordItems
     * stays the same object and shows the latest records.
     */
    private final ArrayList<CleanRecordListItem> records = new ArrayList<>();
    private String deviceId;
    private String productId;

    public CleanRecordListPresenterImpl(MapAreaView view) {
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
    public ArrayList<CleanRecordListItem> getRecordItems() {
        return records;
    }

    /** Loads the records; the empty view shows until there is one. */
    @Override
    public void loadRecords() {
        execute("cleanRecords", new ResponseSubscriber<List<GetIotAlarmMessageByRefIdList.ResponseData.AlarmElement>>(getLoadingView()) {
            @Override
            public HttpResult<List<GetIotAlarmMessageByRefIdList.ResponseData.AlarmElement>> createRequest() throws Exception {
                // Locale.US keeps the yyyyMMdd digits ASCII in any device language. The range runs
                // from midnight of the day 30 days back to the last second of today.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
                long now = System.currentTimeMillis();
                List<String> refs = new ArrayList<>();
                refs.add(keys.cleanLog);
                // 30L makes the product long. 30 * 24 * 60 * 60 * 1000 is 2,592,000,000, which is
                // above the int maximum of 2,147,483,647, so an int product would wrap negative.
                GetIotAlarmMessageByRefIdList.Response response = ProviderLocator.getOpenApiProvider().getAlarmMessages(productId, deviceId, refs,
                        format.format(new Date(now - 30L * 24 * 60 * 60 * 1000)) + "T000000", format.format(new Date(now)) + "T235959", 20000);
                return LfResult.success(response.data.alarms);
            }

            @Override
            public void onSuccess(HttpResult<List<GetIotAlarmMessageByRefIdList.ResponseData.AlarmElement>> result) {
                records.clear();
                for (GetIotAlarmMessageByRefIdList.ResponseData.AlarmElement alarm : result.getData()) {
                    records.add(toItem(alarm));
                }
                // The view gets a copy, so the next clear of records does not empty the list it is
                // showing.
                getBoundView().showRecords(new ArrayList<CleanAreaItem>(records));
                getBoundView().setEmptyVisible(records.isEmpty());
            }
        });
    }

    private CleanRecordListItem toItem(GetIotAlarmMessageByRefIdList.ResponseData.AlarmElement alarm) {
        Map<String, Object> content = alarm.content;
        String mapUrl = null, areaUrl = null, pathUrl = null;
        if (alarm.fileList != null) {
            for (GetMapFile.Response.FileUrlResponseData file : alarm.fileList) {
                // If several files carry the same ref id, the last one in fileList wins.
                if (TextUtils.equals(file.refId, keys.mapData)) mapUrl = file.downloadUrl;
                if (TextUtils.equals(file.refId, keys.areaInfo)) areaUrl = file.downloadUrl;
                if (TextUtils.equals(file.refId, keys.trailInfo)) pathUrl = file.downloadUrl;
            }
        }
        // A missing or non-numeric mode reads as 0 and, like 100, falls through to the whole-house
        // text. Only 200 and 300 pick the room and zone texts.
        int mode = number(content, keys.logMode);
        String modeText = getString(mode == 200 ? R.string.sweeper_log_room_mode
                : mode == 300 ? R.string.sweeper_log_area_mode : R.string.sweeper_log_total_mode);
        // start_time arrives in seconds and is widened to long before the multiply, so 90 becomes
        // 90,000 ms without overflow. The area goes through intValue, so 12.7 becomes "12". Only
        // status 1 counts as finished.
        return new CleanRecordListItem(alarm.alarmId, deviceId, productId, number(content, keys.logStartTime) * 1000L,
                number(content, keys.logTime), String.valueOf(number(content, keys.logArea)), modeText,
                number(content, keys.logStatus) == 1, alarm.title, mapUrl, areaUrl, pathUrl);
    }

    private static int number(Map<String, Object> content, String ref) {
        Object value = content == null ? null : content.get(ref);
        // A null map, a missing key or a non-Number value each give 0. A Double is truncated, so
        // 3.9 gives 3.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
