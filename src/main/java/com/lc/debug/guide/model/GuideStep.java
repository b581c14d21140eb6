package com.lc.debug.guide.model;

/**
 * One step of a guide: its index and the text shown.
 */
public class GuideStep {
    private int index;
    private String text;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
