/*
 * Describes one scene: id, name, picture, smartType, homeType, enable flag, run status, sort
 * position and lists of ActionInfo and ConditionInfo entries. Instances order themselves by sort
 * through compareTo, so sorting a list of them puts lower sort values first.
 */
package com.mm.android.mobilecommon.entity.inteligentscene;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.ArrayList;
import java.util.List;

public class SceneInfo extends DataInfo implements Comparable<SceneInfo> {
    /**
     * setSmartType accepts any string; it does not check against these two values.
     */
    public static final String SCENE_SMART_TYPE_AUTO = "auto";
    public static final String SCENE_SMART_TYPE_SCENE = "scene";
    /**
     * Int codes 0 to 4; a new object's status of 0 matches SCENE_STATUS_NONE, and setStatus takes
     * any int without checking.
     */
    public static final int SCENE_STATUS_NONE = 0;
    public static final int SCENE_STATUS_RUNNING = 1;
    public static final int SCENE_STATUS_SUCCESS = 2;
    public static final int SCENE_STATUS_FAIL = 3;
    public static final int AUTO_SCENE_ENABLE_LOADING = 4;

    private List<ActionInfo> actionList = new ArrayList<>();

    private List<ConditionInfo> conditionList = new ArrayList<>();

    private boolean enable;

    private String homeType;

    private long id;

    private String name;

    private String picture;

    private String smartType;

    /**
     * Starts at 1 rather than 0, so scenes whose sort is never set tie with each other.
     */
    private int sort = 1;

    private int status;

    public List<ActionInfo> getActionList() {
        return actionList;
    }

    public List<ConditionInfo> getConditionList() {
        return conditionList;
    }

    public String getHomeType() {
        return homeType;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getSmartType() {
        return smartType;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setActionList(List<ActionInfo> actionList) {
        this.actionList = actionList;
    }

    public void setConditionList(List<ConditionInfo> conditionList) {
        this.conditionList = conditionList;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setHomeType(String homeType) {
        this.homeType = homeType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setSmartType(String smartType) {
        this.smartType = smartType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int compareTo(SceneInfo o) {
        // Integer.compare gives negative, zero or positive without the overflow that this.sort -
        // o.sort could hit; for sorts 1 and 3 it returns a negative value, so the sort-1 scene
        // comes first, and equal sorts give 0, which a stable sort such as Collections.sort leaves
        // in input order.
        return Integer.compare(this.sort, o.sort);
    }
}
