package com.lc.device.detail.template.theme;

import java.io.Serializable;

/**
 * A colour value of a template component (text, border, background).
 */
public class Color implements Serializable {
    public Color() {
    }
}
