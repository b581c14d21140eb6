/*
 * Single-method callback through which a chosen DHResolutionsElement is passed to whoever
 * implements it.
 */
package com.mm.android.playmodule.dialog;

import com.mm.android.mobilecommon.entity.device.DHResolutionsElement;

public interface ResolutionListener {
    void onResolutionSelected(DHResolutionsElement resolution);
}
