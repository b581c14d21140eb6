/*
 * A PeriodMapView whose page can also be set enabled or disabled.
 */
package com.mm.android.devicemodule.devicemanager.constract;

public interface DeviceSubView extends PeriodMapView {

    void setEnableState(boolean enabled);
}
