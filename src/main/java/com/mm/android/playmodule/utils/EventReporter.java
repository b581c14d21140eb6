/*
 * Builds analytics event records for playback, recording, device-control and shortcut actions and
 * hands each one to P2pLogger as a "V3" event. Every report method follows the same sequence:
 * create a fresh data bean, copy in the caller's scene, event and log ids, and stamp it with the
 * current time, the signed-in user's country and id from ProviderLocator's user provider and, for
 * channel-based events, the channel's device and channel ids plus the network label from
 * networkTypeName. The method then writes the bean's text to LogUtils and passes that same text to
 * P2pLogger.logEvent. The class keeps no state, so calls can come in any order and nothing carries
 * from one report to the next.
 */
package com.mm.android.playmodule.utils;

import android.content.Context;

import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.jjevent.P2pLogger;
import com.mm.android.mobilecommon.jjevent.bean.AndroidAllRecordData;
import com.mm.android.mobilecommon.jjevent.bean.AndroidCloudRecordData;
import com.mm.android.mobilecommon.jjevent.bean.AndroidDesktopShortCutData;
import com.mm.android.mobilecommon.jjevent.bean.AndroidHistoryRecordData;
import com.mm.android.mobilecommon.jjevent.bean.AndroidHorizontalScreenData;
import com.mm.android.mobilecommon.jjevent.bean.AndroidLightData;
import com.mm.android.mobilecommon.jjevent.bean.AndroidLocalRecordData;
import com.mm.android.mobilecommon.jjevent.bean.AndroidPauseData;
import com.mm.android.mobilecommon.jjevent.bean.AndroidPlayData;
import com.mm.android.mobilecommon.jjevent.bean.AndroidPlaySpeedData;
import com.mm.android.mobilecommon.jjevent.bean.AndroidPtzControlData;
import com.mm.android.mobilecommon.jjevent.bean.AndroidPtzData;
import com.mm.android.mobilecommon.jjevent.bean.AndroidRecordingData;
import com.mm.android.mobilecommon.jjevent.bean.AndroidReplayData;
import com.mm.android.mobilecommon.jjevent.bean.AndroidScreenshotData;
import com.mm.android.mobilecommon.jjevent.bean.AndroidSirenData;
import com.mm.android.mobilecommon.jjevent.bean.AndroidStreamData;
import com.mm.android.mobilecommon.jjevent.bean.AndroidTalkData;
import com.mm.android.mobilecommon.jjevent.bean.AndroidValueAddServiceData;
import com.mm.android.mobilecommon.jjevent.bean.AndroidVideoFloatWindowData;
import com.mm.android.mobilecommon.jjevent.bean.EventBean;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * Only static helpers, no fields; each call builds and sends its own bean, so two reports never
 * share or overwrite data.
 */
public class EventReporter {

    // Maps the network type to the label used in the event reports.
    public static String networkTypeName(NetworkUtils.NetworkType networkType) {
        // A null type, which callers may get when there is no connection, maps to the same
        // "notreachable" label as the final fallback.
        if (networkType == null) {
            return "notreachable";
        } else if (NetworkUtils.NetworkType.NETWORK_2G == networkType) {
            return "2g";
        } else if (NetworkUtils.NetworkType.NETWORK_3G == networkType) {
            return "3g";
        } else if (NetworkUtils.NetworkType.NETWORK_4G == networkType) {
            return "4g";
        } else if (NetworkUtils.NetworkType.NETWORK_5G == networkType) {
            return "5g";
        } else if (NetworkUtils.NetworkType.NETWORK_WIFI == networkType) {
            return "wifi";
        } else if (NetworkUtils.NetworkType.NETWORK_UNKNOWN == networkType) {
            return "unknown";
        }
        // Any enum value not matched above, such as a constant added to NetworkType later, also
        // ends up as "notreachable" rather than "unknown"; only NETWORK_UNKNOWN itself gives
        // "unknown".
        return "notreachable";
    }

