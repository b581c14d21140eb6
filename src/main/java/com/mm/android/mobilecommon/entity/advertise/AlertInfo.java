package com.mm.android.mobilecommon.entity.advertise;

import java.io.Serializable;
import java.util.List;

public class AlertInfo implements Serializable {
    private List<ClientShow> clientShows;
    private String state;

    public List<ClientShow> getClientShows() {
        return clientShows;
    }

    public String getState() {
        return state;
    }

    /** One alert the client shows; its id is sent back with the user's choice. */
    public static class ClientShow implements Serializable {
        private String alertId;

        public String getAlertId() {
            return alertId;
        }
    }
}
