/*
 * Popup menu with a scan entry and an add entry that passes taps on to a DeviceAddListener. attach
 * finds both entries in the content view and registers this class as their click handler. onClick
 * then picks the listener method by the id of the tapped view. Both attach and setListener have to
 * run before the first tap, because onClick calls the listener with no check.
 */
package com.mm.android.mobilecommon.adddevice;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.BasePopupWindow;

public class DeviceAddMenu extends BasePopupWindow implements View.OnClickListener {

	protected DeviceAddListener listener;

	LinearLayout scanDeviceLayout;
	LinearLayout addDeviceLayout;

	Activity activity;

	public DeviceAddMenu(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	@Override
	public void attach(Activity activity) {
		this.activity = activity;
		
		View menu = getContentView();
		scanDeviceLayout = (LinearLayout)menu.findViewById(R.id.device_add_scan_ll);
		addDeviceLayout = (LinearLayout)menu.findViewById(R.id.device_add_ll);
		scanDeviceLayout.setOnClickListener(this);
		addDeviceLayout.setOnClickListener(this);
	}
	
	public void setListener(DeviceAddListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.device_add_scan_ll) {
			listener.onScanClicked();
		} else if (id == R.id.device_add_ll) {
			listener.onAddClicked();
		}
	}

}
