package com.mm.android.mobilecommon.jjevent.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/** One VideoFloatWindow event of the play pages; toString is the JSON payload sent with the event. */
public class AndroidVideoFloatWindowData implements Serializable {
    public String scId;
    public String evId;
    public String logId;
    public String dModel;
    public String did;
    public String timestamp;
    public String country;
    public String userId;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
