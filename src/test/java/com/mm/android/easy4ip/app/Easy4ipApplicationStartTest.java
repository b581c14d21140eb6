/*
 * Boots the app with Easy4ipApplication as the Robolectric application and checks what its
 * start-up chain leaves behind in a single test. The same object must come back from the app's own
 * accessor, the context provider and the utility library. The app must be an EventBus subscriber,
 * the image loader configured, and the locator must resolve the three providers.
 */
package com.mm.android.easy4ip.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.Utils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import core.global.context.env.AppContextProvider;

/** APP-1: the application runs its whole init chain on the host: contexts, router and providers, image loader, events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Easy4ipApplication.class)
public class Easy4ipApplicationStartTest {

    @Test
    public void initChainRuns() {
        Easy4ipApplication app = (Easy4ipApplication) RuntimeEnvironment.getApplication();
        // assertSame checks identity, so a second application object or a wrapped context would
        // fail here.
        assertSame(app, Easy4ipApplication.getInstance());
        assertSame(app, AppContextProvider.getContext());
        assertSame(app, Utils.getApp());
        assertTrue(EventBus.getDefault().isRegistered(app));
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(ProviderLocator.getUserProvider());
        assertNotNull(ProviderLocator.getPushConfigProvider());
        assertNotNull(ProviderLocator.getMessageProvider());
    }
}
