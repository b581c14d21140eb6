/*
 * Holds integer IDs for the app's XML resources, which Android calls such as Resources.getXml use
 * to load each file.
 */
package com.mm.android.lc.ipDevice;

public final class R$xml {
    public static final int countries = 0x7f130000;
    public static final int file_paths = 0x7f130001;
    public static final int standalone_badge = 0x7f130005;
    public static final int standalone_badge_gravity_bottom_end = 0x7f130006;
    public static final int standalone_badge_gravity_bottom_start = 0x7f130007;
    public static final int standalone_badge_gravity_top_start = 0x7f130008;
    public static final int util_code_provider_paths = 0x7f130009;

    /**
     * No instances; only the static constants are used.
     */
    private R$xml() {}
}
