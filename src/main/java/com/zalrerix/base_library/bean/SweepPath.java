package com.zalrerix.base_library.bean;

import android.graphics.Point;

import java.util.ArrayList;

/**
 * The robot's path on a map (pathId ties it to the map): the cells it went through, from startPos on.
 */
public class SweepPath {
    public int pathId;
    public int startPos;
    public ArrayList<Point> points = new ArrayList<>();

    public int getPathId() {
        return pathId;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getDataLength() {
        return points.size();
    }

    public ArrayList<Point> getPointArrayList() {
        return points;
    }

    /** The points from startPos on. */
    public ArrayList<Point> getParsedPointArrayList() {
        return new ArrayList<>(points.subList(Math.min(startPos, points.size()), points.size()));
    }
}
