/*
 * Follows an IoT device from the add host's type list into the separate IoT connect activity and
 * back to the host's success page, then reads the cloud to check the name. start initialises
 * ARouter and the app context before any activity is built and opens a signed-in CloudSession;
 * stop finishes both activities, drains the main looper, then stops the session. Keeping the two
 * activities in fields lets stop finish them even when an assertion fails midway. waitFor and
 * clickText drive the screens by their visible text while looper work runs.
 */
package com.mm.android.deviceaddmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.deviceaddmodule.iot.bindresult.p_bindsuccess.IotBindSuccessFragment;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.iotdeviceadd.device_add_new.moudle.IotConnectCloudActivity;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import core.global.context.env.AppContextProvider;

/**
 * ADD-20: an IoT product of the type list, its serial and code typed, is asked about on the cloud
 * (online, to be bound) and handed to the IoT flow, which binds it at once; the add host then shows
 * the IoT bind-success page, and the name given there is the device's name on the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class IotAddHandOffTest {
    private CloudSession cloud;
    private Activity add;
    private Activity iot;

    @Before
    public void start() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        cloud = new CloudSession().start().login("demo@example.com", "demo1234");
    }

    @After
    public void stop() {
        // The IoT activity is finished before the host; either may still be null if the test
        // failed before building it.
        for (Activity activity : new Activity[]{iot, add}) {
            if (activity != null) {
                activity.finish();
            }
        }
        // Idling lets the finish callbacks run before the session stops.
        ShadowLooper.idleMainLooper();
        cloud.stop();
    }

    @Test
    public void aTypedIotDeviceIsBoundByTheIotFlowAndNamedOnItsSuccessPage() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(DeviceAddActivity.class).setup().get();
        add = host;
        // Each clickText is polled, since the lists fill in only after looper work; waitFor stops
        // as soon as a click lands.
        waitFor(() -> clickText(host.getWindow().getDecorView(), "Lighting"));
        waitFor(() -> clickText(host.getWindow().getDecorView(), "Desk lamp"));
        waitFor(() -> host.findViewById(R.id.et_input_sc) != null);
        ((EditText) host.findViewById(R.id.et_user_input)).setText("IOT0000EEE0005");
        ((EditText) host.findViewById(R.id.et_input_sc)).setText("L4mp0005");
        host.findViewById(R.id.next_btn).performClick();

        // A one-element array lets the lambda keep the intent it captures when the host starts its
        // next activity.
        Intent[] next = {null};
        waitFor(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(IotConnectCloudActivity.class.getName(), next[0].getComponent().getClassName());
        // Robolectric only records the started intent, so the test builds the IoT activity from it
        // itself; its bind then brings the host to the success page.
        iot = Robolectric.buildActivity(IotConnectCloudActivity.class, next[0]).setup().get();
        waitFor(() -> host.getSupportFragmentManager().findFragmentById(R.id.content) instanceof IotBindSuccessFragment);
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.content) instanceof IotBindSuccessFragment);

        ((EditText) host.findViewById(R.id.device_name_input)).setText("Reading lamp");
        host.findViewById(R.id.next).performClick();
        String[] name = {""};
        // The cloud list is queried afresh on each poll until the new name appears; name stays
        // empty if the device is absent.
        waitFor(() -> {
            for (DHIot device : ProviderLocator.getSaasProvider().getIotDevices(0, 20, "", 5000)) {
                if (device.getDeviceId().equals("IOT0000EEE0005")) {
                    name[0] = device.getName();
                }
            }
            return name[0].equals("Reading lamp");
        });
        assertEquals("Reading lamp", name[0]);
    }

    /**
     * Unlike BooleanSupplier, this check may throw, so a cloud query can run inside it.
     */
    private interface Check {
        boolean holds() throws Exception;
    }

    /**
     * Up to 150 rounds of a 50 ms sleep and a full idle of the main looper, about 7.5 s at most; a
     * timeout is silent and left to the caller's assertion.
     */
    private static void waitFor(Check condition) throws Exception {
        for (int i = 0; i < 150 && !condition.holds(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Clicks the shown row whose text is the given one (the row itself takes the click). */
    private static boolean clickText(View view, String text) {
        // A shown TextView with exactly this text matches; the click goes to the nearest view,
        // itself or an ancestor, that has a click listener.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        // Otherwise children are searched depth first, in order, and the first successful click
        // ends the search.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // False when nothing matched or no ancestor was clickable, which makes waitFor try again.
        return false;
    }
}
