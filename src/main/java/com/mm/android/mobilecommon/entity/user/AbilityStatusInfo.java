/*
 * Holds a device map and per-channel maps of string pairs, with custom Java serialization because
 * SparseArray is not Serializable. writeObject writes the default fields first, then the array;
 * readObject must read in exactly that order, or the stream misaligns.
 */
package com.mm.android.mobilecommon.entity.user;

import android.util.SparseArray;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public class AbilityStatusInfo implements Serializable {
    /**
     * Transient so default serialization skips it; writeObject and readObject carry it instead.
     */
    private transient SparseArray<HashMap<String,String>> channelArray;
    private HashMap<String,String> deviceMap;

    public SparseArray<HashMap<String,String>> getChannelArray() {
        return channelArray;
    }

    public void setChannelArray(SparseArray<HashMap<String,String>> channelArray) {
        this.channelArray = channelArray;
    }

    public HashMap<String,String> getDeviceMap() {
        return deviceMap;
    }

    public void setDeviceMap(HashMap<String,String> deviceMap) {
        this.deviceMap = deviceMap;
    }

    /** The array is not serializable itself: its size (-1 when unset), then each channel and its map. */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // -1 marks null, so a null array reads back as null while an empty one reads back as an
        // empty array.
        int size = channelArray == null ? -1 : channelArray.size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            // Entries go out in index order, each key before its map, and readObject reads them in
            // the same pairs.
            out.writeInt(channelArray.keyAt(i));
            out.writeObject(channelArray.valueAt(i));
        }
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        int size = in.readInt();
        // On -1 nothing is built, so the transient field stays null after deserialization.
        if (size >= 0) {
            // E.g. size 2 with keys 3 and 7 is rebuilt by two put calls into an array sized for 2.
            channelArray = new SparseArray<>(size);
            for (int i = 0; i < size; i++) {
                channelArray.put(in.readInt(), (HashMap<String,String>) in.readObject());
            }
        }
    }

}
