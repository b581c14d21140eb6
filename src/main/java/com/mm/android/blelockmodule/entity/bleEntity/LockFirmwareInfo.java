package com.mm.android.blelockmodule.entity.bleEntity;

import com.google.gson.annotations.SerializedName;
import com.mm.android.mobilecommon.entity.DataInfo;

/** A lock firmware the cloud hands out: its version and the package, Base64 encoded. */
public class LockFirmwareInfo extends DataInfo {
    private String version;
    @SerializedName("package")
    private String packageData;

    public String getVersion() {
        return version;
    }

    public String getPackageData() {
        return packageData;
    }
}
