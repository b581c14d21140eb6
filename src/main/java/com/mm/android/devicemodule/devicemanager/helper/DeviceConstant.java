package com.mm.android.devicemodule.devicemanager.helper;

/**
 * Constant sets of the device settings pages.
 */
public class DeviceConstant {
    /**
     * If name() or ordinal() is stored or compared, renaming or reordering constants changes it.
     */
    public enum CoverType {
        SNAPSHOT,
        PHOTOGRAPH,
        PHOTOALBUM
    }

    /**
     * If name() or ordinal() is stored or compared, renaming or reordering constants changes it.
     */
    public enum DetectionMode {
        IntrusionSensitivityMode,
        CrossLineSensitivityMode,
        MotionHuamPir,
        Other
    }

    /**
     * If name() or ordinal() is stored or compared, renaming or reordering constants changes it.
     */
    public enum FormatStatus {
        format,
        formating,
        formated
    }

    /**
     * If name() or ordinal() is stored or compared, renaming or reordering constants changes it.
     */
    public enum PasswordType {
        SettingPassword,
        ModifyPassword,
        ForgetPassword
    }

    /**
     * Lowercase names are kept as they stand, since name() returns them exactly.
     */
    public enum PeriodSettingMode {
        common,
        work,
        custom
    }

    /**
     * Lowercase names are kept as they stand, since name() returns them exactly.
     */
    public enum SummerTimeMode {
        none,
        day,
        week
    }
}
