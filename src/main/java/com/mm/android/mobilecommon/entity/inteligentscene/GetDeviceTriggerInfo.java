/*
 * Wraps a list named item of DeviceTriggerInfo entries, each carrying only a msgType string.
 */
package com.mm.android.mobilecommon.entity.inteligentscene;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.ArrayList;
import java.util.List;

public class GetDeviceTriggerInfo extends DataInfo {
    /**
     * Public and preset to an empty list, so it can be read or filled directly, bypassing the
     * accessors.
     */
    public List<DeviceTriggerInfo> item = new ArrayList<>();

    public List<DeviceTriggerInfo> getItem() {
        return item;
    }

    public void setItem(List<DeviceTriggerInfo> item) {
        this.item = item;
    }

    public static class DeviceTriggerInfo extends DataInfo{

        private String msgType;

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }
    }
}
