package com.mm.android.playmodule.entity;

import java.util.List;

/** What an AI detection query asks for: the region types ("human", "car"). */
public class AiDetectionReqParams {
    private List<String> region;

    public void setRegion(List<String> region) {
        this.region = region;
    }
}
