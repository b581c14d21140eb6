package com.mm.android.devicemodule.devicemanager.constract;

/** The snooze schedule list: a period list by day. */
public interface SnoozePeriodListView extends PeriodMapView {
}
