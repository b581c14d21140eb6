package com.mm.android.robot.contract;

import android.view.ViewGroup;

import com.lc.stl.mvp.MvpConnectorProvider;
import com.mm.android.robot.adapter.item.CleanTaskItem;

/**
 * Map host. getMapContainer returns the ViewGroup that holds the map.
 */
public interface MapContainerView extends MvpConnectorProvider {

    public void onMapCleared();

    public void showMapContainer();

    public void resetMapContainer();

    public ViewGroup getMapContainer();

    public void setTaskItem(CleanTaskItem cleanTaskItem);

}
