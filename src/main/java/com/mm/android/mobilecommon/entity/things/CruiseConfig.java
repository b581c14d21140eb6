/*
 * Holds a cruise setting: an enable flag, a name and path, a list of TimeSlice periods, the
 * current collection names, a mode number and a stay time. Each field has a plain getter and
 * setter. Nothing here checks the fields against each other, so an enabled cruise may still have
 * an empty or null list of periods.
 */
package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.TimeSlice;
import java.io.Serializable;
import java.util.List;

public class CruiseConfig implements Serializable {
    /**
     * A primitive boolean, so it reads false until it is set.
     */
    private boolean cruiseEnable;
    private String cruiseName;
    private String cruisePath;
    private List<TimeSlice> cruises;
    private List<String> currentCollectionName;
    /**
     * mode and stayTime are ints whose range and unit are not checked here, and both read 0 when
     * unset.
     */
    private int mode;
    private int stayTime;

    public boolean isCruiseEnable() {
        return cruiseEnable;
    }

    public void setCruiseEnable(boolean cruiseEnable) {
        this.cruiseEnable = cruiseEnable;
    }

    public String getCruiseName() {
        return cruiseName;
    }

    public void setCruiseName(String cruiseName) {
        this.cruiseName = cruiseName;
    }

    public String getCruisePath() {
        return cruisePath;
    }

    public void setCruisePath(String cruisePath) {
        this.cruisePath = cruisePath;
    }

    public List<TimeSlice> getCruises() {
        return cruises;
    }

    public void setCruises(List<TimeSlice> cruises) {
        this.cruises = cruises;
    }

    /**
     * Returns the stored list itself, so edits made through it change this config.
     */
    public List<String> getCurrentCollectionName() {
        return currentCollectionName;
    }

    public void setCurrentCollectionName(List<String> currentCollectionName) {
        this.currentCollectionName = currentCollectionName;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getStayTime() {
        return stayTime;
    }

    public void setStayTime(int stayTime) {
        this.stayTime = stayTime;
    }

}
