// Stand-in for the media engine's player callback base (the native player SDK); see GUIDE.md.
// Every callback names the play request by its context string; the base does nothing.
package com.lorreno.common.play;

public class IPlayListener {
    public void onPlayBegan(String context) {
    }

    public void onPlayFinished(String context) {
    }

    public void onPlayerResult(String context, String code, int type) {
    }

    public void onPlayerTime(String context, long time) {
    }

    public void onFileTime(String context, long beginTime, long endTime) {
    }

    public void onResolutionChanged(String context, int width, int height) {
    }

    public void onReceiveData(String context, int length) {
    }

    public void onRecordStop(String context, int length) {
    }

    public void onBadFile(String context) {
    }

    public void onFrameLost(String context) {
    }

    public void onNetworkDisconnected(String context) {
    }

    public void onStreamLogInfo(String context, String feedBackInfo) {
    }

    public void onStreamCallback(String context, byte[] data, int length) {
    }

    public void onProgressStatus(String context, String data) {
    }

    public void onDataAnalysis(int index, String jsonParams) {
    }

    public void onConnectInfoConfig(String context, String userName, String password, int channel, int streamType) {
    }

    public void onIVSInfo(String context, String data, long length, long width, long height) {
    }

    public void onIVSRawInfo(String context, String data, long length, long width, long height) {
    }
}
