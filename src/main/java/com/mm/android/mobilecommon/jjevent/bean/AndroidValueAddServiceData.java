package com.mm.android.mobilecommon.jjevent.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/** One ValueAddService event of the play pages; toString is the JSON payload sent with the event. */
public class AndroidValueAddServiceData implements Serializable {
    public String scId;
    public String evId;
    public String logId;
    public String did;
    public String timestamp;
    public String country;
    public String userId;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