    /**
     * Reports a light action on a channel with its result string, attribute and duration; channel
     * must be non-null because its device and channel ids are read directly.
     */
    public static void reportLight(String res, DHChannel channel, String scId, String evId, String logId, String cost, String attribute, int duration, Context mContext) {
        AndroidLightData androidLightData = new AndroidLightData();
        androidLightData.scId = scId;
        androidLightData.evId = evId;
        androidLightData.logId = logId;
        // The timestamp is read separately from the two times passed to logEvent below, so the
        // three values can differ by a millisecond or so when the clock ticks between calls.
        androidLightData.timestamp = String.valueOf(System.currentTimeMillis());
        // Country and user id come from the globally located user provider, so it must be
        // available before any report is sent.
        androidLightData.country = ProviderLocator.getUserProvider().getCountry();
        // A null channel throws NullPointerException here, before anything is logged or sent.
        androidLightData.did = channel.getDeviceId();
        androidLightData.cid = String.valueOf(channel.getChannelId());
        // Reads the current network type at report time and turns it into a label, e.g. a Wi-Fi
        // connection gives "wifi" and a missing connection gives "notreachable".
        androidLightData.net = EventReporter.networkTypeName(NetworkUtils.getNetworkType());
        androidLightData.userId = String.valueOf(ProviderLocator.getUserProvider().getUserId());
        androidLightData.attribute = attribute;
        // The bean's cost is filled from the int duration argument, so for this event the measured
        // time travels as a number rather than as a string.
        androidLightData.cost = duration;
        androidLightData.res = res;
        // Writes the full bean text to the local log under the tag shared by every reporter in
        // this class, before the event is handed on.
        LogUtils.log("225650", "AndroidLightData...." + androidLightData.toString());
        // The event type constant selects the record kind; start and end times are both "now", and
        // the bean text is the payload sent with the "V3" format label.
        P2pLogger.logEvent(EventBean.EventType.AndroidLightData.type, System.currentTimeMillis(), System.currentTimeMillis(), androidLightData.toString(), "V3");

    }

    /**
     * Siren counterpart of reportLight: the same fields, with the duration again copied into cost
     * and the result and attribute set after it.
     */
    public static void reportSiren(String res, DHChannel channel, String scId, String evId, String logId, String cost, String attribute, int duration, Context mContext) {
        AndroidSirenData androidSirenData = new AndroidSirenData();
        androidSirenData.scId = scId;
        androidSirenData.evId = evId;
        androidSirenData.logId = logId;
        androidSirenData.timestamp = String.valueOf(System.currentTimeMillis());
        androidSirenData.country = ProviderLocator.getUserProvider().getCountry();
        androidSirenData.did = channel.getDeviceId();
        androidSirenData.cid = String.valueOf(channel.getChannelId());
        androidSirenData.net = EventReporter.networkTypeName(NetworkUtils.getNetworkType());
        androidSirenData.userId = String.valueOf(ProviderLocator.getUserProvider().getUserId());
        // The int duration becomes the bean's cost, as in reportLight.
        androidSirenData.cost = duration;
        androidSirenData.res = res;
        androidSirenData.attribute = attribute;
        LogUtils.log("225650", "AndroidSirenData...." + androidSirenData.toString());
        P2pLogger.logEvent(EventBean.EventType.AndroidSirenData.type, System.currentTimeMillis(), System.currentTimeMillis(), androidSirenData.toString(), "V3");

    }

