/*
 * Checks that three ProviderLocator getters return one and the same OemConfigProvider instance,
 * and that the provider reports the server address from the raw OEM configuration loaded just
 * before. ARouter is initialised first so the lookups can resolve. The configuration is loaded
 * next so getServerAddress has data.
 */
package com.mm.android.unifiedapimodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.oemconfigmodule.R;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.oemconfigmodule.config.OemConfigProvider;
import com.mm.android.unifiedapimodule.settings.ServerListApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProviderLocatorTest {

    @Test
    public void gettersOfOnePathReturnTheProviderTheManifestRegisters() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        OemConfig.load(app, R.raw.oem_config_server);

        ServerListApi provider = ProviderLocator.getOemConfigProvider();
        assertTrue(provider instanceof OemConfigProvider);
        // assertSame compares identity, so a separate instance per getter would fail.
        assertSame(provider, ProviderLocator.getConfigProvider());
        assertSame(provider, ProviderLocator.getOemService());
        // The expected address is the host and port from the oem_config_server raw resource.
        assertEquals("127.0.0.1:8080", provider.getServerAddress());
    }
}
