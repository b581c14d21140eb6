package com.lc.debug.guide.model;

/**
 * A finished guide: its name and the number of steps shown.
 */
public class GuideData {
    private String name;
    private int stepCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }
}