    /**
     * Reports a play action for a channel with an attribute; unlike light and siren, no result or
     * cost is written into the bean.
     */
    public static void reportPlay(DHChannel channel, String scId, String evId, String logId, String cost, String attribute, Context mContext) {
        AndroidPlayData androidPlayData = new AndroidPlayData();
        androidPlayData.scId = scId;
        androidPlayData.evId = evId;
        androidPlayData.logId = logId;
        androidPlayData.timestamp = String.valueOf(System.currentTimeMillis());
        androidPlayData.country = ProviderLocator.getUserProvider().getCountry();
        androidPlayData.did = channel.getDeviceId();
        androidPlayData.cid = String.valueOf(channel.getChannelId());
        androidPlayData.net = EventReporter.networkTypeName(NetworkUtils.getNetworkType());
        androidPlayData.userId = String.valueOf(ProviderLocator.getUserProvider().getUserId());
        androidPlayData.attribute = attribute;
        // Local log line first, then the event, so the device log shows the payload even if the
        // event logger does nothing with it.
        LogUtils.log("225650", "AndroidPlayData ..." + androidPlayData.toString());
        P2pLogger.logEvent(EventBean.EventType.AndroidPlayData.type, System.currentTimeMillis(), System.currentTimeMillis(), androidPlayData.toString(), "V3");

    }

    /**
     * Builds a pause record; the local variable is named androidPlayData but holds an
     * AndroidPauseData, and only the attribute is added beyond the common fields.
     */
    public static void reportPause(DHChannel channel, String scId, String evId, String logId, String cost, String attribute, Context mContext) {
        AndroidPauseData androidPlayData = new AndroidPauseData();
        androidPlayData.scId = scId;
        androidPlayData.evId = evId;
        androidPlayData.logId = logId;
        androidPlayData.timestamp = String.valueOf(System.currentTimeMillis());
        androidPlayData.country = ProviderLocator.getUserProvider().getCountry();
        androidPlayData.did = channel.getDeviceId();
        androidPlayData.cid = String.valueOf(channel.getChannelId());
        androidPlayData.net = EventReporter.networkTypeName(NetworkUtils.getNetworkType());
        androidPlayData.userId = String.valueOf(ProviderLocator.getUserProvider().getUserId());
        androidPlayData.attribute = attribute;
        LogUtils.log("225650", "AndroidPauseData ..." + androidPlayData.toString());
        // Logged under the pause event type, not the play type, even though it follows the play
        // method's layout.
        P2pLogger.logEvent(EventBean.EventType.AndroidPauseData.type, System.currentTimeMillis(), System.currentTimeMillis(), androidPlayData.toString(), "V3");

    }

    /**
     * Reports a playback speed change; the rt string is copied straight into the bean, so the
     * caller decides its format.
     */
    public static void reportPlaySpeed(DHChannel channel, String scId, String evId, String logId, String cost, String rt, Context mContext) {
        AndroidPlaySpeedData androidPlaySpeedData = new AndroidPlaySpeedData();
        androidPlaySpeedData.scId = scId;
        androidPlaySpeedData.evId = evId;
        androidPlaySpeedData.logId = logId;
        androidPlaySpeedData.timestamp = String.valueOf(System.currentTimeMillis());
        androidPlaySpeedData.country = ProviderLocator.getUserProvider().getCountry();
        androidPlaySpeedData.did = channel.getDeviceId();
        androidPlaySpeedData.cid = String.valueOf(channel.getChannelId());
        androidPlaySpeedData.net = EventReporter.networkTypeName(NetworkUtils.getNetworkType());
        androidPlaySpeedData.userId = String.valueOf(ProviderLocator.getUserProvider().getUserId());
        // rt takes the slot that the attribute fills in the other channel reports.
        androidPlaySpeedData.rt = rt;
        LogUtils.log("225650", "AndroidPlaySpeedData........." + androidPlaySpeedData.toString());
        P2pLogger.logEvent(EventBean.EventType.AndroidPlaySpeedData.type, System.currentTimeMillis(), System.currentTimeMillis(), androidPlaySpeedData.toString(), "V3");

    }

