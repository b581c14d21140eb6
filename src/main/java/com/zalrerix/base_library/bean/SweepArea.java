package com.zalrerix.base_library.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One area of a robot map: a room ("autolayer"), a zone drawn for cleaning ("area") or a
 * forbidden zone (active "forbid", mode "all", "mop" or "wall"). Its outline is a polygon in map
 * cells; a wall has two points.
 */
public class SweepArea implements Serializable {
    public int id;
    public String tag;
    public String active;
    public String mode;
    public int cleanSort;
    public int fanLevel;
    public int waterPump;
    public ArrayList<int[]> vertexs = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getActive() {
        return active;
    }

    public int getCleanSort() {
        return cleanSort;
    }

    public void setCleanSort(int cleanSort) {
        this.cleanSort = cleanSort;
    }

    public int getFanLevel() {
        return fanLevel;
    }

    public void setFanLevel(int fanLevel) {
        this.fanLevel = fanLevel;
    }

    public int getWaterPump() {
        return waterPump;
    }

    public void setWaterPump(int waterPump) {
        this.waterPump = waterPump;
    }
}
