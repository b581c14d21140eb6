package com.mm.android.mobilecommon.jjevent;

/** Fixed values of the event reporter. */
public class EventConstants {
    /** The reporter's default configuration: events are reported in the "V3" format. */
    public static final String DEFAULT_CONFIG = "V3";
}
