package com.lc.lib.rn.react.bean;

import android.os.Bundle;

/**
 * What a closing container hands back: its request id and the result it stored (may be null).
 */
public class BundleRecord {
    public final String requestId;
    public final Bundle result;

    public BundleRecord(String requestId, Bundle result) {
        this.requestId = requestId;
        this.result = result;
    }
}
