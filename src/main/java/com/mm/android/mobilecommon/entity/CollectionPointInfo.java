package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class CollectionPointInfo implements Serializable {
    private String name;
    private String picUrl;
    // CTOR (String,String)
    // CTOR (String,String,String)

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

}