    /**
     * Reports a stream event with a result and a stream type string, both passed through
     * unchanged.
     */
    public static void reportStream(String res, DHChannel channel, String scId, String evId, String logId, String cost, String type, Context mContext) {
        AndroidStreamData androidStreamData = new AndroidStreamData();
        androidStreamData.scId = scId;
        androidStreamData.evId = evId;
        androidStreamData.logId = logId;
        androidStreamData.timestamp = String.valueOf(System.currentTimeMillis());
        androidStreamData.country = ProviderLocator.getUserProvider().getCountry();
        androidStreamData.did = channel.getDeviceId();
        androidStreamData.cid = String.valueOf(channel.getChannelId());
        androidStreamData.net = EventReporter.networkTypeName(NetworkUtils.getNetworkType());
        androidStreamData.userId = String.valueOf(ProviderLocator.getUserProvider().getUserId());
        // type here is the caller's stream type; the event kind is set separately by the constant
        // in logEvent.
        androidStreamData.type = type;
        androidStreamData.res = res;
        LogUtils.log("225650", "AndroidStreamData...." + androidStreamData.toString());
        P2pLogger.logEvent(EventBean.EventType.AndroidStreamData.type, System.currentTimeMillis(), System.currentTimeMillis(), androidStreamData.toString(), "V3");

    }

    /**
     * Reports a PTZ control result with the caller's cost string; no network label is set on this
     * bean, unlike most channel-based reports.
     */
    public static void reportPtzControl(String res, DHChannel channel, String scId, String evId, String logId, String attribute, String cost, Context mContext) {
        AndroidPtzControlData androidPtzControlData = new AndroidPtzControlData();
        androidPtzControlData.scId = scId;
        androidPtzControlData.evId = evId;
        androidPtzControlData.logId = logId;
        androidPtzControlData.timestamp = String.valueOf(System.currentTimeMillis());
        androidPtzControlData.country = ProviderLocator.getUserProvider().getCountry();
        androidPtzControlData.did = channel.getDeviceId();
        androidPtzControlData.cid = String.valueOf(channel.getChannelId());
        androidPtzControlData.userId = String.valueOf(ProviderLocator.getUserProvider().getUserId());
        androidPtzControlData.res = res;
        // cost is copied as given, so the caller must format it; the attribute argument is not
        // written into the bean.
        androidPtzControlData.cost = cost;
        LogUtils.log("225650", "AndroidPtzControlData ..." + androidPtzControlData.toString());
        // Logged under the same event type that reportPtz uses, so both methods produce records of
        // one kind with different payloads.
        P2pLogger.logEvent(EventBean.EventType.AndroidPtzData.type, System.currentTimeMillis(), System.currentTimeMillis(), androidPtzControlData.toString(), "V3");

    }

    /**
     * Reports a replay action; same common fields plus the attribute, nothing else.
     */
    public static void reportReplay(DHChannel channel, String scId, String evId, String logId, String cost, String attribute, Context mContext) {
        AndroidReplayData androidReplayData = new AndroidReplayData();
        androidReplayData.scId = scId;
        androidReplayData.evId = evId;
        androidReplayData.logId = logId;
        androidReplayData.timestamp = String.valueOf(System.currentTimeMillis());
        androidReplayData.country = ProviderLocator.getUserProvider().getCountry();
        androidReplayData.did = channel.getDeviceId();
        androidReplayData.cid = String.valueOf(channel.getChannelId());
        androidReplayData.net = EventReporter.networkTypeName(NetworkUtils.getNetworkType());
        androidReplayData.userId = String.valueOf(ProviderLocator.getUserProvider().getUserId());
        androidReplayData.attribute = attribute;
        // Log label and event type both name the replay record, which keeps local logs and sent
        // events easy to match.
        LogUtils.log("225650", "AndroidReplayData...." + androidReplayData.toString());
        P2pLogger.logEvent(EventBean.EventType.AndroidReplayData.type, System.currentTimeMillis(), System.currentTimeMillis(), androidReplayData.toString(), "V3");

    }

