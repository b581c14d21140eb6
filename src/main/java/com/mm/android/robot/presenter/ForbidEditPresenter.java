package com.mm.android.robot.presenter;

import android.os.Bundle;

import com.mm.android.robot.R;
import com.mm.android.robot.contract.RobotControlView;
import com.mm.android.robot.contract.SweepControlView;
import com.mm.android.robot.map.MapView2;
import com.mm.android.robot.map.MapViewListener;
import com.mm.android.robot.util.download.model.MapBean;
import com.zalrerix.base_library.bean.SweepArea;

import java.util.ArrayList;

/**
 * The forbidden zone editor: it shows the robot's map with its rooms and zones, adds a virtual wall,
 * a no-go zone or a no-mop zone, removes them all, and saves the zones to the robot (its
 * areaInfoArray property: the map id, its zones and its rooms), after which the page closes. At most
 * 16 forbidden zones.
 */
public class ForbidEditPresenter extends RobotAreaPresenter<SweepControlView> implements RobotControlView {
    private static final int MAX_ZONES = 16;
    private MapView2 mapView;
    private boolean modified;

    public ForbidEditPresenter(SweepControlView view) {
        super(view);
    }

    @Override
    public void onViewReady(Bundle savedInstanceState, Bundle extras) {
        super.onViewReady(savedInstanceState, extras);
        mapView = new MapView2(getContext());
        mapView.setDrawRobot(false);
        getBoundView().addMapView(mapView.getView());
        loadMap();
    }

    private ArrayList<SweepArea> zones() {
        ArrayList<SweepArea> zones = new ArrayList<>();
        for (SweepArea area : mapView.getSweepAreas(0)) {
            if ("forbid".equals(area.active)) {
                zones.add(area);
            }
        }
        return zones;
    }

    private void showProgress() {
        int count = zones().size();
        getBoundView().setZoneCount(count >= MAX_ZONES ? MAX_ZONES : count == 0 ? (modified ? 0 : -1) : count);
    }

    /** The map and area files, then the map with its zones. */
    private void loadMap() {
        getBoundView().showMapLoading();
        loadMapFiles("forbid", 18);
    }

    @Override
    protected void onMapLoaded(MapBean bean) {
        mapView.setMapListener(new MapViewListener() {
        });
        mapView.setSweepMap(bean.getSweepMap());
        getBoundView().showMapView();
        showProgress();
    }

    @Override
    protected void onMapFailed() {
        getBoundView().showMapLoadFailed();
    }

    private void addZone(String mode, int tip) {
        if (zones().size() >= MAX_ZONES) {
            getBoundView().showMessage(getString(R.string.sweeper_zoon_max_limit_tips));
            return;
        }
        mapView.addSweepArea(getString(tip), false, 0, mode, 1, 1);
        modified = true;
        getBoundView().showTip(getString(tip), getString(R.string.sweeper_forbid_area_add_recharge_tip), false);
        showProgress();
    }

    @Override
    public void addVirtualWall() {
        addZone("wall", R.string.sweeper_forbid_area_add_virtual_wall);
    }

    @Override
    public void addForbidZone() {
        addZone("all", R.string.sweeper_forbid_area_add_forbid_zone);
    }

    @Override
    public void addMopZone() {
        addZone("mop", R.string.sweeper_forbid_area_add_mop_zone);
    }

    /** Reset asks first; resetZones then removes every forbidden zone. */
    @Override
    public void askResetZones() {
        getBoundView().showResetConfirm();
    }

    @Override
    public void resetZones() {
        for (SweepArea zone : zones()) {
            mapView.removeSweepArea(zone);
        }
        modified = true;
        getBoundView().resetZoneButtons();
        showProgress();
    }

    /** Saves the zones with the map's other zones and its rooms. */
    @Override
    public void saveZones() {
        final ArrayList<SweepArea> areas = new ArrayList<>();
        for (SweepArea area : mapView.getSweepAreas(0)) {
            if (!"autolayer".equals(area.mode)) {
                areas.add(area);
            }
        }
        saveAreas("forbid", areas);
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

    /** Back: with unsaved zones the page asks first (exitPage then leaves). */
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

    @Override
    public void reloadMap() {
        loadMap();
    }
}
