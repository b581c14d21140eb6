package com.mm.android.mobilecommon.dialog;

/** The bottom menu of the remove/delete device choice (see BottomMenuDialog). */
public class DeviceRemoveBottomMenuDialog extends BottomMenuDialog {
}
