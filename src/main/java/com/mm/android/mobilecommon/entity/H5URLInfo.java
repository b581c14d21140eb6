package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.List;

public class H5URLInfo implements Serializable {
    private List<H5URLInfo.Page> pages;
    private String uRL;

    public List<H5URLInfo.Page> getPages() {
        return pages;
    }

    public String getURL() {
        return uRL;
    }

    public static class Page implements Serializable {
        private String type;
        private String updateTime;
        private long updateTimeInterValue;

        public String getType() {
            return type;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public long getUpdateTimeInterValue() {
            return updateTimeInterValue;
        }

    }

}
