package com.mm.android.playmodule;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.ChannelUuidUtils;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.playmodule.corridormode.CorridorPCRPlaybackFragment;
import com.mm.android.playmodule.fragment.MediaAlarmMessagePlaybackFragment;
import com.mm.android.playmodule.fragment.MediaCloudRecordSeekBarFragment;
import com.mm.android.playmodule.fragment.MediaDeviceRecordPlaybackFragment;
import com.mm.android.playmodule.fragment.MediaPublicCloudRecordPlaybackFragment;
import com.mm.android.playmodule.fragment.MediaLivePreviewFragment;
import com.mm.android.playmodule.fragment.MediaLocalFilePlaybackFragment;
import com.mm.android.playmodule.service.DeviceRecordService;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;

import java.util.Calendar;
import java.util.List;

/**
 * The play screen (route /playModule/activity/MediaPlayActivity). The extras choose what plays:
 * a clip on the phone with IS_LOCAL_FILE_PLAY_BACK, a cloud record (MediaPlayBackRecordItem) on its
 * day's time line with IS_RECORD_PLAY_BACK (an SD-card record, or a cloud record tapped in the record
 * list or time line, in its own playback), an alarm message (MESSAGE_INFO) with IS_MESSAGE_PLAY_BACK in the
 * alarm message playback, a pushed video message (with message_id) on its record's day, else the live view
 * of CHANNEL_UUID or CHANNEL_UUID_ARRAY. One cloud record of a corridor device (ability "Corridor") plays in
 * the one-window corridor playback.
 */
public class MediaPlayActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_module_fragment_container);
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
            if (extras.getBoolean("IS_MESSAGE_PLAY_BACK") && extras.getSerializable("MESSAGE_INFO") instanceof UniAlarmMessageInfo
                    && !extras.containsKey("message_id")) {
                // an alarm message of a list (alarm list, message detail, linkage messages): its own playback
                MediaAlarmMessagePlaybackFragment fragment = new MediaAlarmMessagePlaybackFragment();
                fragment.setArguments(extras);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
                return;
            }
            if (extras.getBoolean("IS_MESSAGE_PLAY_BACK") && extras.getSerializable("MESSAGE_INFO") instanceof UniAlarmMessageInfo) {
                openAlarmRecord(extras);
                return;
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.container, createFragment(extras)).commit();
        }
    }

    /**
     * An alarm plays the cloud record of its channel that holds the alarm's time, on that day's time
     * line; without one the time line opens on the channel.
     */
    private void openAlarmRecord(final Bundle extras) {
        final UniAlarmMessageInfo alarm = (UniAlarmMessageInfo) extras.getSerializable("MESSAGE_INFO");
        final String channelId = TextUtils.isEmpty(alarm.getChildId()) || "-1".equals(alarm.getChildId()) ? "0" : alarm.getChildId();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(alarm.getTime());
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        RecordQuery query = new RecordQuery();
        query.setDeviceSnCode(alarm.getDeviceId());
        query.setChannelIndex(Integer.parseInt(channelId));
        query.setEventType(RecordInfo.RecordEventType.CloudAll);
        query.setStartTime(day.getTimeInMillis());
        query.setEndTime(day.getTimeInMillis() + 24L * 3600 * 1000 - 1000);
        new DeviceRecordService().queryRecordList(query, null, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (msg.what == 1 && msg.obj instanceof List) {
                    for (Object item : (List<?>) msg.obj) {
                        RecordInfo record = item instanceof RecordInfo ? (RecordInfo) item : null;
                        if (record != null && record.getType() == RecordInfo.RecordType.PublicCloud
                                && record.getStartTime() <= alarm.getTime() && alarm.getTime() <= record.getEndTime()) {
                            extras.putSerializable("MediaPlayBackRecordItem", record);
                        }
                    }
                }
                getSupportFragmentManager().beginTransaction().replace(R.id.container,
                        recordFragment(new MediaCloudRecordSeekBarFragment(), extras, alarm.getDeviceId(), channelId)).commitAllowingStateLoss();
            }
        });
    }

    private Fragment createFragment(Bundle extras) {
        if (extras.getBoolean("IS_LOCAL_FILE_PLAY_BACK")) {
            return MediaLocalFilePlaybackFragment.newInstance(extras);
        }
        RecordInfo record = (RecordInfo) extras.getSerializable("MediaPlayBackRecordItem");
        if (extras.getBoolean("IS_RECORD_PLAY_BACK") && record != null && record.getType() == RecordInfo.RecordType.DeviceLocal) {
            // a record of the device's SD card, tapped in the record list (its neighbours in RecordSelectionHolder)
            return recordFragment(new MediaDeviceRecordPlaybackFragment(), extras, record.getDeviceSnCode(), record.getChannelIndex());
        }
        if (record != null && record.getType() == RecordInfo.RecordType.PublicCloud && (extras.getBoolean("IS_CONDENSED_ALARM_RECORD_PLAY_BACK")
                || extras.getBoolean("IS_RECORD_PLAY_BACK") && extras.containsKey("MediaPlayBackRecordPosition"))
                && ProviderLocator.getDeviceModuleHelperProvider().isCorridorDevice(ProviderLocator.getDeviceCacheManager().getDevice(record.getDeviceSnCode()))) {
            // one cloud record of a corridor device: the one-window corridor playback
            return recordFragment(new CorridorPCRPlaybackFragment(), extras, record.getDeviceSnCode(), record.getChannelIndex());
        }
        if (record != null && record.getType() == RecordInfo.RecordType.PublicCloud && (extras.getBoolean("IS_CONDENSED_ALARM_RECORD_PLAY_BACK")
                || extras.getBoolean("IS_RECORD_PLAY_BACK") && extras.containsKey("MediaPlayBackRecordPosition"))) {
            // one cloud record: tapped in the record list, or a condensed alarm record of the time line
            return recordFragment(new MediaPublicCloudRecordPlaybackFragment(), extras, record.getDeviceSnCode(), record.getChannelIndex());
        }
        if (extras.getBoolean("IS_RECORD_PLAY_BACK") && record != null && record.getType() == RecordInfo.RecordType.PublicCloud) {
            return recordFragment(new MediaCloudRecordSeekBarFragment(), extras, record.getDeviceSnCode(), record.getChannelIndex());
        }
        if (!extras.containsKey("CHANNEL_UUID") && extras.getString("device_id") != null) {
            // a device page opened by device and channel (DevicePlayLauncher, AppProvider.launchPage)
            extras.putString("CHANNEL_UUID", ChannelUuidUtils.buildUuid(extras.getString("device_id"), extras.getString("channel_id", "0")));
        }
        return MediaLivePreviewFragment.newInstance(extras);
    }

    /** A record playback gets the device and channel the record belongs to. */
    private static Fragment recordFragment(Fragment fragment, Bundle extras, String deviceId, String channelId) {
        if (!extras.containsKey("CHANNEL_INFO")) {
            extras.putSerializable("CHANNEL_INFO", ProviderLocator.getDeviceCacheManager().getChannel(deviceId, channelId));
        }
        if (!extras.containsKey("DEVICE_INFO")) {
            extras.putSerializable("DEVICE_INFO", ProviderLocator.getDeviceCacheManager().getDevice(deviceId));
        }
        fragment.setArguments(extras);
        return fragment;
    }
}