    /**
     * Reports a recording action with an attribute on top of the common channel fields.
     */
    public static void reportRecording(DHChannel channel, String scId, String evId, String logId, String cost, String attribute, Context mContext) {
        AndroidRecordingData androidRecordingData = new AndroidRecordingData();
        androidRecordingData.scId = scId;
        androidRecordingData.evId = evId;
        androidRecordingData.logId = logId;
        androidRecordingData.timestamp = String.valueOf(System.currentTimeMillis());
        androidRecordingData.country = ProviderLocator.getUserProvider().getCountry();
        androidRecordingData.did = channel.getDeviceId();
        androidRecordingData.cid = String.valueOf(channel.getChannelId());
        androidRecordingData.net = EventReporter.networkTypeName(NetworkUtils.getNetworkType());
        androidRecordingData.userId = String.valueOf(ProviderLocator.getUserProvider().getUserId());
        androidRecordingData.attribute = attribute;
        LogUtils.log("225650", "AndroidRecordingData...." + androidRecordingData.toString());
        // Sent under the AndroidRecordingResult type, whose name differs from the bean class, so
        // search for that constant when tracing these events.
        P2pLogger.logEvent(EventBean.EventType.AndroidRecordingResult.type, System.currentTimeMillis(), System.currentTimeMillis(), androidRecordingData.toString(), "V3");

    }

    /**
     * Reports a talk action; same layout as reportPlay, with the attribute as the only extra
     * field.
     */
    public static void reportTalk(DHChannel channel, String scId, String evId, String logId, String cost, String attribute, Context mContext) {
        AndroidTalkData androidTalkData = new AndroidTalkData();
        androidTalkData.scId = scId;
        androidTalkData.evId = evId;
        androidTalkData.logId = logId;
        androidTalkData.timestamp = String.valueOf(System.currentTimeMillis());
        androidTalkData.country = ProviderLocator.getUserProvider().getCountry();
        androidTalkData.did = channel.getDeviceId();
        androidTalkData.cid = String.valueOf(channel.getChannelId());
        androidTalkData.net = EventReporter.networkTypeName(NetworkUtils.getNetworkType());
        androidTalkData.userId = String.valueOf(ProviderLocator.getUserProvider().getUserId());
        androidTalkData.attribute = attribute;
        LogUtils.log("225650", "AndroidTalkData...." + androidTalkData.toString());
        P2pLogger.logEvent(EventBean.EventType.AndroidTalkData.type, System.currentTimeMillis(), System.currentTimeMillis(), androidTalkData.toString(), "V3");

    }

    /**
     * Reports a horizontal-screen action with the caller's attribute and the usual channel and
     * network fields.
     */
    public static void reportHorizontalScreen(DHChannel channel, String scId, String evId, String logId, String cost, String attribute, Context mContext) {
        AndroidHorizontalScreenData androidHorizontalScreenData = new AndroidHorizontalScreenData();
        androidHorizontalScreenData.scId = scId;
        androidHorizontalScreenData.evId = evId;
        androidHorizontalScreenData.logId = logId;
        androidHorizontalScreenData.timestamp = String.valueOf(System.currentTimeMillis());
        androidHorizontalScreenData.country = ProviderLocator.getUserProvider().getCountry();
        androidHorizontalScreenData.did = channel.getDeviceId();
        androidHorizontalScreenData.cid = String.valueOf(channel.getChannelId());
        androidHorizontalScreenData.net = EventReporter.networkTypeName(NetworkUtils.getNetworkType());
        androidHorizontalScreenData.userId = String.valueOf(ProviderLocator.getUserProvider().getUserId());
        androidHorizontalScreenData.attribute = attribute;
        LogUtils.log("225650", "AndroidHorizontalScreenData...." + androidHorizontalScreenData.toString());
        P2pLogger.logEvent(EventBean.EventType.AndroidHorizontalScreenData.type, System.currentTimeMillis(), System.currentTimeMillis(), androidHorizontalScreenData.toString(), "V3");

    }

