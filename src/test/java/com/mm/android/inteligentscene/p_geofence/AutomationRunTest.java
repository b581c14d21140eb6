/*
 * Signs in a CloudSession and creates an automation through the smart-scene provider. It has one
 * "GEOINTO" condition around a fixed point and one action setting the plug's "switch" property to
 * "0", and its returned id is kept. One test runs it with SceneExecutor and expects success, with
 * the automation read back from the scene list as disabled. The other feeds a mock position near
 * the fence until a broadcast with a "geofence_transition" extra appears. It hands that intent to
 * GeofenceTransitionsService and polls the plug until "switch" reads "0". Teardown finishes any
 * host activity, stops the session and clears SceneCache.
 */
package com.mm.android.inteligentscene.p_geofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.LocationServices;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.inteligentscene.cache.SceneCache;
import com.mm.android.intelligence.p_execution.SceneExecutor;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.AddAutomationRequestInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * DEV-74: an automation run from the home strip (SceneExecutor) is switched off at the stand-in.
 * SCENE-8: an enabled automation with a geofence condition has its fence registered; a position inside
 * the fence fires the transition, and the automation it triggers switches the desk plug off.
 */
@RunWith(RobolectricTestRunner.class)
public class AutomationRunTest {
    private CloudSession session;
    private FragmentActivity host;
    private long automationId;

    @Before
    public void start() throws Exception {
        session = new CloudSession().start().login("demo@example.com", "demo1234");
        ConditionInfo near = new ConditionInfo();
        near.setEntityType("GEOINTO");
        HashMap<String, String> place = new HashMap<>();
        place.put("latitude", "52.52");
        place.put("longitude", "13.405");
        place.put("range", "200");
        // Latitude, longitude and range are all strings in the condition's property map.
        near.setProperties(place);
        ActionInfo plugOff = new ActionInfo();
        plugOff.setEntityId("IOT0000HHH0008");
        plugOff.setProductId("pidPlug01");
        plugOff.setProperties(new HashMap<>(Collections.singletonMap("switch", "0")));
        AddAutomationRequestInfo automation = new AddAutomationRequestInfo();
        automation.name = "Arriving";
        automation.conditionList.add(near);
        automation.actionList.add(plugOff);
        // The 15000 is the call's timeout. The returned id is what automation() later looks for in
        // the scene list.
        automationId = ProviderLocator.getSmartSceneProvider().addAutomation(automation, 15000);
    }

    @After
    public void stop() {
        // Only the SceneExecutor test sets host, so the geofence test skips finishing an activity.
        if (host != null) {
            host.finish();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        session.stop();
        SceneCache.getInstance().clear();
    }

    @Test
    public void anAutomationRunFromTheHomeStripIsSwitchedOff() throws Exception {
        assertTrue(automation().isEnable());
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // done[0] marks that either callback ran and done[1] only that it succeeded, so a failure
        // also ends the wait and the assertion below tells the two apart.
        boolean[] done = {false, false};
        new SceneExecutor().execute(host, automation(), new SceneExecutor.ExecutionActionListener() {
            @Override
            public void onExecutionSuccess() {
                done[0] = done[1] = true;
            }

            @Override
            public void onExecutionFailure() {
                done[0] = true;
            }

            @Override
            public void start() {
            }
        });
        waitFor(() -> done[0]);
        assertTrue("switched", done[1]);
        // automation() reads the scene list from the server again, so this checks the stored
        // enable flag rather than the object passed to execute.
        assertEquals(false, automation().isEnable());
    }

    @Test
    public void enteringTheFenceRunsTheAutomation() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GeofenceSceneManager.Companion.getInstance().loadGeofenceScenes();
        Location here = new Location("test");
        // The position 52.5201, 13.4051 is about 13 m from the fence centre at 52.52, 13.405.
        here.setLatitude(52.5201);
        here.setLongitude(13.4051);
        Intent[] fired = {null};
        waitFor(() -> {
            // Setting the mock position again in every round means a fence that is registered
            // after the first round still receives it.
            LocationServices.getGeofencingClient(RuntimeEnvironment.getApplication()).setMockLocation(here);
            for (Intent sent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                // The last broadcast carrying the extra is kept; broadcasts without it leave
                // fired[0] unchanged.
                fired[0] = sent.hasExtra("geofence_transition") ? sent : fired[0];
            }
            return fired[0] != null;
        });
        // the system hands the receiver's work to the service
        Robolectric.buildService(GeofenceTransitionsService.class).create().get().onHandleWork(fired[0]);
        // The plug is read from the server each round. plug() turns a null answer or an exception
        // into an empty map, so the poll continues instead of throwing.
        waitFor(() -> "0".equals(String.valueOf(plug().get("switch"))));
    }

    private SceneInfo automation() throws Exception {
        for (SceneInfo scene : ProviderLocator.getSaasProvider().getMixtureScenes(15000).getHomeList()) {
            if (scene.getId() == automationId) {
                return scene;
            }
        }
        // Failing with the id makes a missing automation clear, rather than leaving a null for the
        // caller to trip on.
        throw new AssertionError("no automation " + automationId);
    }

    private static Map<String, Object> plug() {
        try {
            Map<String, Object> properties = ProviderLocator.getSaasProvider().getDeviceProperties("IOT0000HHH0008", "pidPlug01", "switch", null, 5000);
            return properties == null ? new HashMap<>() : properties;
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 25 ms, about 7.5 s, running main-looper work after each sleep; the
        // final assertion fails if the condition never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
