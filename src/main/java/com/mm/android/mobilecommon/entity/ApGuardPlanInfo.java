/*
 * A Serializable plan record: a defence area type and a delay setting, both kept as strings, plus
 * a list of TimeSlice rules.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.List;

public class ApGuardPlanInfo implements Serializable {
    private String defenceAreaType;
    private String enableDelay;
    /**
     * Null until set. The setter stores the given list and the getter returns that same object, so
     * changes through either are shared.
     */
    private List<TimeSlice> rules;

    public String getDefenceAreaType() {
        return defenceAreaType;
    }

    public void setDefenceAreaType(String defenceAreaType) {
        this.defenceAreaType = defenceAreaType;
    }

    public String getEnableDelay() {
        return enableDelay;
    }

    public void setEnableDelay(String enableDelay) {
        this.enableDelay = enableDelay;
    }

    public List<TimeSlice> getRules() {
        return rules;
    }

    public void setRules(List<TimeSlice> rules) {
        this.rules = rules;
    }

}
