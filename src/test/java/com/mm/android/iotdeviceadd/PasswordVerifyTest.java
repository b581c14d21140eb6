package com.mm.android.iotdeviceadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.mm.android.iotdeviceadd.business_component.connect_cloud.ConnectCloudActivity;
import com.mm.android.iotdeviceadd.business_component.guide.GuidePageActivity;
import com.mm.android.iotdeviceadd.business_component.net_router.p_password_verfiy.PasswordVerifyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * IOT-11: a router that is set up already and online asks for its admin password, which the cloud
 * checks on the device; an empty or a wrong one ends on the error, the right one goes on to the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordVerifyTest {
    private LanRouterSession session;

    @Before
    public void start() throws Exception {
        session = new LanRouterSession();
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void anEmptyOrWrongPasswordEndsOnItsErrorAndTheRightOneGoesOn() throws Exception {
        session.router.state().addProperty("guideConfigState", 1);
        session.startFlow();
        session.next(GuidePageActivity.class).findViewById(R.id.iotadd_guide_operate).performClick();
        PasswordVerifyActivity verify = session.next(PasswordVerifyActivity.class);
        EditText password = verify.findViewById(R.id.iotadd_et_verify_pwd);

        for (String typed : new String[] {"", "guess-1234"}) {
            ShadowToast.reset();
            password.setText(typed);
            verify.findViewById(R.id.iotadd_ac_verify_operate).performClick();
            LanRouterSession.await(() -> ShadowToast.getLatestToast() != null);
            assertNotNull(ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }

        password.setText("router-admin");
        verify.findViewById(R.id.iotadd_ac_verify_operate).performClick();
        assertNotNull(session.next(ConnectCloudActivity.class));
        assertEquals("router-admin", InstanceManager.Companion.getInstance().getDeviceAddInfo().getPassword());
    }
}
