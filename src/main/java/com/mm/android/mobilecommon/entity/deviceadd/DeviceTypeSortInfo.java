/*
 * Holds a language-tagged, time-stamped list of device kinds. Each kind carries its model list
 * (id, name, image link) and an integer type and weight. DeviceType implements Comparable on
 * weight alone, so sorting typeList orders kinds by ascending weight. Nothing in this class sorts
 * the list, and all lists are stored as given.
 */
package com.mm.android.mobilecommon.entity.deviceadd;

import java.io.Serializable;
import java.util.List;

public class DeviceTypeSortInfo implements Serializable {
    private String language;
    private List<DeviceType> typeList;
    private String updateTime;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public List<DeviceType> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<DeviceType> typeList) {
        this.typeList = typeList;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /** A kind of device with its models; kinds sort by weight, lowest first. */
    public static class DeviceType implements Serializable, Comparable<DeviceType> {
        private String deviceType;
        private List<DeviceModelInfo> modelInfoList;
        private int type;
        /**
         * An int, so a kind whose weight was never set reads as 0 and sorts before any kind with a
         * positive weight.
         */
        private int weight;

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public List<DeviceModelInfo> getModelInfoList() {
            return modelInfoList;
        }

        public void setModelInfoList(List<DeviceModelInfo> modelInfoList) {
            this.modelInfoList = modelInfoList;
        }

        /** The ordinal of the kind (camera or IoT) in the add module's type list. */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int compareTo(DeviceType other) {
            // Integer.compare gives the sign without subtracting, so extreme weights such as
            // Integer.MIN_VALUE and 1 cannot overflow. Weights 3 and 7 give a negative result,
            // placing 3 first. Equal weights give 0, and name, type and models play no part.
            return Integer.compare(weight, other.weight);
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        /**
         * One model within a kind: a type id, display name and image link, all strings with plain
         * getters and setters.
         */
        public static class DeviceModelInfo implements Serializable {
            private String deviceTypeId;
            private String deviceModelName;
            private String deviceImageURI;

            public String getDeviceTypeId() {
                return deviceTypeId;
            }

            public void setDeviceTypeId(String deviceTypeId) {
                this.deviceTypeId = deviceTypeId;
            }

            public String getDeviceModelName() {
                return deviceModelName;
            }

            public void setDeviceModelName(String deviceModelName) {
                this.deviceModelName = deviceModelName;
            }

            public String getDeviceImageURI() {
                return deviceImageURI;
            }

            public void setDeviceImageURI(String deviceImageURI) {
                this.deviceImageURI = deviceImageURI;
            }
        }

    }

}
