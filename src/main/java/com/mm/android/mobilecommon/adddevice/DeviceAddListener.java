/*
 * Callback for the two choices of the add-device popup menu: scan or add.
 */
package com.mm.android.mobilecommon.adddevice;

public interface DeviceAddListener {
	void onScanClicked();
	void onAddClicked();
}
