package com.mm.android.mobilecommon.jjevent.bean;

import java.io.Serializable;

/** Time the TLS handshake and the API call of a cloud request took. */
public class SSLCostEvent implements Serializable {
    public String id;
    public String object;
    public int sslcost;
    public int apicost;
    public long time;
}
