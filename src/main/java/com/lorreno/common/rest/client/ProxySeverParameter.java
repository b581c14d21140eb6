package com.lorreno.common.rest.client;

/**
 * Proxy server a media REST request goes through: host, port and protocol (1 = https).
 */
public class ProxySeverParameter {
    private String host;
    private int port;
    private int protocol;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }
}
