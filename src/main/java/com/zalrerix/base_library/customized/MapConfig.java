package com.zalrerix.base_library.customized;

/**
 * The map view's settings: what it hides, the robot's state, what each room shows, the clean mode
 * and the area unit.
 */
public class MapConfig {
    public enum HideActiveArea {NONE, AREA, ALL}

    public enum RobotState {NORMAL, CHARGING, ERROR}

    public enum ShowCase {CLEAN_TIME, FAN, WATER}

    public enum CleanMode {AUTO, TOTAL, AREA, POINT}

    public enum Units {METER, FOOT}
}
