/*
 * Maps each XML resource name to its integer Android resource ID, which callers pass to the
 * resource system to load or parse that XML file.
 */
package com.mm.android.playmodule;

public final class R$xml {
    public static final int countries = 2131951616;
    public static final int file_paths = 2131951617;
    public static final int standalone_badge = 2131951621;
    public static final int standalone_badge_gravity_bottom_end = 2131951622;
    public static final int standalone_badge_gravity_bottom_start = 2131951623;
    public static final int standalone_badge_gravity_top_start = 2131951624;
    public static final int util_code_provider_paths = 2131951625;

    private R$xml() {
    }
}
