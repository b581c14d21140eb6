/*
 * Names of the events sent to the report server, one enum constant per event kind.
 */
package com.mm.android.mobilecommon.jjevent.bean;

/** Names of the reported events. */
public class EventBean {
    public enum EventType {
        gs_launch,
        BlueConnectData1,
        AndroidLightData,
        AndroidSirenData,
        AndroidPlayData,
        AndroidPauseData,
        AndroidPlaySpeedData,
        AndroidStreamData,
        AndroidPtzControlData,
        AndroidReplayData,
        AndroidRecordingData,
        AndroidRecordingResult,
        AndroidTalkData,
        AndroidHorizontalScreenData,
        AndroidScreenshotData,
        AndroidVideoFloatWindowData,
        AndroidAllRecordData,
        AndroidCloudRecordData,
        AndroidHistoryRecordData,
        AndroidLocalRecordData,
        AndroidPtzData,
        AndroidDesktopShortCutData,
        AndroidValueAddServiceData,
        /**
         * The name reported for each event is the constant's own spelling, since type is set from
         * name(), so renaming a constant changes the name the server receives.
         */
        AndroidPlayerResult;

        /** The name the report server knows the event by. */
        public final String type = name();
    }
}
