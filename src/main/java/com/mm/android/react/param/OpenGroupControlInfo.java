package com.mm.android.react.param;

import java.io.Serializable;

/**
 * Parameters of an RN protocol call, filled from its JSON by field name.
 */
public class OpenGroupControlInfo implements Serializable {
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
