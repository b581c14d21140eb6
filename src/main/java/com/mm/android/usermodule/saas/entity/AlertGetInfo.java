/*
 * Serializable pair of alert id and text. The fields are public, so the getters and setters are
 * not the only way in.
 */
package com.mm.android.usermodule.saas.entity;

import java.io.Serializable;

/**
 * One alert the cloud shows the client.
 */
public class AlertGetInfo implements Serializable {
    public String id;
    public String alert;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }
}
