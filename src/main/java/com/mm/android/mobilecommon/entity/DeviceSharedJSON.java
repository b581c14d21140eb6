/*
 * Serializable bean read from a device share payload: the device id, model, name, a list of
 * images, the share id and the shared functions. Every field is private and has a getter or none,
 * with no setters, so values arrive through deserialization.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.List;

public class DeviceSharedJSON implements Serializable {
    private String deviceId;
    private String deviceModelName;
    private String deviceName;
    private List<DeviceSharedJSON.images> images;
    /** The share code and the shared functions: the QR code carries them to the account that scans it. */
    private String sharedId;
    private String functions;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModelName() {
        return deviceModelName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public List<DeviceSharedJSON.images> getImages() {
        return images;
    }

    /**
     * Each entry holds one image's name and URI, with getters only.
     */
    public static class images implements Serializable {
        private String imageName;
        private String imageURI;

        public String getImageName() {
            return imageName;
        }

        public String getImageURI() {
            return imageURI;
        }
    }

}
