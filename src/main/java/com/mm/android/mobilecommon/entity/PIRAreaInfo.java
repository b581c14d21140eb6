/*
 * Serializable bean for a PIR area: a radius string and a SparseBooleanArray of on/off flags keyed
 * by int. Because the array is transient, writeObject and readObject carry it by hand after the
 * default fields, and both must keep the same order of size, keys and values.
 */
package com.mm.android.mobilecommon.entity;

import android.util.SparseBooleanArray;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PIRAreaInfo implements Serializable {
    /**
     * Transient so default serialization skips it; the custom writeObject and readObject below
     * restore it.
     */
    private transient SparseBooleanArray boolArray;
    private String radius;

    public SparseBooleanArray getBoolArray() {
        return boolArray;
    }

    public void setBoolArray(SparseBooleanArray boolArray) {
        this.boolArray = boolArray;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    /** The array is not serializable itself: its size (-1 when unset), then each key and value. */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        int size = boolArray == null ? -1 : boolArray.size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            out.writeInt(boolArray.keyAt(i));
            out.writeBoolean(boolArray.valueAt(i));
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        int size = in.readInt();
        // A size of -1 leaves the array null, as it was when written; 0 gives an empty array. Two
        // entries are read back as 2, then key, value, key, value.
        if (size >= 0) {
            boolArray = new SparseBooleanArray(size);
            for (int i = 0; i < size; i++) {
                boolArray.put(in.readInt(), in.readBoolean());
            }
        }
    }

}
