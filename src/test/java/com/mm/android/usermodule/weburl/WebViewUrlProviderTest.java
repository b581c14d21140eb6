package com.mm.android.usermodule.weburl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mm.android.easy4ip.CloudSession;
import com.mm.android.easy4ip.MainActivity;
import com.mm.android.easy4ip.TabHostShadow;
import com.mm.android.easy4ip.app.Easy4ipApplication;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.usermodule.provider.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * USER-23: the web page addresses come from the web server setting, and an address the cloud
 * hands out for a page (GetH5Pages, loaded when the main screen starts) replaces the built one.
 * APP-22: the app provider opens a device's page with the device and channel the caller names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Easy4ipApplication.class, shadows = TabHostShadow.class)
public class WebViewUrlProviderTest {
    private CloudSession session;
    private ActivityController<MainActivity> main;

    @Before
    public void start() throws Exception {
        // Cleared first so that an address a previous test got from the cloud cannot hide the
        // built one.
        WebUrlManager.Companion.getInstance().clearWebUrlInfos();
        session = new CloudSession().start().login("demo@example.com", "demo1234");
    }

    @After
    public void stop() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        UserManager.getInstance().logout();
        session.stop();
        WebUrlManager.Companion.getInstance().clearWebUrlInfos();
    }

    @Test
    public void theCloudsAddressReplacesTheBuiltOneOnceTheMainScreenStarts() throws Exception {
        String faq = ProviderLocator.getUrlProvider().getFaqUrl();
        // Before the main screen starts, the FAQ address lies under the OEM web base URL.
        assertTrue(faq, faq.startsWith(OemConfig.getInstance().getWebBaseUrl() + "/"));
        assertTrue(faq, faq.contains("/cloudStorage/FAQ.html?lan="));

        main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        String cloud = "https://127.0.0.1/h5/help/faq.html?lan=enUS";
        // Up to 200 rounds of 25 ms, about 5 seconds, idling the main looper so the main screen's
        // posted work and its replies can run.
        for (int i = 0; i < 200 && !cloud.equals(ProviderLocator.getUrlProvider().getFaqUrl()); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(cloud, ProviderLocator.getUrlProvider().getFaqUrl());
    }

    @Test
    public void aDevicePageIsAskedForTheDeviceAndChannelTheCallerNames() {
        // A plain activity is enough as host, since its shadow records the intent the provider
        // starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        ProviderLocator.getAppProvider().startDeviceActivity(host, "4K0000TUR0009", "0", 1);

        Intent page = Shadows.shadowOf(host).getNextStartedActivity();
        String url = page.getStringExtra("url");
        // The page url ends with the device id and the channel passed in, in that order.
        assertTrue(url, url.endsWith("&deviceId=4K0000TUR0009&channelId=0"));
    }
}
