/*
 * Bundles the values for uploading a ring: a name, a URL, a RelateType taken from DHDevice, a
 * ringType text and a RingType enum value.
 */
package com.mm.android.mobilecommon.entity.ring;

import com.mm.android.mobilecommon.entity.device.DHDevice.RelateType;
import java.io.Serializable;

public class UploadRingRequest implements Serializable {
    private String name;
    private RelateType relateType;
    /**
     * A String kept apart from the type enum. It has a getter but no setter here.
     */
    private String ringType;
    private RingType type;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RelateType getRelateType() {
        return relateType;
    }

    public void setRelateType(RelateType relateType) {
        this.relateType = relateType;
    }

    public String getRingType() {
        return ringType;
    }

    public RingType getType() {
        return type;
    }

    public void setType(RingType type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A separate enum from RingstoneConfig.RingType, and it declares the single value aac.
     */
    public enum RingType {
        aac
    }

}
