/*
 * Serializable record of one server endpoint: address and port, two p2p key strings, a push type,
 * a relay flag and a type label. Setters store values unchanged. Because port and relay are
 * primitives, an unset port reads 0 and an unset relay reads false.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class ServerInfo implements Serializable {
    private String ip;
    private String p2pAK;
    private String p2pSK;
    /**
     * No range check: any int, including a negative value or one above 65535, is stored as given.
     */
    private int port;
    private String pushType;
    private boolean relay;
    private String type;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getP2pAK() {
        return p2pAK;
    }

    public void setP2pAK(String p2pAK) {
        this.p2pAK = p2pAK;
    }

    public String getP2pSK() {
        return p2pSK;
    }

    public void setP2pSK(String p2pSK) {
        this.p2pSK = p2pSK;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public boolean isRelay() {
        return relay;
    }

    public void setRelay(boolean relay) {
        this.relay = relay;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
