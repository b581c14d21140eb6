package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.eventbus.event.CellularDownloadEvent;
import com.mm.android.mobilecommon.eventbus.event.LogoutEvent;
import com.mm.android.mobilecommon.eventbus.event.RemoveCloudCacheEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

/**
 * App-wide notices: a session end (LogoutEvent with its code: 2027 single sign-on, -1 a reason text,
 * -2 log out now), a network change (CellularDownloadEvent), a camera cover switched on a device
 * (the DEVICE_CAMERA_CLOSE_STATE_CHANGE broadcast) and the day whose records were deleted.
 */
public class CalendarUtils {
    public static final String ACTION_CAMERA_CLOSE_STATE = "DEVICE_CAMERA_CLOSE_STATE_CHANGE";
    private static Calendar removedRecordCalendar;

    // ---- session end ----

    public static void handleErrorCode(int code) {
        EventBus.getDefault().post(new LogoutEvent(code, ""));
    }

    /** A code carried as text is sent as -1 with the text as reason. */
    public static void handleErrorCode(String code) {
        EventBus.getDefault().post(new LogoutEvent(-1, code));
    }

    public static void report(int code) { handleErrorCode(code); }
    public static void notifyOperation(int code) { handleErrorCode(code); }
    public static void update(int code) { handleErrorCode(code); }
    public static void setState(int code) { handleErrorCode(code); }

    public static void showErrorToast(int code) {
        Context c = AppContexts.get();
        Toast.makeText(c, c.getString(ErrorMessageUtil.getErrorResId(code)), Toast.LENGTH_SHORT).show();
    }

    // ---- network ----

    /** Connected or not, with the new connection type (e.g. "WIFI") and the one before. */
    public static void reportNetworkChange(boolean connected, String previousType, String newType) {
        EventBus.getDefault().post(new CellularDownloadEvent(connected, newType, previousType));
    }

    // ---- camera cover ----

    public static void updateCameraClosed(String sn, int channelIndex, boolean closed, Context context) {
        Intent intent = new Intent(ACTION_CAMERA_CLOSE_STATE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("sncode", sn);
        intent.putExtra("channel_index", channelIndex);
        intent.putExtra("CAMERA_CLOSE_STATE", closed);
        context.sendBroadcast(intent);
    }

    // ---- deleted records ----

    public static synchronized void setRemovedRecordCalendar(Calendar calendar) {
        removedRecordCalendar = calendar;
    }

    /** Keeps the day and has the cloud record lists load it again without the deleted records. */
    public static void notifyRecordsDeleted(Calendar calendar) {
        setRemovedRecordCalendar(calendar);
        EventBus.getDefault().post(new RemoveCloudCacheEvent());
    }

    /** The day whose records were last deleted, taken once (null when none). */
    public static synchronized Calendar takeRemovedRecordCalendar() {
        Calendar c = removedRecordCalendar;
        removedRecordCalendar = null;
        return c;
    }
}
