package com.mm.android.robot.contract;

import android.view.ViewGroup;

import com.lc.stl.mvp.MvpConnectorProvider;
import com.mm.android.robot.adapter.item.CleanTaskItem;

/**
 * A clean record detail page: it shows the map loading, failed or loaded, the record's texts, and
 * getMapContainer returns the ViewGroup that holds the map.
 */
public interface MapContainerView extends MvpConnectorProvider {

    public void showMapLoading();

    public void showMapLoadFailed();

    public void showMapView();

    public ViewGroup getMapContainer();

    public void setTaskItem(CleanTaskItem cleanTaskItem);

}
