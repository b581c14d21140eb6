/*
 * Checks that each sweeper-page action URI, dispatched by ActionHelper.doAction from a plain host
 * Activity, starts the expected robot activity for the named robot. startUp runs
 * ProcessInitializer and builds the host activity before each test. The single test loops over
 * pairs of action name and expected class, and drains the looper after each dispatch before
 * reading the started intent.
 */
package com.mm.android.robot.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lc.lib.dispatch.util.ActionHelper;
import com.lc.lib.dispatch.callback.Callback;
import lib.common.base.startup.process.ProcessInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * RN-7: the sweeper page's actions open the robot's pages (clean page, clean records, schedule, map
 * manager) for the robot they name.
 */
@RunWith(RobolectricTestRunner.class)
public class RobotReactActionsTest {
    private Activity activity;

    @Before
    public void startUp() {
        ProcessInitializer.getInstance().init((Application) RuntimeEnvironment.getApplication(), 0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void theSweeperActionsOpenTheRobotPages() {
        String[][] actions = {{"turnToCleanPage", RobotMiddlePageActivity.class.getName()},
                {"toCleanRecord", CleanRecordListActivity.class.getName()},
                {"toOrderClean", AppointmentActivity.class.getName()},
                {"toMapManage", MapManagerActivity.class.getName()}};
        for (String[] action : actions) {
            // doAction must return true. The callback does nothing because the test checks only
            // the started intent.
            assertTrue(ActionHelper.doAction(activity, "exampleapp://device/" + action[0] + "?deviceId=8R0000RBT0001&productId=m7hjks0l6u8sgwj0",
                    new Callback<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                        }

                        @Override
                        public void onFail(String errorCode, String errorMessage) {
                        }
                    }));
            // Drained so that a start posted to the main looper is recorded before it is read.
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The action name is the assertion message, so a failure names the action that started
            // the wrong page.
            assertEquals(action[0], action[1], next.getComponent().getClassName());
            assertEquals("8R0000RBT0001", next.getStringExtra("device_id"));
        }
    }
}
