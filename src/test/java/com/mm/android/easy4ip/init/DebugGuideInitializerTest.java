/*
 * Builds the generated start-up container for the app module. It checks that the container lists
 * exactly one initializer, of type DebugGuideInitializer, and that the initializer's init returns
 * true on the host.
 */
package com.mm.android.easy4ip.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lc.lf.configs.Lf$$Container$$Init$$easy4ip;

import core.framework.startup.init.api.Init;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** APP-26: the app module's start-up list holds the debug guide hook; without the debug tool it starts and does nothing. */
@RunWith(RobolectricTestRunner.class)
public class DebugGuideInitializerTest {

    @Test
    public void theStartListRunsTheDebugGuideHook() {
        // The router is initialised before the container is built and the hook runs.
        ARouter.init(RuntimeEnvironment.getApplication());
        List<Init> inits = new ArrayList<>(new Lf$$Container$$Init$$easy4ip().provideInits());
        // Any further initializer added to the app module changes this count, so the test must be
        // updated with it.
        assertEquals(1, inits.size());
        assertTrue(inits.get(0) instanceof DebugGuideInitializer);
        assertTrue(((DebugGuideInitializer) inits.get(0)).init(RuntimeEnvironment.getApplication()));
    }
}
