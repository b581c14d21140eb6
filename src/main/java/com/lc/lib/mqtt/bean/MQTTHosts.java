/*
 * Holds the broker addresses that fastjson fills from the tcpAddr and tslAddr keys.
 */
package com.lc.lib.mqtt.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MQTTHosts implements Serializable {
    private String tcpHost;
    private String tslHost;

    @JSONField(name = "tcpAddr")
    public String getTcpHost() {
        if (tcpHost != null && !tcpHost.startsWith("tcp://")) {
            tcpHost = "tcp://" + tcpHost;
        }
        return tcpHost;
    }

    @JSONField(name = "tslAddr")
    public String getTslHost() {
        if (tslHost != null && !tslHost.startsWith("tsl://")) {
            tslHost = "tsl://" + tslHost;
        }
        return tslHost;
    }


    @JSONField(name = "tcpAddr")
    public void setTcpHost(String tcpHost) {
        this.tcpHost = tcpHost;
    }

    @JSONField(name = "tslAddr")
    public void setTslHost(String tslHost) {
        this.tslHost = tslHost;
    }
}
