/*
 * Binding variable ids; the mapper and DeviceInfoBinding read idAll and idState.
 */
package com.mm.android.devicemodule;

public class DataBindingIds {
    public static final int idAll = 0;
    public static final int idState = 1;
    public static final int idValue = 2;
    public static final int idEnabled = 4;
}
