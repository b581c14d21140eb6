package com.mm.android.robot.map;

import android.graphics.Point;
import android.view.View;

import com.zalrerix.base_library.bean.StatisticBean;
import com.zalrerix.base_library.bean.SweepArea;
import com.zalrerix.base_library.bean.SweepMap;
import com.zalrerix.base_library.customized.MapConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The robot map as the screens drive it: the map and its areas go in, display switches are set, and
 * the selected rooms, the areas and the drawn points come back out.
 */
public interface MapView {
    View getView();

    View asView();

    View getContentView();

    View getMapView();

    void setVisibility(int visibility);

    void setMap(SweepMap map);

    void setSweepMap(SweepMap map);

    SweepMap getMap();

    void resetMap();

    void refresh();

    void refreshAreas();

    void onPause();

    void setAreas(ArrayList<SweepArea> areas, boolean refresh);

    void setAutoAreas(ArrayList<SweepArea> areas, boolean refresh);

    void setAutoSweepAreas(ArrayList<SweepArea> areas, boolean refresh);

    void setSweepAreas(ArrayList<SweepArea> areas, boolean refresh);

    void showAreas(ArrayList<SweepArea> areas);

    void showAutoAreas(ArrayList<SweepArea> areas, boolean refresh);

    ArrayList<SweepArea> getSweepAreas(int type);

    void addSweepArea(String tag, boolean selected, int type, String mode, float width, float height);

    void removeSweepArea(SweepArea area);

    void clearAreas();

    void cutArea();

    Point getFirstPoint();

    Point getSecondPoint();

    ArrayList<Integer> getSelectedAreaIds();

    void setSelectedAreaIds(List<Integer> ids);

    ArrayList<Integer> getSelectedRooms();

    void clearSelectedRooms();

    void clearSelection();

    void setSelectedArea(SweepArea area);

    List<Integer> getSortedAreaIds();

    void setSortedAreaIds(List<Integer> ids);

    HashMap<Integer, StatisticBean> getStatisticMap();

    void setStatisticMap(HashMap<Integer, StatisticBean> map);

    void drawPath(ArrayList<Point> points);

    void setPathPoints(ArrayList<Point> points);

    void setHisPathPoints(ArrayList<Point> points);

    void setPathId(int pathId);

    int getType();

    void setMapType(int type);

    void setMapMode(int mode);

    void setMode(int mode);

    void setSelectMode(int mode);

    void setDisplayMode(int mode);

    void setDefaultAreaParams(int fanLevel, int waterPump, int cleanTime);

    void setMapColors(String background, String bound, String inside);

    void setColors(String background, String bound, String inside);

    void setBackgroundColor(String color);

    void setHideActiveArea(MapConfig.HideActiveArea hide);

    void setRobotState(MapConfig.RobotState state);

    void setCleanMode(MapConfig.CleanMode mode);

    void setShowCases(MapConfig.ShowCase... cases);

    void setShowCaseOptions(MapConfig.ShowCase... cases);

    void setAreaShowCases();

    void setHiddenItems(ArrayList<String> items);

    void setLayerIds(ArrayList<String> ids);

    void setMapListener(MapViewListener listener);

    void setMapViewListener(MapViewListener listener);

    void setListener(MapViewListener listener);

    void setWorking(boolean working);

    void resetAutoLayer();

    void setAutoLayerVisible(boolean visible);

    void setAreaEditable(boolean enabled);

    void setAreaSelectable(boolean enabled);

    void setAreaVisible(boolean visible);

    void setCustomModeEnabled(boolean enabled);

    void setCustomOrderEnabled(boolean enabled);

    void setDragEnabled(boolean enabled);

    void setDrawRobot(boolean enabled);

    void setEditEnabled(boolean enabled);

    void setEditable(boolean enabled);

    void setPathVisible(boolean visible);

    void setPreviewMode(boolean enabled);

    void setReadOnly(boolean enabled);

    void setScalable(boolean enabled);

    void setScaleEnabled(boolean enabled);

    void setSelectable(boolean enabled);

    void setShowCharger(boolean show);

    void setShowCleanSort(boolean show);

    void setShowFreeArea(boolean show);

    void setShowPartitionIds(boolean show);

    void setShowPath(boolean show);

    void setShowRoomNames(boolean show);

    void setSplitEnabled(boolean enabled);

    void setTouchEnabled(boolean enabled);

    void setTouchSelectEnabled(boolean enabled);

    void setTouchable(boolean enabled);

    void setZoomEnabled(boolean enabled);
}
