package com.mm.android.inteligentscene.api;

import java.io.Serializable;

/**
 * A temperature or humidity range condition as it is stored (Gson JSON) in a condition's
 * properties: the rule ("in") and the range's min and max.
 */
public class RangeInfo implements Serializable {
    private String rule;
    private int min;
    private int max;

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
