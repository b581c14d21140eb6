package com.mm.android.react.param;

import java.io.Serializable;

/**
 * Parameters of an RN protocol call, filled from its JSON by field name.
 */
public class PostNoticeToRNInfo implements Serializable {
    private String ext;

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
