/*
 * Describes one selectable resolution: a name, an integer image size, an integer stream type and a
 * remote flag. These are plain mutable fields with no validation, so any unset number reads as
 * zero.
 */
package com.mm.android.mobilecommon.entity.device;

import java.io.Serializable;

public class DHResolutionsElement implements Serializable {
    private int imageSize;
    private String name;
    private boolean remote;
    private int streamType;

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the remote flag, which stays false unless setRemote(true) was called.
     */
    public boolean getRemote() {
        return remote;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

}
