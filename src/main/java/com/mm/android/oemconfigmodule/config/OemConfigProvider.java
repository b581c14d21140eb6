/*
 * Exposes OEM configuration through the ServerListApi interface by forwarding every call to the
 * OemConfig or OemConfigManager singletons at call time, so each answer reflects their state at
 * that moment. Server details and default credentials come from OemConfig. The cloud, cloud
 * storage, video message and log report switches come from OemConfigManager.
 */
package com.mm.android.oemconfigmodule.config;

import com.mm.android.mobilecommon.base.BaseService;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.unifiedapimodule.settings.ServerListApi;

import java.util.List;

/**
 * The OEM settings as a module service, route /OEMConfigModule/provider/OEMConfigProvider. It keeps no state
 * of its own: every answer comes from {@link OemConfig} and {@link OemConfigManager}.
 */
public class OemConfigProvider extends BaseService implements ServerListApi {
    /**
     * Created eagerly when the class loads; getInstance hands out this single object.
     */
    private static final OemConfigProvider instance = new OemConfigProvider();

    public static OemConfigProvider getInstance() {
        return instance;
    }

    public String getOemName() {
        return OemConfig.getInstance().getOemName();
    }

    /** The log-report servers. */
    public List<ServerInfo> getServerInfoList() {
        return OemConfig.getInstance().getReportServers();
    }

    @Override
    public List<ServerInfo> getServerInfos() {
        // getServerInfos and getServerList both return the same report-server list as
        // getServerInfoList.
        return getServerInfoList();
    }

    @Override
    public List<ServerInfo> getServerList() {
        return getServerInfoList();
    }

    @Override
    public String getServerAddress() {
        return OemConfig.getInstance().getServerAddress();
    }

    @Override
    public String getServerName() {
        // The server name here is OemConfig's host, not the full address that getServerAddress
        // returns.
        return OemConfig.getInstance().getServerHost();
    }

    @Override
    public boolean isCloudEnabled() {
        return OemConfigManager.getInstance().isCloudEnabled();
    }

    @Override
    public boolean isCloudStatusEnabled() {
        // Cloud status maps to the cloud storage switch rather than the general cloud switch.
        return OemConfigManager.getInstance().isCloudStorageEnabled();
    }

    @Override
    public boolean isVideoMessageSupported() {
        return OemConfigManager.getInstance().isVideoMessageSupported();
    }

    @Override
    public boolean isReportServerEnabled() {
        return OemConfigManager.getInstance().isLogReportEnabled();
    }

    @Override
    public String getDefaultUserName() {
        return OemConfig.getInstance().getDefaultUsername();
    }

    @Override
    public String getDefaultPassword() {
        return OemConfig.getInstance().getDefaultPassword();
    }
}
