// Stand-in for the media engine's live source of a cloud/P2P device channel; see GUIDE.md. It holds
// the device serial and channel the live stream is pulled from.
package com.lorreno.videoview;

import com.lorreno.videoview.command.DeviceChannelCommand;
import com.mm.android.mobilecommon.entity.device.DHResolutionsElement;

public class LCChannel extends DeviceChannelCommand {
    private String deviceId;
    private int channelId;

    public LCChannel(String deviceId, int channelId) {
        super(deviceId, channelId);
        this.deviceId = deviceId;
        this.channelId = channelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannelId() {
        return channelId;
    }

    // part ipdev: the LAN live view's stream settings of the channel
    private DHResolutionsElement resolutionsElement;
    private boolean tlsEnable = true;
    private String backupDid;
    private String rtspAuthUserName;
    private String rtspAuthPassword;
    private boolean p2pDevice;

    /** The stream the channel plays (HD main, SD sub). */
    public DHResolutionsElement getResolutionsElement() {
        return resolutionsElement;
    }

    public void setResolutionsElement(DHResolutionsElement resolutionsElement) {
        this.resolutionsElement = resolutionsElement;
    }

    public void setTlsEnable(boolean tlsEnable) {
        this.tlsEnable = tlsEnable;
    }

    /** The P2P serial the stream is reached by when the direct link fails. */
    public String getBackupDid() {
        return backupDid;
    }

    public void setBackupDid(String backupDid) {
        this.backupDid = backupDid;
    }

    public void setRTSPAuthUserName(String userName) {
        rtspAuthUserName = userName;
    }

    public void setRTSPAuthPassword(String password) {
        rtspAuthPassword = password;
    }

    public String getRTSPAuthUserName() {
        return rtspAuthUserName;
    }

    public String getRTSPAuthPassword() {
        return rtspAuthPassword;
    }

    /** The channel is a LAN device's, reached by P2P. */
    public void isP2PDevice(boolean p2pDevice) {
        this.p2pDevice = p2pDevice;
    }
    // end part ipdev
}
