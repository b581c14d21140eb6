/*
 * Describes a smart scene to update: its numeric id, name, picture, home type and the list of
 * ActionInfo entries it holds. Each field has a plain getter and setter, with nothing checked or
 * defaulted.
 */
package com.mm.android.mobilecommon.entity.inteligentscene;

import java.io.Serializable;
import java.util.List;

public class UpdateSmartSceneInfo implements Serializable {
    private List<ActionInfo> actionList;
    private String homeType;
    /**
     * A primitive long, so an id that was never set reads 0 rather than null.
     */
    private long id;
    private String name;
    private String picture;

    public List<ActionInfo> getActionList() {
        return actionList;
    }

    public void setActionList(List<ActionInfo> actionList) {
        this.actionList = actionList;
    }

    public String getHomeType() {
        return homeType;
    }

    public void setHomeType(String homeType) {
        this.homeType = homeType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

}
