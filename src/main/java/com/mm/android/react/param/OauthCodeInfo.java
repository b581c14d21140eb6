/*
 * Gathers the five strings an OAuth code request needs: the account's username and password, the
 * client's user agent and version, and the host to ask. Each is a private field behind a getter
 * and setter.
 */
package com.mm.android.react.param;

import java.io.Serializable;

/**
 * The login parameters handed to RN for its OAuth code request.
 */
public class OauthCodeInfo implements Serializable {
    private String username;
    /**
     * Held as a plain String for as long as the object lives, and included when the object is
     * serialized because the field is not transient.
     */
    private String password;
    private String clientUA;
    private String host;
    private String clientVersion;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getClientUA() {
        return clientUA;
    }

    public void setClientUA(String clientUA) {
        this.clientUA = clientUA;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }
}