    /**
     * Reports a screenshot action; the bean is filled in the same order as the other
     * attribute-based reports.
     */
    public static void reportScreenshot(DHChannel channel, String scId, String evId, String logId, String cost, String attribute, Context mContext) {
        AndroidScreenshotData androidScreenshotData = new AndroidScreenshotData();
        androidScreenshotData.scId = scId;
        androidScreenshotData.evId = evId;
        androidScreenshotData.logId = logId;
        androidScreenshotData.timestamp = String.valueOf(System.currentTimeMillis());
        androidScreenshotData.country = ProviderLocator.getUserProvider().getCountry();
        androidScreenshotData.did = channel.getDeviceId();
        androidScreenshotData.cid = String.valueOf(channel.getChannelId());
        androidScreenshotData.net = EventReporter.networkTypeName(NetworkUtils.getNetworkType());
        androidScreenshotData.userId = String.valueOf(ProviderLocator.getUserProvider().getUserId());
        androidScreenshotData.attribute = attribute;
        LogUtils.log("225650", "AndroidScreenshotData...." + androidScreenshotData.toString());
        P2pLogger.logEvent(EventBean.EventType.AndroidScreenshotData.type, System.currentTimeMillis(), System.currentTimeMillis(), androidScreenshotData.toString(), "V3");

    }

    /**
     * Reports a floating video window action without a DHChannel: the device id comes in as a
     * plain string and no channel id or network label is set.
     */
    public static void reportVideoFloatWindow(String scId, String did, String attribute, String evId, String logId) {
        AndroidVideoFloatWindowData androidVideoFloatWindowData = new AndroidVideoFloatWindowData();
        androidVideoFloatWindowData.scId = scId;
        androidVideoFloatWindowData.evId = evId;
        androidVideoFloatWindowData.logId = logId;
        // The attribute argument is stored in dModel, because this bean has no attribute field set
        // here.
        androidVideoFloatWindowData.dModel = attribute;
        androidVideoFloatWindowData.did = did;
        androidVideoFloatWindowData.timestamp = String.valueOf(System.currentTimeMillis());
        // Takes getCountryCode rather than getCountry, unlike every other report, so this record's
        // country value can have a different form.
        androidVideoFloatWindowData.country = ProviderLocator.getUserProvider().getCountryCode();
        androidVideoFloatWindowData.userId = String.valueOf(ProviderLocator.getUserProvider().getUserId());
        LogUtils.log("225650", "AndroidVideoFloatWindowData ..." + androidVideoFloatWindowData.toString());
        P2pLogger.logEvent(EventBean.EventType.AndroidVideoFloatWindowData.type, System.currentTimeMillis(), System.currentTimeMillis(), androidVideoFloatWindowData.toString(), "V3");

    }

    /**
     * Reports an all-records query result; the fields are assigned in a different order from the
     * siblings, which changes nothing since they are only read when toString runs.
     */
    public static void reportAllRecord(DHChannel channel, String scId, String evId, String logId, String cost, String res, Context mContext) {
        AndroidAllRecordData androidAllRecordData = new AndroidAllRecordData();
        androidAllRecordData.scId = scId;
        androidAllRecordData.evId = evId;
        androidAllRecordData.logId = logId;
        androidAllRecordData.country = ProviderLocator.getUserProvider().getCountry();
        androidAllRecordData.timestamp = String.valueOf(System.currentTimeMillis());
        androidAllRecordData.userId = String.valueOf(ProviderLocator.getUserProvider().getUserId());
        androidAllRecordData.did = channel.getDeviceId();
        androidAllRecordData.cid = String.valueOf(channel.getChannelId());
        androidAllRecordData.net = EventReporter.networkTypeName(NetworkUtils.getNetworkType());
        // res is the only event-specific field; the caller's cost string is not copied.
        androidAllRecordData.res = res;
        LogUtils.log("225650", "AndroidAllRecordData ...." + androidAllRecordData.toString());
        P2pLogger.logEvent(EventBean.EventType.AndroidAllRecordData.type, System.currentTimeMillis(), System.currentTimeMillis(), androidAllRecordData.toString(), "V3");

    }

