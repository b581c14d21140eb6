/*
 * Serializable bean grouping the trigger, condition and actions of one restriction. The actions
 * are raw KeyedValue entries, and the condition holds the Rules to check.
 */
package com.lc.device.detail.restriction;

import java.io.Serializable;
import java.util.List;

public class Restriction implements Serializable {
    private Trigger trigger;

    private Condition condition;

    private List<KeyedValue> action;

    public List<KeyedValue> getAction() {
        return action;
    }

    public Condition getCondition() {
        return condition;
    }

    public Trigger getTrigger() {
        return trigger;
    }

    public void setAction(List<KeyedValue> action) {
        this.action = action;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    // The trigger is not stored.
    public void setTrigger(Trigger trigger) {
    }
}
