package com.mm.android.robot.util.download.model;

import com.zalrerix.base_library.bean.SweepArea;
import com.zalrerix.base_library.bean.SweepMap;
import com.zalrerix.base_library.bean.SweepPath;

import java.util.ArrayList;

/**
 * A robot map read from its files: the map, its zones and forbidden zones (areas), its rooms
 * (autoAreas) and the path the robot went.
 */
public class MapBean {
    private SweepMap sweepMap;
    private ArrayList<SweepArea> areas;
    private ArrayList<SweepArea> autoAreas;
    private SweepPath path;

    public SweepMap getSweepMap() {
        return sweepMap;
    }

    public void setSweepMap(SweepMap sweepMap) {
        this.sweepMap = sweepMap;
    }

    public ArrayList<SweepArea> getAreas() {
        return areas;
    }

    public void setAreas(ArrayList<SweepArea> areas) {
        this.areas = areas;
    }

    public ArrayList<SweepArea> getAutoAreas() {
        return autoAreas;
    }

    public void setAutoAreas(ArrayList<SweepArea> autoAreas) {
        this.autoAreas = autoAreas;
    }

    public SweepPath getHisPath() {
        return path;
    }

    public void setHisPath(SweepPath path) {
        this.path = path;
    }
}
