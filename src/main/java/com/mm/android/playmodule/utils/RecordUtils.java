/*
 * Static helpers for recorded video, alarm messages and playback positions. One group turns a
 * RecordInfo into the type code and query arguments used to request a recording:
 * buildRecordQueryArgs picks the codes from getRecordTypeCode and getRecordCodeWithCorridor and
 * passes them to FileUtils. The others work out a clip's end time, decide whether an alarm message
 * is skipped, and move a playback start point into a camera's recorded range. No state is kept
 * between calls.
 */
package com.mm.android.playmodule.utils;

import android.text.TextUtils;

import com.lorreno.videoview.command.DevRecordCamera;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.unifiedapimodule.entity.message.Detect;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;

import java.util.List;

public class RecordUtils {

    /**
     * Device manual and device normal records end at time plus the duration in seconds, or 50
     * seconds when duration is empty. For example, time 1000000 with duration "30" gives 1030000.
     * Every other event type keeps the record's own end time. A non-numeric duration makes
     * parseInt throw NumberFormatException.
     */
    public static long computeEndTime(long time, String duration, RecordInfo oRecordInfo) {
        long endTime = oRecordInfo.getEndTime();
        if (RecordInfo.RecordEventType.DeviceManual == oRecordInfo.getEventType()
                || RecordInfo.RecordEventType.DeviceNormal == oRecordInfo.getEventType()) {
            int seconds = TextUtils.isEmpty(duration) ? 50 : Integer.parseInt(duration);
            endTime = time + 1000 * seconds;
        }
        return endTime;
    }

    /**
     * Maps a record to a one-letter code: "T" for a public cloud header record, "C" for other
     * public cloud records, "L" for device-local records, and "C" for any other type. A null
     * record gives "".
     */
    public static String getRecordTypeCode(RecordInfo recordInfo) {
        if (recordInfo == null) return "";
        if (RecordInfo.RecordType.PublicCloud == recordInfo.getType()) {
            if (recordInfo.getEventType() == RecordInfo.RecordEventType.CloudHeaderRecord) {
                return "T";
            } else {
                return "C";
            }
        } else if (RecordInfo.RecordType.DeviceLocal == recordInfo.getType()) {
            return "L";

        } else {
            return "C";
        }
    }

    /**
     * Same mapping as getRecordTypeCode, except when live is set. Then public cloud records give
     * "CCORRIDOR" even if they are header records, and device-local records give "LCORRIDOR".
     */
    public static String getRecordCodeWithCorridor(RecordInfo recordInfo, boolean live) {
        if (recordInfo == null) return "";
        if (RecordInfo.RecordType.PublicCloud == recordInfo.getType()) {
            if (live) {
                return "CCORRIDOR";
            } else if (recordInfo.getEventType() == RecordInfo.RecordEventType.CloudHeaderRecord) {
                return "T";
            } else {
                return "C";
            }
        } else if (RecordInfo.RecordType.DeviceLocal == recordInfo.getType()) {
            return live ? "LCORRIDOR" : "L";
        } else {
            return "C";
        }
    }

    /**
     * A null record gives an empty array. Device-local records are queried by serial, channel,
     * stream and event type. Other records use the corridor code, and in live mode also the plain
     * code through the corridor parameters.
     */
    public static String[] buildRecordQueryArgs(RecordInfo recordInfo, boolean live) {
        if (recordInfo == null) return new String[0];
        String[] params;
        if (recordInfo.getType() == RecordInfo.RecordType.DeviceLocal) {
            String sn = recordInfo.getDeviceSnCode();
            String channel = recordInfo.getChannelIndex();
            // Only a stream type of "main", in any letter case, becomes "1". Anything else,
            // including null, becomes "0".
            String streamType = "main".equalsIgnoreCase(recordInfo.getStreamType()) ? "1" : "0";
            // The event type is sent as its enum ordinal in decimal text. A missing event type
            // falls back to DeviceNormal, so reordering that enum changes the value sent.
            String eventType = (recordInfo.getEventType() != null ? recordInfo.getEventType() : RecordInfo.RecordEventType.DeviceNormal).ordinal() + "";
            params = FileUtils.getLocalRecordParams(sn, channel, streamType, eventType, recordInfo.getStartTime());
        } else {
            String videoType = RecordUtils.getRecordCodeWithCorridor(recordInfo, live);
            if (live) {
                String oldRecordType = RecordUtils.getRecordTypeCode(recordInfo);
                params = FileUtils.getCorridorRecordParams(recordInfo.getDeviceSnCode(),
                        videoType, oldRecordType, recordInfo.getStartTime());
            } else {
                params = FileUtils.getCloudRecordParams(recordInfo.getDeviceSnCode(),
                        videoType, recordInfo.getStartTime());
            }
        }
        return params;
    }

    /**
     * An alarm is kept only when its first detect entry has result "1" and type "1", in any letter
     * case. A null message, a null or empty detect list, or any other value means skip. Entries
     * after the first are not examined.
     */
    public static boolean shouldSkipAlarm(UniAlarmMessageInfo alarmMessageInfo) {
        if (alarmMessageInfo == null) {
            return true;
        } else {
            List<Detect> detects = alarmMessageInfo.getDetects();
            if (detects == null || detects.isEmpty()) {
                return true;
            }
            Detect detect = detects.get(0);
            if (!detect.result.equalsIgnoreCase("1") || !detect.type.equalsIgnoreCase("1")) {
                return true;
            }
            return false;
        }
    }

    // Starts ten seconds before the requested time, kept inside the recorded range.
    public static long clampPlaybackTime(long playTime, DevRecordCamera camera) {
        // Example: recording from 0 to 60000 ms and playTime 65000. The first step gives 55000,
        // which is inside the range. Only 5000 ms remain before the end, and the recording is
        // longer than 10 s, so the jump moves back to 50000. That sets an offset of 50 seconds.
        long jumpTime = playTime - 10 * 1000;
        if (jumpTime < camera.getRecordStartTime() || jumpTime > camera.getRecordEndTime()) {
            jumpTime = camera.getRecordStartTime();
        }
        if (camera.getRecordEndTime() - jumpTime < 10 * 1000
                && camera.getRecordEndTime() - camera.getRecordStartTime() > 10 * 1000) {
            jumpTime = camera.getRecordEndTime() - 10 * 1000;
        }
        // The camera keeps the chosen point as whole seconds after the recording start. This must
        // run after both adjustments so the offset matches the returned time.
        camera.setOffsetTimeForNvrRecord((int) (jumpTime - camera.getRecordStartTime()) / 1000);
        return jumpTime;
    }

}