    /**
     * Reports a cloud-record result using the same field set as reportAllRecord.
     */
    public static void reportCloudRecord(DHChannel channel, String scId, String evId, String logId, String cost, String res, Context mContext) {
        AndroidCloudRecordData androidCloudRecordData = new AndroidCloudRecordData();
        androidCloudRecordData.scId = scId;
        androidCloudRecordData.evId = evId;
        androidCloudRecordData.logId = logId;
        androidCloudRecordData.timestamp = String.valueOf(System.currentTimeMillis());
        androidCloudRecordData.country = ProviderLocator.getUserProvider().getCountry();
        androidCloudRecordData.did = channel.getDeviceId();
        androidCloudRecordData.cid = String.valueOf(channel.getChannelId());
        androidCloudRecordData.net = EventReporter.networkTypeName(NetworkUtils.getNetworkType());
        androidCloudRecordData.userId = String.valueOf(ProviderLocator.getUserProvider().getUserId());
        androidCloudRecordData.res = res;
        LogUtils.log("225650", "AndroidCloudRecordData ...." + androidCloudRecordData.toString());
        P2pLogger.logEvent(EventBean.EventType.AndroidCloudRecordData.type, System.currentTimeMillis(), System.currentTimeMillis(), androidCloudRecordData.toString(), "V3");

    }

    /**
     * Reports a history-record result; layout matches reportCloudRecord, with only the bean and
     * event type changed.
     */
    public static void reportHistoryRecord(DHChannel channel, String scId, String evId, String logId, String cost, String res, Context mContext) {
        AndroidHistoryRecordData androidHistoryRecordData = new AndroidHistoryRecordData();
        androidHistoryRecordData.scId = scId;
        androidHistoryRecordData.evId = evId;
        androidHistoryRecordData.logId = logId;
        androidHistoryRecordData.timestamp = String.valueOf(System.currentTimeMillis());
        androidHistoryRecordData.country = ProviderLocator.getUserProvider().getCountry();
        androidHistoryRecordData.did = channel.getDeviceId();
        androidHistoryRecordData.cid = String.valueOf(channel.getChannelId());
        androidHistoryRecordData.net = EventReporter.networkTypeName(NetworkUtils.getNetworkType());
        androidHistoryRecordData.userId = String.valueOf(ProviderLocator.getUserProvider().getUserId());
        androidHistoryRecordData.res = res;
        LogUtils.log("225650", "AndroidHistoryRecordData...." + androidHistoryRecordData.toString());
        P2pLogger.logEvent(EventBean.EventType.AndroidHistoryRecordData.type, System.currentTimeMillis(), System.currentTimeMillis(), androidHistoryRecordData.toString(), "V3");

    }

    /**
     * Reports a local-record result; res comes first in the parameter list here, unlike the other
     * record reports, so check argument order at call sites.
     */
    public static void reportLocalRecord(String res, DHChannel channel, String scId, String evId, String logId, String cost, Context mContext) {
        AndroidLocalRecordData androidLocalRecordData = new AndroidLocalRecordData();
        androidLocalRecordData.scId = scId;
        androidLocalRecordData.evId = evId;
        androidLocalRecordData.logId = logId;
        androidLocalRecordData.timestamp = String.valueOf(System.currentTimeMillis());
        androidLocalRecordData.country = ProviderLocator.getUserProvider().getCountry();
        androidLocalRecordData.did = channel.getDeviceId();
        androidLocalRecordData.cid = String.valueOf(channel.getChannelId());
        androidLocalRecordData.net = EventReporter.networkTypeName(NetworkUtils.getNetworkType());
        androidLocalRecordData.userId = String.valueOf(ProviderLocator.getUserProvider().getUserId());
        androidLocalRecordData.res = res;
        LogUtils.log("225650", "AndroidLocalRecordData...." + androidLocalRecordData.toString());
        P2pLogger.logEvent(EventBean.EventType.AndroidLocalRecordData.type, System.currentTimeMillis(), System.currentTimeMillis(), androidLocalRecordData.toString(), "V3");

    }

