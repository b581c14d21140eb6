package com.mm.android.mobilecommon.entity.advertise;

import java.io.Serializable;

public class AlertInfo implements Serializable {
    private String clientShows;
    private String state;

    public String getClientShows() {
        return clientShows;
    }

    public String getState() {
        return state;
    }

}
