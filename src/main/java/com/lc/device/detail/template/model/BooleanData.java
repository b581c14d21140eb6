/*
 * Boolean switch value stored as a map from key "1" or "0" to a display label, with curData
 * remembering the current key and label. getData and getBooleanData read curData first and fall
 * back to whether key "1" is present.
 */
package com.lc.device.detail.template.model;

import com.lc.device.detail.view2.Tagged;

import java.util.HashMap;

public class BooleanData extends HashMap<String,String> implements Tagged<Boolean> {

    private EnumData curData;


    public Object getData() {
        return getBooleanData();
    }

    public Boolean getBooleanData() {

        return curData != null ? "1".equals(curData.getKey()) : containsKey("1");
    }

    /**
     * Builds curData lazily from the boolean state and labels it with the map's entry for that
     * key, which may be null.
     */
    public EnumData getOriginalData() {

        if (curData == null) {

            curData = new EnumData();

            curData.setKey(getBooleanData() ? "1" : "0");
            curData.setValue(get(curData.getKey()));
        }
        return curData;
    }

    public void setData(boolean data) {

        // A fresh instance has no curData until getOriginalData builds it.
        getOriginalData();
        if (data) {
            put("1", "开");
            curData.setKey("1");
            curData.setValue("开");
        } else {
            put("0", "关");
            curData.setKey("0");
            curData.setValue("关");
        }
    }

    /**
     * Keys other than "1" and "0" are ignored, leaving both the map and the current value
     * unchanged.
     */
    public void setOriginalData(EnumData item) {

        if ("1".equals(item.getKey()) || "0".equals(item.getKey())) {
            put(item.getKey(), item.getValue());
            curData = item;
        }
    }
}
