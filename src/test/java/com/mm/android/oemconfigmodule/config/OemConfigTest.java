/*
 * Loads the OEM configuration from a raw resource, initializes the manager, and checks what the
 * config and its routed provider report. setUp must load the raw file before init so each test
 * starts from it. Values written to the shared preferences afterwards win over the file.
 */
package com.mm.android.oemconfigmodule.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.oemconfigmodule.R;
import com.mm.android.unifiedapimodule.settings.ServerListApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OemConfigTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        OemConfig.load(app, R.raw.oem_config_server);
        OemConfigManager.init(app);
    }

    @Test
    public void serverSettingsComeFromTheRawFile() {
        OemConfig config = OemConfig.getInstance();
        assertEquals("127.0.0.1:8080", config.getServerAddress());
        assertEquals("http://127.0.0.1:8080", config.getApiBaseUrl());
        assertEquals("127.0.0.1", config.getAlarmIp());
    }

    @Test
    public void preferencesOverrideTheRawFile() {
        // Written after setUp loaded the file, so the getters are expected to read the preferences
        // when called; the port is stored as an int here.
        app.getSharedPreferences(OemConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("serverHost", "cloud.test").putInt("serverPort", 9090).apply();
        assertEquals("cloud.test:9090", OemConfig.getInstance().getServerAddress());
        assertEquals("cloud.test:9090", OemConfig.getInstance().getEntryUrl());
    }

    @Test
    public void providerIsReachedByItsRoute() {
        // The router must be initialized before a route can be navigated.
        ARouter.init(app);
        ServerListApi provider = (ServerListApi) ARouter.getInstance()
                .build("/OEMConfigModule/provider/OEMConfigProvider").navigation();
        // A second navigation to the same route is expected to return the very same provider
        // object.
        assertSame(provider, ARouter.getInstance().build("/OEMConfigModule/provider/OEMConfigProvider").navigation());
        assertTrue(provider.isReportServerEnabled());
        List<ServerInfo> servers = provider.getServerInfos();
        assertEquals("logreport", servers.get(0).getType());
        assertEquals(8810, servers.get(0).getPort());
    }
}
