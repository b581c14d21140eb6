/*
 * Holds two lists, camera groups and IoT groups, plus an update time. Each camera group lists
 * models by name and image link, and each IoT group lists sections by id, name and icon. There are
 * only getters, so this code reads the values and never sets them, and each list or string can be
 * null.
 */
package com.mm.android.mobilecommon.entity.deviceadd;

import java.io.Serializable;
import java.util.List;

/** The kinds of device the add page offers, as the cloud lists them (Gson-parsed): cameras and IoT sections. */
public class DeviceCategoryInfo implements Serializable {
    private List<CameraItemBean> cameraItem;
    private List<IotItemBean> iotItem;
    private String updateTime;

    public List<CameraItemBean> getCameraItem() {
        return cameraItem;
    }

    public List<IotItemBean> getIotItem() {
        return iotItem;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public static class CameraItemBean implements Serializable {
        private String deviceType;
        private List<CameraItemBean.DevicesBean> devices;
        /**
         * Weight is text here, unlike the int weight that DeviceTypeSortInfo.DeviceType compares.
         * Ordering camera groups by it needs parsing and a fallback for null.
         */
        private String weight;

        public String getDeviceType() {
            return deviceType;
        }

        public List<CameraItemBean.DevicesBean> getDevices() {
            return devices;
        }

        public String getWeight() {
            return weight;
        }

        public static class DevicesBean implements Serializable {
            private String deviceModelName;
            private String deviceImageURI;

            public String getDeviceModelName() {
                return deviceModelName;
            }

            public String getDeviceImageURI() {
                return deviceImageURI;
            }
        }

    }

    public static class IotItemBean implements Serializable {
        private String name;
        private List<IotItemBean.SectionItemBean> sectionItem;
        /**
         * Weight is text, just as in CameraItemBean.
         */
        private String weight;

        public String getName() {
            return name;
        }

        public List<IotItemBean.SectionItemBean> getSectionItem() {
            return sectionItem;
        }

        public String getWeight() {
            return weight;
        }

        /**
         * One IoT section; its sectionId is a string, like sectionId in DeviceAddInfo.
         */
        public static class SectionItemBean implements Serializable {
            private String sectionId;
            private String name;
            private String icon;

            public String getSectionId() {
                return sectionId;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }
        }

    }

}
