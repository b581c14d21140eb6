/*
 * Holds a list of RingBean entries together with an int ringIndex. Each RingBean has an index, a
 * name and a ring mode. Nothing here ties ringIndex to any entry's index, and nothing checks that
 * it lies within the list.
 */
package com.mm.android.mobilecommon.entity.ring;

import java.io.Serializable;
import java.util.ArrayList;

public class RingstoneConfig implements Serializable {
    private ArrayList<RingBean> list;
    /**
     * A plain int, so it reads 0 until it is set.
     */
    private int ringIndex;

    public ArrayList<RingBean> getList() {
        return list;
    }

    public void setList(ArrayList<RingBean> list) {
        this.list = list;
    }

    public int getRingIndex() {
        return ringIndex;
    }

    public void setRingIndex(int ringIndex) {
        this.ringIndex = ringIndex;
    }

    public static class RingBean implements Serializable {
        private int index;
        private String name;
        private String ringMode;

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        /**
         * ringMode has a getter but no setter in this class.
         */
        public String getRingMode() {
            return ringMode;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    public enum RingType {
        custom
    }

}
