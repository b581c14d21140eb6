/*
 * Lets one implementation serve several windows by branching on the index. Events cover start and
 * result, stream data and time, file range, recording stop, resolution, faults, and analysis or
 * IVS payloads.
 */
package com.lorreno.lcsdk;

/**
 * Callbacks of a play window; every call names the window index it belongs to.
 */
public interface LCSDK_PlayListener {
    void onPlayBegan(int index);

    void onPlayerResult(int index, String code, int resultSource);

    void onStreamLogInfo(int index, String message);

    void onReceiveData(int index, int length);

    void onPlayerTime(int index, long time);

    void onFileTime(int index, long beginTime, long endTime);

    void onRecordStop(int index, int code);

    void onPlayFinished(int index);

    void onResolutionChanged(int index, int width, int height);

    void onBadFile(int index);

    void onNetworkDisconnected(int index);

    void onFrameLost(int index);

    void onDataAnalysis(int index, String data);

    void onProgressStatus(int index, String status);

    /**
     * onIVSInfo and onIVSRawInfo share one signature, so implementations tell them apart by
     * method, not by arguments.
     */
    void onIVSInfo(int index, String info, long type, long length, long id);

    void onIVSRawInfo(int index, String info, long type, long length, long id);
}
