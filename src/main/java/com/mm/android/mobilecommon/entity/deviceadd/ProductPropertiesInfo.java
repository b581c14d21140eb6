package com.mm.android.mobilecommon.entity.deviceadd;

import java.io.Serializable;

/** Properties of a product as the cloud lists it (parsed by Gson from its JSON keys). */
public class ProductPropertiesInfo implements Serializable {
    /** The serial number is not printed on the device, so adding it skips the serial entry. */
    private boolean snInvisible;
    /** Several devices of this product can be added at once. */
    private boolean supportBatchAdd;

    public boolean isSnInvisible() {
        return snInvisible;
    }

    public boolean isSupportBatchAdd() {
        return supportBatchAdd;
    }

    @Override
    public String toString() {
        return "ProductPropertiesInfo{snInvisible=" + snInvisible + ", supportBatchAdd=" + supportBatchAdd + '}';
    }
}
