/*
 * Maps each mipmap image name used by the module to its integer Android resource ID, for lookup
 * through the resource system; it holds no state or logic.
 */
package com.mm.android.playmodule;

public final class R$mipmap {
    /**
     * These are compile-time constants, so javac copies their values into the classes that read
     * them, and those classes must be recompiled if the IDs change.
     */
    public static final int gt3logogray = 2131558400;
    public static final int gt3logogreen = 2131558401;
    public static final int gt3logored = 2131558402;
    public static final int play_module_guide_4screens_slide = 2131558405;
    public static final int play_module_guide_check_ptz = 2131558406;
    public static final int play_module_guide_check_record = 2131558407;
    public static final int play_module_guide_collections = 2131558408;
    public static final int play_module_guide_continue_record = 2131558409;
    public static final int play_module_guide_continue_record_scale = 2131558410;
    public static final int play_module_guide_more = 2131558411;
    public static final int play_module_guide_panorama = 2131558412;
    public static final int play_module_guide_video_leavemessage = 2131558413;
    public static final int play_module_guide_video_weather = 2131558414;
    public static final int play_module_guide_videotape_slide = 2131558415;
    public static final int play_module_guide_videotape_slide11 = 2131558416;
    public static final int slide12 = 2131558417;
    public static final int slide13 = 2131558418;
    public static final int slide14 = 2131558419;
    public static final int slide15 = 2131558420;
    public static final int small_add = 2131558421;
    public static final int video_icon_h_add = 2131558422;

    /**
     * Private so the class serves only as a holder of static IDs and cannot be instantiated.
     */
    private R$mipmap() {
    }
}
