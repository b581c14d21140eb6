package com.mm.android.playmodule.previewsetting.view;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.widget.RegionItem;

import java.util.HashMap;
import java.util.List;

/**
 * Regions are grouped in maps keyed by region type string.
 */
public interface RegionListView extends MvpView {
    void clearRegions();

    HashMap<String, List<RegionItem>> getAllRegionMap();

    HashMap<String, List<RegionItem>> getRegionMapByType(String type);

    List<RegionItem> getRegions(String type);

    void setRegionMap(HashMap<String, List<RegionItem>> regionMap);

    void setSelectable(boolean selectable);
}
