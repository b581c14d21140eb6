/*
 * Box holding one string, which the constructor sets and nothing later changes.
 */
package com.mm.android.playmodule.liveplaybackmix.bean;

public class StringHolder {
    private String text = "";

    /**
     * The empty-string default is always overwritten here, so passing null leaves the text null.
     */
    public StringHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
