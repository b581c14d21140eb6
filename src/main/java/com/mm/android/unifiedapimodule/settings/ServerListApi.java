/*
 * Declares argument-free queries about the server setup: its address and name, two lists of
 * ServerInfo, a default user name and password, and flags for cloud, reporting and video messages.
 */
package com.mm.android.unifiedapimodule.settings;

import com.mm.android.mobilecommon.base.BaseModuleApi;
import com.mm.android.mobilecommon.entity.ServerInfo;

import java.util.List;

public interface ServerListApi extends BaseModuleApi {

    String getServerAddress();
    String getServerName();
    boolean isCloudEnabled();

    List<ServerInfo> getServerList();

    List<ServerInfo> getServerInfos();

    String getDefaultUserName();

    String getDefaultPassword();

    boolean isReportServerEnabled();

    boolean isCloudStatusEnabled();

    boolean isVideoMessageSupported();
}
