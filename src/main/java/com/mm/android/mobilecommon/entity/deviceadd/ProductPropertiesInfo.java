package com.mm.android.mobilecommon.entity.deviceadd;

import java.io.Serializable;

/** The product properties a category or product carries; no caller reads into them. */
public class ProductPropertiesInfo implements Serializable {
}
