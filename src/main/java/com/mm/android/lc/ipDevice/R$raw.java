/*
 * Holds integer IDs for the app's raw resources, one constant per file, which code passes to
 * Android Resources calls such as openRawResource to read it.
 */
package com.mm.android.lc.ipDevice;

public final class R$raw {
    public static final int oem_config_app = 0x7f0f000e;
    public static final int oem_config_function = 0x7f0f000f;
    public static final int oem_config_server = 0x7f0f0010;
    public static final int oem_config_server_dev = 0x7f0f0011;
    public static final int oem_config_server_testing = 0x7f0f0012;
    public static final int play_call_bell = 0x7f0f0013;
    public static final int play_capture = 0x7f0f0014;
    public static final int scan_code_beep = 0x7f0f0017;
    public static final int sos = 0x7f0f0018;
    public static final int voiceprompt_lc_device_psw = 0x7f0f0019;
    public static final int vto = 0x7f0f001a;

    /**
     * Private constructor keeps the class a constant holder with no instances.
     */
    private R$raw() {}
}
