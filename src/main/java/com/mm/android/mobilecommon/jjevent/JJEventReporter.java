package com.mm.android.mobilecommon.jjevent;

import com.mm.android.mobilecommon.utils.HashUtils;

/** The report account and servers, as the cloud login hands them out. */
public class JJEventReporter {
    public static void setAuth(String user, String password) {
        P2pLogger.setAccount(user, password);
    }

    /** The password is sent as its MD5 digest. */
    public static void setAuthWithMd5(String user, String password) {
        P2pLogger.setAccount(user, HashUtils.digest(password).toLowerCase(java.util.Locale.US));
    }

    public static void setLogServers(String crashLogServer, String logServer) {
        P2pLogger.setReportServers(crashLogServer, logServer);
    }
}
