/*
 * A DataInfo record holding a name and a type, with getters only and no setters in the class.
 */
package com.mm.android.mobilecommon.entity.device;

import com.mm.android.mobilecommon.entity.DataInfo;
import java.io.Serializable;

public class DHFitting extends DataInfo {
    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

}
