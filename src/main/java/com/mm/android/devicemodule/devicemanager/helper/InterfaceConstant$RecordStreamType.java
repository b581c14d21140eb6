package com.mm.android.devicemodule.devicemanager.helper;

/**
 * Two record stream types; name() gives main or extra1, at ordinals 0 and 1.
 */
public enum InterfaceConstant$RecordStreamType {
    main,
    extra1
}
