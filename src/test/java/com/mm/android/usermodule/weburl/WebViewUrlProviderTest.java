package com.mm.android.usermodule.weburl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.entity.WebUrlInfo;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import core.global.context.env.AppContextProvider;

/**
 * USER-23: the web page addresses come from the web server setting, and an address the cloud
 * hands out for a page replaces the built one.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewUrlProviderTest {

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextProvider.init(app);
        OemConfig.load(app, com.cpplusworld.eezo.R.raw.oem_config_server);
        ARouter.init(app);
    }

    @After
    public void stop() {
        WebUrlManager.Companion.getInstance().clearWebUrlInfos();
    }

    @Test
    public void aCloudAddressReplacesTheBuiltOne() {
        String faq = ProviderLocator.getUrlProvider().getFaqUrl();
        assertTrue(faq, faq.startsWith(OemConfig.getInstance().getWebBaseUrl() + "/"));
        assertTrue(faq, faq.contains("/cloudStorage/FAQ.html?lan="));

        WebUrlManager.Companion.getInstance().setWebUrlInfos(Collections.singletonList(
                new WebUrlInfo("FAQ", "http://127.0.0.1/help/faq", "0")));

        assertEquals("http://127.0.0.1/help/faq?lan=enUS", ProviderLocator.getUrlProvider().getFaqUrl());
    }
}
