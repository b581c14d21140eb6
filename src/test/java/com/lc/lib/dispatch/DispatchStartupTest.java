/*
 * Checks that starting the main process through ProcessInitializer fills ProtocolRegistry with the
 * modules' action tables. Each protocol becomes a module/method string, and rn/notice and
 * common/startModule must both be present. The full list is used as the failure message.
 */
package com.lc.lib.dispatch;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import core.framework.protocol.entity.ActionProtocol;
import lib.common.base.startup.process.ProcessInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DispatchStartupTest {

    @Test
    public void mainProcessStartLoadsTheModulesActionTables() {
        ProcessInitializer.getInstance().init((Application) RuntimeEnvironment.getApplication(), 0);
        List<String> actions = new ArrayList<>();
        for (ActionProtocol protocol : ProtocolRegistry.getInstance().getProtocols()) {
            actions.add(protocol.getModule() + "/" + protocol.getMethod());
        }
        assertTrue(actions.toString(), actions.contains("rn/notice"));
        assertTrue(actions.toString(), actions.contains("common/startModule"));
    }
}
