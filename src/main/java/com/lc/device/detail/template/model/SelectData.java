package com.lc.device.detail.template.model;

import com.lc.device.detail.view2.Tagged;

import java.util.HashMap;
import java.util.Set;

public class SelectData extends HashMap<String,String> implements Tagged<EnumData> {

    private EnumData curData;

    public Object getData() {
        return getSelectedData();
    }

    public String getShowText() {

        return getSelectedData().getValue();
    }

    /**
     * Takes the first entry in the map's iteration order; an empty map returns the previously
     * cached item, or null.
     */
    public EnumData getSelectedData() {

        Set<Entry<String,String>> entries = entrySet();
        for (Entry<String,String> entry : entries) {
            if (entry != null) {
                curData = new EnumData(entry.getKey(), entry.getValue());
                break;
            }
        }
        return curData;
    }

    public void setData(EnumData item) {

        // A null item is ignored; otherwise it is added and cached as current.
        if (item != null) {

            put(item.getKey(), item.getValue());
            curData = item;
        }
    }
}
