/*
 * Checks which server host and HTTP flag IpConfigHelper returns, depending on the
 * isLaunchAppFromTool preference. setUp loads the server OEM config and stores tool values that
 * differ from it. Each test can then tell from the result which source was used.
 */
package com.mm.android.easy4ip.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cpplusworld.eezo.R;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.oemconfigmodule.config.OemConfig;

import core.global.context.env.AppContextProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** APP-25: the IP config tool's host and HTTP switch replace the OEM settings only when the app was launched from it. */
@RunWith(RobolectricTestRunner.class)
public class IpConfigHelperTest {
    private PreferenceHelper prefs;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextProvider.init(app);
        OemConfig.load(app, R.raw.oem_config_server);
        prefs = PreferenceHelper.getInstance(app);
        prefs.put("ipConfigHost", "localhost");
        // The tool's HTTP switch is stored as 0, which is where the false result in the tool test
        // comes from.
        prefs.put("ipConfigHttpEnable", 0);
    }

    @Test
    public void oemSettingsWithoutTheTool() {
        assertEquals("127.0.0.1", IpConfigHelper.getServerHost());
        assertTrue(IpConfigHelper.isHttpEnabled());
    }

    @Test
    public void toolSettingsWhenLaunchedFromTheTool() {
        prefs.put("isLaunchAppFromTool", true);
        assertEquals("localhost", IpConfigHelper.getServerHost());
        assertFalse(IpConfigHelper.isHttpEnabled());
    }

    @Test
    public void emptyToolHostKeepsTheOemHost() {
        prefs.put("isLaunchAppFromTool", true);
        // An empty tool host does not replace the OEM host, even when the app was launched from
        // the tool.
        prefs.put("ipConfigHost", "");
        assertEquals("127.0.0.1", IpConfigHelper.getServerHost());
    }
}
