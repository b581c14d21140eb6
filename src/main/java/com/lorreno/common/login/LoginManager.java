package com.lorreno.common.login;

import com.lorreno.lcsdk.login.Login;

/**
 * Queries on the device connections held by the login layer.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** How the P2P link to the device runs (see AnalysisData.LinkType.init). */
    public int getP2PLinkType(String deviceSn) {
        return Login.getInstance().getP2PLinkType(deviceSn);
    }
}
