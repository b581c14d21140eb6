/*
 * Holds a name, a picture and an ActionInfo list, each a public field with a getter and setter; it
 * has no condition list, unlike AddAutomationRequestInfo.
 */
package com.mm.android.mobilecommon.entity.inteligentscene;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.ArrayList;
import java.util.List;

public class AddSmartSceneInfo extends DataInfo {
    public String name;

    public String picture;

    /**
     * Starts as an empty list, so callers can add actions without a null check.
     */
    public List<ActionInfo> actionList = new ArrayList<>();

    public List<ActionInfo> getActionList() {
        return actionList;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
