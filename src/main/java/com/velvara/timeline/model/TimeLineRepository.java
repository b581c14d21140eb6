/*
 * Implements the playback service by running each remote call to the SaaS provider inside a
 * BaseCallbackTask bound to the caller's Handler. Each doBusiness body makes one provider call
 * with 15000 as its timeout argument and, when a handler was given, posts the result in obj of a
 * message with what 1. downloadRecord queries a record list, downloadRecordList deletes records,
 * queryRecordTimeline fetches the human alarm strategy, and setDeviceRecordSwitch clears
 * RecordIdCache for the device. The last five methods only forward to earlier ones.
 */
package com.velvara.timeline.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.base.BaseService;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BaseCallbackTask;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.HumanAlarmStrategyInfo;
import com.mm.android.unifiedapimodule.playback.PlaybackService;

import java.util.List;

public class TimeLineRepository extends BaseService implements PlaybackService {
    @Override
    public void downloadRecord(final String deviceSn, final String channelId, final long beginTime, final long endTime,
            final long findInfoTokenId, final int maxCount, final String streamType, final Handler callbackHandler) {
        new BaseCallbackTask(callbackHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // findInfoTokenId goes to the query unchanged; TimeLinePresenterImpl fills that
                // argument with the id of its last received record, or -1 for a first page.
                List<RecordInfo> list = ProviderLocator.getSaasProvider().queryRecordList(deviceSn, channelId,
                        beginTime, endTime, findInfoTokenId, maxCount, streamType, 15000);
                // Without a handler the result is not posted anywhere.
                if (callbackHandler != null) {
                    callbackHandler.obtainMessage(1, list).sendToTarget();
                }
            }
        };
    }

    @Override
    public void playRecord(final String deviceSn, final String channelId, final String recordId,
            final Handler callbackHandler) {
        new BaseCallbackTask(callbackHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                RecordInfo info = ProviderLocator.getSaasProvider().queryRecord(deviceSn, channelId, recordId, 15000);
                if (callbackHandler != null) {
                    callbackHandler.obtainMessage(1, info).sendToTarget();
                }
            }
        };
    }

    @Override
    public void setDeviceRecordSwitch(DHDevice device, boolean isOpen) {
        // Empties the record ids RecordIdCache holds for this device; nothing is sent to the SaaS
        // provider.
        RecordIdCache.getInstance().clearDevice(device);
    }

    @Override
    public void downloadRecordList(final String deviceSn, final String channelId, final List<RecordInfo> records,
            final Handler callbackHandler) {
        new BaseCallbackTask(callbackHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                // Deletes the given records on the device channel; obj is the Boolean result,
                // which the presenter's deleteRecords handler unboxes.
                boolean success = ProviderLocator.getSaasProvider().deleteRecords(deviceSn, channelId, records,
                        15000);
                if (callbackHandler != null) {
                    callbackHandler.obtainMessage(1, success).sendToTarget();
                }
            }
        };
    }

    @Override
    public void queryRecordTimeline(final String deviceSn, final String channelId, final Handler callbackHandler) {
        new BaseCallbackTask(callbackHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // Posts a HumanAlarmStrategyInfo, not a record list, as obj.
                HumanAlarmStrategyInfo strategyInfo = ProviderLocator.getSaasProvider()
                        .queryHumanAlarmStrategy(deviceSn, channelId, 15000);
                if (callbackHandler != null) {
                    callbackHandler.obtainMessage(1, strategyInfo).sendToTarget();
                }
            }
        };
    }

    @Override
    public void openPlayback(Activity activity, Bundle bundle) {
        // Each check below returns silently, so a missing bundle, an empty device or channel id,
        // or a device or channel absent from the device cache opens nothing and reports nothing.
        if (bundle == null) {
            return;
        }
        String deviceId = bundle.getString("device_id");
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
        if (device == null) {
            return;
        }
        String channelId = bundle.getString("channel_id");
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        DHChannel channel = ProviderLocator.getDeviceCacheManager().getChannel(deviceId, channelId);
        if (channel == null) {
            return;
        }
        // The whole bundle is forwarded as extras; Bundle.getInt returns 0 when request_code is
        // absent.
        ARouter.getInstance().build("/TimeLineModule/activity/TimeLineListActivity").with(bundle).navigation(activity,
                bundle.getInt("request_code"));
    }

    /**
     * Passes the raw list through unchanged; the posted obj is the boolean from deleteRecordsByIds.
     */
    @Override
    public void deleteRecords(final List records, final Handler callbackHandler) {
        new BaseCallbackTask(callbackHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean result = ProviderLocator.getSaasProvider().deleteRecordsByIds(records, 15000);
                if (callbackHandler != null) {
                    callbackHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    // The names other modules call these services by.

    @Override
    public void queryHumanAlarmStrategy(String deviceId, String channelId, Handler humanStrategyCallback) {
        // Forwards to queryRecordTimeline, so the handler receives a HumanAlarmStrategyInfo.
        queryRecordTimeline(deviceId, channelId, humanStrategyCallback);
    }

    @Override
    public void queryAlarmRecord(String deviceId, String childId, String token, Handler recordInfoCallback) {
        // The token is used as the record id for the single-record query.
        playRecord(deviceId, childId, token, recordInfoCallback);
    }

    @Override
    public void openHumanStrategySetting(Activity activity, Bundle bundle) {
        // Opens the timeline list screen through openPlayback, with the same checks.
        openPlayback(activity, bundle);
    }

    @Override
    public void refreshTimeLine(DHDevice device, boolean enabled) {
        // Clears the device's cached record ids through setDeviceRecordSwitch.
        setDeviceRecordSwitch(device, enabled);
    }

    @Override
    public void deleteCloudRecords(List<RecordInfo> deleteList, Handler handler) {
        // Uses the id-based delete in deleteRecords, not the per-channel delete in
        // downloadRecordList.
        deleteRecords(deleteList, handler);
    }
}
