/*
 * View contract for detection regions, keyed by name in maps of RegionPoint lists: read them all,
 * by type or as one type's points; replace them; clear them; toggle selection.
 */
package com.mm.android.playmodule.previewsetting.view;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.widget.RegionPoint;

import java.util.HashMap;
import java.util.List;

public interface RegionListView extends MvpView {
    void clearRegions();

    HashMap<String, List<RegionPoint>> getAllRegionMap();

    HashMap<String, List<RegionPoint>> getRegionMapByType(String type);

    List<RegionPoint> getRegions(String type);

    void setRegionMap(HashMap<String, List<RegionPoint>> regionMap);

    void setSelectable(boolean selectable);
}
