/*
 * Empty Serializable type with no fields or methods of its own.
 */
package com.mm.android.mobilecommon.entity.advertise;

import java.io.Serializable;

public class AdvertiseInfo implements Serializable {
}
