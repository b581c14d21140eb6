package com.mm.android.robot.presenter;

import android.os.Bundle;

import com.mm.android.robot.R;
import com.mm.android.robot.contract.CleanStatisticView;
import com.mm.android.robot.contract.StatisticView;
import com.mm.android.robot.map.MapView2;
import com.mm.android.robot.map.MapViewListener;
import com.mm.android.robot.util.download.model.MapBean;
import com.zalrerix.base_library.bean.StatisticBean;
import com.zalrerix.base_library.bean.SweepArea;

import java.util.ArrayList;

/**
 * The custom clean plan: each room of the robot's map with its suction (fanLevel 1-3), water
 * (waterPump 1-3) and number of passes. A tapped room opens its plan, a changed plan is kept until
 * saved to the robot (its areaInfoArray property), and clearing puts every room back to the
 * standard plan (2, 2, once).
 */
public class CleanPlanPresenter extends RobotAreaPresenter<CleanStatisticView> implements StatisticView {
    private MapView2 mapView;
    private ArrayList<SweepArea> areas = new ArrayList<>();
    private boolean modified;

    public CleanPlanPresenter(CleanStatisticView view) {
        super(view);
    }

    @Override
    public void onViewReady(Bundle savedInstanceState, Bundle extras) {
        super.onViewReady(savedInstanceState, extras);
        mapView = new MapView2(getContext());
        mapView.setDrawRobot(false);
        mapView.setMapListener(new MapViewListener() {
            @Override
            public void onRoomSelected(int roomId, boolean selected) {
                mapView.clearSelection();
                for (int i = 0; i < rooms.size(); i++) {
                    if (rooms.get(i).id == roomId) {
                        getBoundView().showRoomPlan(i, plan(rooms.get(i)), 3, 3, true);
                    }
                }
            }
        });
        getBoundView().addMapView(mapView.getView());
        loadMap(18);
    }

    private static StatisticBean plan(SweepArea room) {
        StatisticBean bean = new StatisticBean();
        bean.tag = room.tag;
        bean.active = room.active;
        bean.cleanSort = room.cleanSort;
        bean.fanLevel = room.fanLevel;
        bean.waterPump = room.waterPump;
        return bean;
    }

    /** Loads the map and area files (18) and shows the rooms. */
    @Override
    public void loadMap(int type) {
        getBoundView().showMapLoading();
        loadMapFiles("plan", type);
    }

    @Override
    protected void onMapLoaded(MapBean bean) {
        areas = bean.getAreas() == null ? new ArrayList<SweepArea>() : bean.getAreas();
        mapView.setSweepMap(bean.getSweepMap());
        getBoundView().showMapView();
        getBoundView().setClearEnabled(!rooms.isEmpty());
        getBoundView().setSaveEnabled(false);
    }

    @Override
    protected void onMapFailed() {
        getBoundView().showMapLoadFailed();
    }

    /** The plan of room index, as the dialog saved it. */
    @Override
    public void setRoomPlan(int index, StatisticBean bean) {
        SweepArea room = rooms.get(index);
        room.fanLevel = bean.fanLevel;
        room.waterPump = bean.waterPump;
        room.active = bean.active;
        modified = true;
        getBoundView().setSaveEnabled(true);
    }

    /** Clear asks first; clearPlans then sets every room back to the standard plan. */
    @Override
    public void askClearPlans() {
        getBoundView().showClearConfirm();
    }

    @Override
    public void clearPlans() {
        for (SweepArea room : rooms) {
            room.fanLevel = 2;
            room.waterPump = 2;
            room.active = "normal";
        }
        modified = true;
        getBoundView().setSaveEnabled(true);
    }

    /** Saves the rooms' plans with the map's zones; the page then closes. */
    @Override
    public void savePlans() {
        saveAreas("plan", areas);
    }

    @Override
    protected void onAreasSaved(boolean saved) {
        if (saved) {
            getBoundView().showMessage(getString(R.string.device_manager_save_success));
            getBoundView().closePage();
        } else {
            getBoundView().showMessage(getString(R.string.device_manager_save_failed));
        }
    }

    /** Back: with unsaved plans the page asks first (exitPage then leaves). */
    @Override
    public void confirmExit() {
        if (modified) {
            getBoundView().showExitConfirm();
        } else {
            getBoundView().closePage();
        }
    }

    @Override
    public void exitPage() {
        getBoundView().closePage();
    }
}
