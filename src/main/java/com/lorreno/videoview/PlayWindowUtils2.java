package com.lorreno.videoview;

/**
 * Play window helpers of the commands and screens.
 */
public class PlayWindowUtils2 {

    private PlayWindowUtils2() {
    }

    public static boolean isPlayWindowNull(Object playWindow) {
        return playWindow == null;
    }

    /** Handle key of a device channel: "sn+channel". */
    public static String getHandleKey(String deviceSn, int channelId) {
        return deviceSn + "+" + channelId;
    }
}
