package com.mm.android.devicemodule.devicemanager.helper;

/**
 * Constant sets of the device settings pages.
 */
public class InterfaceConstant {
    /**
     * Lowercase names are kept as they stand, since name() returns them exactly.
     */
    public enum AlarmSoundType {
        alert,
        notice,
        mute
    }

    /**
     * Lowercase names are kept as they stand, since name() returns them exactly.
     */
    public enum DeviceWifiLink {
        connect,
        disconnect
    }

    /**
     * Lowercase names are kept as they stand, since name() returns them exactly.
     */
    public enum GearType {
        bright,
        fls
    }

    /**
     * Sunday comes first, so Sunday has ordinal 0 and Saturday has ordinal 6.
     */
    public enum Period {
        Sunday,
        Monday,
        Tuesday,
        Wednesday,
        Thursday,
        Friday,
        Saturday
    }

    /**
     * Lowercase names are kept as they stand, since name() returns them exactly.
     */
    public enum RecordStreamType {
        main,
        extra1
    }
}
