// Stand-in for the native stream report service of the player SDK (reports stream sessions to
// the P2P report server); see GUIDE.md. It keeps the session it was started with.
package com.lorreno.lcsdk.login;

public class ReportService {
    private String deviceSn;
    private int channelId;
    private int streamType;
    private int linkType;
    private boolean running;

    public void startReport(String deviceSn, int channelId, int streamType, int linkType) {
        this.deviceSn = deviceSn;
        this.channelId = channelId;
        this.streamType = streamType;
        this.linkType = linkType;
        running = true;
    }

    public void stopReport() {
        running = false;
    }
}
