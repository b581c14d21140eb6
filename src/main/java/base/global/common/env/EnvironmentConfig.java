package base.global.common.env;

/**
 * Switches of the running environment. Network transfer reports stay off unless the environment
 * turns them on.
 */
public final class EnvironmentConfig {
    private static volatile boolean networkReportEnabled;

    private EnvironmentConfig() {
    }

    public static boolean isNetworkReportEnabled() {
        return networkReportEnabled;
    }
}
