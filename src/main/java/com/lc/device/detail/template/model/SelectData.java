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
     * Returns the item setData chose; failing that, the first entry in the map's iteration order,
     * cached for later calls. An empty map with nothing cached returns null.
     */
    public EnumData getSelectedData() {

        if (curData != null) return curData;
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
