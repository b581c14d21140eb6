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

    public static class DeviceType implements Serializable {
        public String ap;
        private String deviceType;
        private List<DeviceModelInfo> modelInfoList;
        private String type;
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

        public String getType() {
            return type;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public static class DeviceModelInfo implements Serializable {
        }

    }

}
