/*
 * Holds a name, a picture string, a ConditionInfo list and an ActionInfo list as public fields
 * with matching accessors. Both lists start empty, so a fresh object returns no null list until a
 * setter stores null.
 */
package com.mm.android.mobilecommon.entity.inteligentscene;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.ArrayList;
import java.util.List;

public class AddAutomationRequestInfo extends DataInfo {
    public String name;

    public String picture;

    public List<ConditionInfo> conditionList = new ArrayList<>();

    public List<ActionInfo> actionList = new ArrayList<>();

    public List<ActionInfo> getActionList() {
        return actionList;
    }

    public List<ConditionInfo> getConditionList() {
        return conditionList;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    /**
     * The setters keep the passed list itself, so later edits by the caller show up here too.
     */
    public void setActionList(List<ActionInfo> actionList) {
        this.actionList = actionList;
    }

    public void setConditionList(List<ConditionInfo> conditionList) {
        this.conditionList = conditionList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
