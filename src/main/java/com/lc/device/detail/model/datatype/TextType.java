package com.lc.device.detail.model.datatype;

import java.io.Serializable;

/**
 * Specs of a text property: its maximum length.
 */
public class TextType implements Serializable {
    private String length;

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }
}
