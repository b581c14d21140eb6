package com.mm.android.iotdeviceadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mm.android.iotdeviceadd.business_component.connect_cloud.ConnectCloudActivity;
import com.mm.android.iotdeviceadd.business_component.connect_cloud.ConnectCloudFailedActivity;
import com.mm.android.iotdeviceadd.business_component.net_router.p_password_verfiy.PasswordVerifyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * IOT-8, the failure branch: an online router that another account has bound skips the guide (next
 * step bind), passes the password check, and the cloud page ends on the failure page, whose retry
 * opens the cloud page again; nothing is added.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectCloudFailureTest {
    private LanRouterSession session;

    @Before
    public void start() throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/cloud/cloud-data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement device : data.getAsJsonArray("devices")) {
            if (device.getAsJsonObject().get("deviceId").getAsString().equals(LanRouterSession.ROUTER_SN)) {
                device.getAsJsonObject().addProperty("owner", "someone@example.com");
            }
        }
        File copy = File.createTempFile("cloud-data", ".json");
        copy.deleteOnExit();
        Files.write(copy.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        session = new LanRouterSession(copy);
    }

    @After
    public void stop() throws InterruptedException {
        session.stop();
    }

    @Test
    public void aRouterBoundByAnotherAccountEndsOnTheFailurePageAndItsRetryTriesAgain() throws Exception {
        ConnectCloudFailedActivity failed = failurePage();
        assertEquals(failed.getString(R.string.iotadd_error_connect_cloud_title),
                ((TextView) failed.findViewById(R.id.iotadd_guide_tip1)).getText().toString());
        failed.findViewById(R.id.iotadd_guide_operate1).performClick();
        session.next(ConnectCloudActivity.class);
        assertTrue(session.added.isEmpty());
    }

    /** Back on the failure page stays on it and asks; only the dialog's confirm cancels the set-up. */
    @Test
    public void backOnTheFailurePageAsksBeforeItCancelsTheSetUp() throws Exception {
        ConnectCloudFailedActivity failed = failurePage();
        failed.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(failed.isFinishing());
        LanRouterAddFlowTest.quitDialog(failed).getView().findViewById(R.id.tv_right_btn).performClick();
        assertTrue(failed.isFinishing());
        assertEquals(1, session.errors.size());
    }

    /** The bind flow of the router, through its password check, on to the failure page. */
    private ConnectCloudFailedActivity failurePage() throws InterruptedException {
        session.startFlow("bind");
        PasswordVerifyActivity verify = session.next(PasswordVerifyActivity.class);
        ((EditText) verify.findViewById(R.id.iotadd_et_verify_pwd)).setText("router-admin");
        verify.findViewById(R.id.iotadd_ac_verify_operate).performClick();
        session.next(ConnectCloudActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        return session.next(ConnectCloudFailedActivity.class);
    }
}
