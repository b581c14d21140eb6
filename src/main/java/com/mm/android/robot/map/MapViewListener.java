package com.mm.android.robot.map;

import com.zalrerix.base_library.bean.SweepArea;

/**
 * What the map view hands back: the map is drawn, a room or area was tapped, the edit state changed.
 * Callers override what they need.
 */
public abstract class MapViewListener {
    public void onSetMapComplete() {
    }

    public void onRoomSelected(int roomId, boolean selected) {
    }

    public void onAreaSelected(int areaId, boolean selected) {
    }

    public void onAreaSelected(SweepArea area, boolean selected) {
    }

    public void onSelectionChanged(int areaId, boolean selected) {
    }

    public void onStateChanged(int type, boolean isTouchEnable) {
    }

    public void onDeleteSweepArea() {
    }

    public void clickMapOutSide() {
    }

    public void haveSplitLine(boolean state) {
    }

    public void maxSplitArea(int areaId) {
    }
}
