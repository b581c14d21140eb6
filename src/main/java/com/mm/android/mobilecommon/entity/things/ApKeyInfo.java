/*
 * A key entry with an id, a name and a KeyType taken from DHDevice. Its fields are plain and
 * mutable, with no validation.
 */
package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.device.DHDevice.KeyType;
import java.io.Serializable;

public class ApKeyInfo implements Serializable {
    private String keyId;
    private String name;
    /**
     * Uses DHDevice.KeyType, not DevKeyInfo.DevKeyType, so values of the two key classes' types
     * cannot be swapped for each other.
     */
    private KeyType type;

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public KeyType getType() {
        return type;
    }

    public void setType(KeyType type) {
        this.type = type;
    }

}
