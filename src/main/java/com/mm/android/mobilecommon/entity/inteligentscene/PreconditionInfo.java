/*
 * Wraps a single Param object, and Param declares no fields of its own, so the wrapper carries no
 * values.
 */
package com.mm.android.mobilecommon.entity.inteligentscene;

import java.io.Serializable;

public class PreconditionInfo implements Serializable {
    private Param param;

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public static class Param implements Serializable {
    }

}
