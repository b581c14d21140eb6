package com.mm.android.mobilecommon.jjevent.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/** One Stream event of the play pages; toString is the JSON payload sent with the event. */
public class AndroidStreamData implements Serializable {
    public String scId;
    public String evId;
    public String logId;
    public String timestamp;
    public String country;
    public String did;
    public String cid;
    public String net;
    public String userId;
    public String type;
    public String res;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
