package com.mm.android.devicemodule.devicemanager.entity;

import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo;

/**
 * One row of an accessory's snap-key list.
 */
public interface IApSnapKeyItem {
    ApSnapKeyInfo getSnapKey();
}