    /**
     * Reports a PTZ use with the caller's cost; as in reportPtzControl, no network label is set,
     * and the variable named androidPlayData holds an AndroidPtzData.
     */
    public static void reportPtz(DHChannel channel, String scId, String evId, String logId, String attribute, String cost, Context mContext) {
        AndroidPtzData androidPlayData = new AndroidPtzData();
        androidPlayData.scId = scId;
        androidPlayData.evId = evId;
        androidPlayData.logId = logId;
        // cost is set before the common fields here, but nothing reads the bean until toString, so
        // the order has no effect.
        androidPlayData.cost = cost;
        androidPlayData.timestamp = String.valueOf(System.currentTimeMillis());
        androidPlayData.country = ProviderLocator.getUserProvider().getCountry();
        androidPlayData.did = channel.getDeviceId();
        androidPlayData.cid = String.valueOf(channel.getChannelId());
        androidPlayData.userId = String.valueOf(ProviderLocator.getUserProvider().getUserId());
        LogUtils.log("225650", "AndroidPtzData ..." + androidPlayData.toString());
        P2pLogger.logEvent(EventBean.EventType.AndroidPtzData.type, System.currentTimeMillis(), System.currentTimeMillis(), androidPlayData.toString(), "V3");

    }

    /**
     * Reports a desktop shortcut action from a device id string; with no channel there is no
     * channel id or network label.
     */
    public static void reportDesktopShortCut(String scId, String did, String evId, String logId) {
        AndroidDesktopShortCutData androidDesktopShortCut = new AndroidDesktopShortCutData();
        androidDesktopShortCut.scId = scId;
        androidDesktopShortCut.evId = evId;
        androidDesktopShortCut.logId = logId;
        androidDesktopShortCut.did = did;
        androidDesktopShortCut.timestamp = String.valueOf(System.currentTimeMillis());
        // Uses getCountry, unlike reportVideoFloatWindow, which also has no channel but reads the
        // country code.
        androidDesktopShortCut.country = ProviderLocator.getUserProvider().getCountry();
        androidDesktopShortCut.userId = String.valueOf(ProviderLocator.getUserProvider().getUserId());
        LogUtils.log("225650", "AndroidDesktopShortCutData ..." + androidDesktopShortCut.toString());
        P2pLogger.logEvent(EventBean.EventType.AndroidDesktopShortCutData.type, System.currentTimeMillis(), System.currentTimeMillis(), androidDesktopShortCut.toString(), "V3");

    }

    /**
     * Reports a value-added service event carrying only ids, time, country and user id; note that
     * evId comes before scId in this signature.
     */
    public static void reportValueAddService(String evId, String scId, String logId) {
        // The variable name comes from the shortcut report, but it holds an
        // AndroidValueAddServiceData.
        AndroidValueAddServiceData androidDesktopShortCut = new AndroidValueAddServiceData();
        androidDesktopShortCut.logId = logId;
        androidDesktopShortCut.evId = evId;
        androidDesktopShortCut.scId = scId;
        androidDesktopShortCut.timestamp = String.valueOf(System.currentTimeMillis());
        androidDesktopShortCut.country = ProviderLocator.getUserProvider().getCountry();
        androidDesktopShortCut.userId = String.valueOf(ProviderLocator.getUserProvider().getUserId());
        // The local log label differs from the bean name, so search for this text, not the class
        // name, when looking for these lines.
        LogUtils.log("225650", "eventValueAddServiceLogReport ..." + androidDesktopShortCut.toString());
        // Sent under the value-added service event type, with the same time and "V3" arguments as
        // every other report.
        P2pLogger.logEvent(EventBean.EventType.AndroidValueAddServiceData.type, System.currentTimeMillis(), System.currentTimeMillis(), androidDesktopShortCut.toString(), "V3");

    }

}
