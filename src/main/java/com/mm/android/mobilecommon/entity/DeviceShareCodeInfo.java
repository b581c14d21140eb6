/*
 * Serializable bean for the details behind a device share code: the model and device name, the
 * shared functions as one string, a status and a public list of images. The private fields have
 * only getters, and ImagesBean exposes its two fields directly.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.List;

public class DeviceShareCodeInfo implements Serializable {
    public List<ImagesBean> images;
    private String deviceModelName;
    private String deviceName;
    private String functions;
    private int status;

    public String getDeviceModelName() {
        return deviceModelName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getFunctions() {
        return functions;
    }

    public int getStatus() {
        return status;
    }

    public static class ImagesBean implements Serializable {
        public String imageName;
        public String imageURI;

    }

}
