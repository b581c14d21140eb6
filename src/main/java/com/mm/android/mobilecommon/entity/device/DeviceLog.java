/*
 * An empty serializable type with no fields or methods of its own.
 */
package com.mm.android.mobilecommon.entity.device;

import java.io.Serializable;

public class DeviceLog implements Serializable {
}
