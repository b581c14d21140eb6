package com.mm.android.react.param;

import java.io.Serializable;

/**
 * Parameters of the error reminder dialog: its title, text, level and one route per button.
 */
public class ErrorReminderParams implements Serializable {
    private Inner data;

    public Inner getData() {
        return data;
    }

    public void setData(Inner data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return data == null ? "{}" : "{title=" + data.title + ", content=" + data.content + ", level=" + data.level + "}";
    }

    public static class Inner implements Serializable {
        public String title;
        public String content;
        public int level;
        public String[] btnList;
        public String[] routeList;
    }
}
