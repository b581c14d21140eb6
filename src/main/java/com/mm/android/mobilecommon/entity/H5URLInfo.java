/*
 * Serializable bean listing pages, each with a type and an update time, plus a URL. Page turns its
 * text update time into milliseconds on first request and caches the result in
 * updateTimeInterValue.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.List;

public class H5URLInfo implements Serializable {
    private List<H5URLInfo.Page> pages;
    private String url;

    public List<H5URLInfo.Page> getPages() {
        return pages;
    }

    public String getURL() {
        return url;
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

        /** The update time in ms; the cloud sends it as updateTime, "yyyy-MM-dd HH:mm:ss". */
        public long getUpdateTimeInterValue() {
            // Zero doubles as "not parsed yet", so a time that parses to 0 ms is parsed again on
            // each call. A null updateTime skips parsing and returns 0. Parsing uses the default
            // time zone.
            if (updateTimeInterValue == 0 && updateTime != null) {
                try {
                    updateTimeInterValue = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).parse(updateTime).getTime();
                } catch (java.text.ParseException e) {
                    // Unparseable text returns 0 without caching anything, so the parse is tried
                    // again on the next call.
                    return 0;
                }
            }
            return updateTimeInterValue;
        }

    }

}
