package com.zalrerix.base_library.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A robot map as the map file holds it: width x height cells (map: base64 of one byte per cell, 0
 * unknown, 1 wall, 2 floor, 3 and up the room id + 2), the dock and robot cells, its areas, and the
 * ids that tie it to its area file and its path.
 */
public class SweepMap implements Serializable {
    public int mapId;
    public int width;
    public int height;
    public String map = "";
    public int[] charger;
    public int[] robot;
    public int autoAreaId;
    public int pathId;
    public ArrayList<SweepArea> area = new ArrayList<>();

    public int getMapId() {
        return mapId;
    }

    public ArrayList<SweepArea> getArea() {
        return area;
    }

    public int getAutoAreaId() {
        return autoAreaId;
    }

    public int getPathId() {
        return pathId;
    }

    public int getBase64_len() {
        return map == null ? 0 : map.length();
    }
}
