/*
 * Three cover kinds, with ordinals 0 to 2 in declaration order: SNAPSHOT, PHOTOGRAPH, PHOTOALBUM.
 */
package com.mm.android.devicemodule.devicemanager.helper;

public enum DeviceConstant$CoverType {
    SNAPSHOT,
    PHOTOGRAPH,
    PHOTOALBUM
}
