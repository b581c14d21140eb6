package com.mm.android.easy4ip.helper;

import android.content.Context;

import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * Points the cloud client at the server of the app's settings: the OEM config host and port, or the host the IP
 * config tool stored when the app was launched from it ({@link IpConfigHelper}). Keeps the CA file path the
 * clients were given.
 */
public class Easy4ipConfigServer {
    private static final Easy4ipConfigServer INSTANCE = new Easy4ipConfigServer();

    private String caCertificatePath;

    public static Easy4ipConfigServer getInstance() {
        return INSTANCE;
    }

    public void configureEasy4ipSdk() {
        ProviderLocator.getSaasProvider().initServer(IpConfigHelper.getServerHost(), OemConfig.getInstance().getServerPort());
    }

    /** The main screen applies the server of the settings again once a user is logged in. */
    public void initialize(Context context) {
        configureEasy4ipSdk();
    }

    public void setCaCertificate(String path) {
        caCertificatePath = path;
    }
}
