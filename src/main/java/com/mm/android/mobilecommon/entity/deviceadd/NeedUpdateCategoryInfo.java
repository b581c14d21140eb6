/*
 * Carries one boolean flag that can be read but not set through this class, so it stays false
 * unless outside code fills it.
 */
package com.mm.android.mobilecommon.entity.deviceadd;

import java.io.Serializable;

public class NeedUpdateCategoryInfo implements Serializable {
    private boolean updated;

    public boolean isUpdated() {
        return updated;
    }

}
