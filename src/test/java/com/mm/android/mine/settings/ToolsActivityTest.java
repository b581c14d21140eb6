package com.mm.android.mine.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cpplusworld.eezo.R;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.oemconfigmodule.config.OemConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.global.context.env.AppContextProvider;

/** MINE-22 and MINE-23: the tools open the Wi-Fi check; more services open the Google Home page, unlinked. */
@RunWith(RobolectricTestRunner.class)
public class ToolsActivityTest {

    private void init() throws Exception {
        // a click of an earlier test may stand in the click guard at a time of this test's clock
        java.lang.reflect.Field last = com.mm.android.mobilecommon.utils.ScreenUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        OemConfig.load(RuntimeEnvironment.getApplication(), R.raw.oem_config_server);
        OemConfigManager.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theWifiCheckToolOpensTheCheckScreen() throws Exception {
        init();
        ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();

        activity.findViewById(R.id.wifi_check_item).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mm.android.deviceaddmodule.p_wificheck.WifiCheckActivity", next.getComponent().getClassName());
    }

    @Test
    public void googleHomeOpensTheLinkPageUnlinked() throws Exception {
        init();
        MoreServicesActivity services = Robolectric.buildActivity(MoreServicesActivity.class).setup().get();

        services.findViewById(R.id.services_google_home).performClick();
        Intent next = shadowOf(services).getNextStartedActivity();
        GoogleFlipActivity flip = Robolectric.buildActivity(GoogleFlipActivity.class, next).setup().get();

        assertEquals(GoogleFlipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(flip.getString(R.string.user_link_google_account),
                ((android.widget.TextView) flip.findViewById(R.id.google_title)).getText().toString());
    }
}
