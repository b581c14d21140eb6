/*
 * Wraps a list named item of DeviceActionInfo entries, each pairing an action string with a list
 * of enumeration strings.
 */
package com.mm.android.mobilecommon.entity.inteligentscene;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.ArrayList;
import java.util.List;

public class GetDeviceActionInfo extends DataInfo {
    public List<DeviceActionInfo> item = new ArrayList<>();

    public List<DeviceActionInfo> getItem() {
        return item;
    }

    public void setItem(List<DeviceActionInfo> item) {
        this.item = item;
    }

    /**
     * Public static nested class, so it can be built and used outside GetDeviceActionInfo without
     * an outer instance.
     */
    public static class DeviceActionInfo extends DataInfo {
        private String action;

        /**
         * Starts empty; setEnumeration replaces it by reference.
         */
        private List<String> enumeration = new ArrayList<>();

        public String getAction() {
            return action;
        }

        public List<String> getEnumeration() {
            return enumeration;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setEnumeration(List<String> enumeration) {
            this.enumeration = enumeration;
        }
    }
}
