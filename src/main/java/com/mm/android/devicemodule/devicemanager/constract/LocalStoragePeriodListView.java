package com.mm.android.devicemodule.devicemanager.constract;

/** The local recording schedule list page. */
public interface LocalStoragePeriodListView extends PeriodMapView {
}
