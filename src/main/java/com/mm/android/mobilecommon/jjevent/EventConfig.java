package com.mm.android.mobilecommon.jjevent;

/** Switches of the event reports: the user's opt-out and the debug mode (with its start time). */
public class EventConfig {
    /** The user turned the experience programme off: no events are kept or sent. */
    public static boolean userExperienceDisabled;
    public static boolean debugMode;
    public static long debugModeStartTime;
}
