/*
 * Maps each raw resource name used by the module to its integer Android resource ID, which callers
 * pass to the resource system to open that raw file's bytes.
 */
package com.mm.android.playmodule;

public final class R$raw {
    public static final int oem_config_app = 2131689486;
    public static final int oem_config_function = 2131689487;
    public static final int oem_config_server = 2131689488;
    public static final int oem_config_server_dev = 2131689489;
    public static final int oem_config_server_testing = 2131689490;
    public static final int play_call_bell = 2131689491;
    public static final int play_capture = 2131689492;
    public static final int scan_code_beep = 2131689495;
    public static final int sos = 2131689496;
    public static final int voiceprompt_lc_device_psw = 2131689497;
    public static final int vto = 2131689498;

    /**
     * The private constructor prevents instantiation.
     */
    private R$raw() {
    }
}
