package com.mm.android.playmodule.entity;

import java.io.Serializable;

/** A channel's AI detection setting: the regions it watches for humans and cars. */
public class AiDetectionInfo implements Serializable {
    private Region region;

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }
}
