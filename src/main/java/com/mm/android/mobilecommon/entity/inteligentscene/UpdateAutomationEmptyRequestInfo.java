/*
 * Holds the fields of AddAutomationRequestInfo plus a homeType string: public name, picture,
 * homeType, a ConditionInfo list and an ActionInfo list, each with a getter and setter.
 * UpdateAutomationRequestInfo extends it to add an id.
 */
package com.mm.android.mobilecommon.entity.inteligentscene;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.ArrayList;
import java.util.List;

public class UpdateAutomationEmptyRequestInfo extends DataInfo {
    public String homeType;

    public String picture;

    public String name;

    /**
     * Both lists start empty; the setters keep the passed reference, so a caller that edits its
     * list afterwards also changes this object.
     */
    public List<ConditionInfo> conditionList = new ArrayList<>();

    public List<ActionInfo> actionList = new ArrayList<>();

    public List<ActionInfo> getActionList() {
        return actionList;
    }

    public List<ConditionInfo> getConditionList() {
        return conditionList;
    }

    public String getHomeType() {
        return homeType;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public void setActionList(List<ActionInfo> actionList) {
        this.actionList = actionList;
    }

    public void setConditionList(List<ConditionInfo> conditionList) {
        this.conditionList = conditionList;
    }

    public void setHomeType(String homeType) {
        this.homeType = homeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
