/*
 * Serializable holder of a selected index and a TreeMap of integer pairs; the TreeMap iterates its
 * keys in ascending order.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.TreeMap;

public class SirenDurationInfo implements Serializable {
    /**
     * Boxed Integer, so it reads null until set.
     */
    private Integer index;
    private TreeMap<Integer,Integer> sirenDurationMap;

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    /**
     * Returns the stored map itself, so changes the caller makes show up here.
     */
    public TreeMap<Integer,Integer> getSirenDurationMap() {
        return sirenDurationMap;
    }

    public void setSirenDurationMap(TreeMap<Integer,Integer> sirenDurationMap) {
        this.sirenDurationMap = sirenDurationMap;
    }

}
