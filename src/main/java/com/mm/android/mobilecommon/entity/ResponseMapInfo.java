/*
 * Serializable bean pairing an index with a TreeMap from integer keys to strings; a TreeMap
 * iterates in ascending key order, and both fields stay null until set.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.TreeMap;

public class ResponseMapInfo implements Serializable {
    private Integer index;
    private TreeMap<Integer,String> responseMap;

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public TreeMap<Integer,String> getResponseMap() {
        return responseMap;
    }

    public void setResponseMap(TreeMap<Integer,String> responseMap) {
        this.responseMap = responseMap;
    }

}
