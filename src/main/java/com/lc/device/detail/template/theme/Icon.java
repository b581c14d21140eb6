/*
 * Serializable class with only an empty no-argument constructor and no state.
 */
package com.lc.device.detail.template.theme;

import java.io.Serializable;

public class Icon implements Serializable {


    public Icon() {

    }
}
