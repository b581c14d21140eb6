package com.mm.android.devicemodule.devicemanager.p_tls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The TLS page (DEV-68): an unknown device shows the switch off, and a request the cloud does not
 * answer leaves it off with a timeout toast.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTlsActivityTest {

    @Test
    public void unansweredRequestKeepsTheSwitchOffAndToastsATimeout() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        DeviceTlsActivity<?> activity = Robolectric.buildActivity(DeviceTlsActivity.class).setup().get();
        View tlsSwitch = activity.findViewById(R.id.tls_switch);
        assertEquals(R.drawable.switch_btn_off_selector, shadowOf(tlsSwitch.getBackground()).getCreatedFromResId());

        tlsSwitch.performClick();
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(activity.getString(R.string.mobile_common_bec_common_timeout), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.switch_btn_off_selector, shadowOf(tlsSwitch.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, tlsSwitch.getVisibility());
    }
}
