package com.mm.android.devicemodule.devicemanager.helper;

/**
 * Weekdays starting at Sunday, so Sunday has ordinal 0 and Saturday has ordinal 6.
 */
public enum InterfaceConstant$Period {
    Sunday,
    Monday,
    Tuesday,
    Wednesday,
    Thursday,
    Friday,
    Saturday
}
