/*
 * Holds the fields of AddSmartSceneInfo plus homeType: public name, picture, homeType and an
 * ActionInfo list, each with a plain getter and setter, and no condition list.
 */
package com.mm.android.mobilecommon.entity.inteligentscene;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.ArrayList;
import java.util.List;

public class UpdateSmartEmptySceneInfo extends DataInfo {
    public String homeType;

    public String picture;

    public String name;

    /**
     * Starts empty, and setActionList stores the given list itself, including null.
     */
    public List<ActionInfo> actionList = new ArrayList<>();

    public List<ActionInfo> getActionList() {
        return actionList;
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
