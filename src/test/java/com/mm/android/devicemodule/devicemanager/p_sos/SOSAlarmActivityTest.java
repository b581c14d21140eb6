package com.mm.android.devicemodule.devicemanager.p_sos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * DEV-70 and MSG-11's SOS branch: a tapped SOS push opens /DHDeviceModule/activity/SOSAlarmActivity
 * with the alarm; disarming there sets the device's scene mode to disarm and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class SOSAlarmActivityTest {
    private final StandInDevice device = new StandInDevice();

    @Before
    public void start() throws Exception {
        device.start();
    }

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void aTappedSosPushOpensTheAlarmAndDisarmSetsTheDeviceDisarmed() throws Exception {
        UniAlarmMessageInfo alarm = new UniAlarmMessageInfo();
        alarm.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
        alarm.setId(7001);
        alarm.setDeviceId(StandInDevice.DEVICE_ID);
        alarm.setChildId("0");
        // The "sosAlarm" type is the only field that marks this message as SOS.
        alarm.setAlarmMessageType("sosAlarm");
        alarm.setName("SOS button");
        alarm.setServerTime(System.currentTimeMillis());
        // No activity is involved here, so the start is recorded on the application, which is
        // where the shadow reads it below.
        ProviderLocator.getMessageProvider().openPushMessage(alarm, false);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SOSAlarmActivity.class.getName(), started.getComponent().getClassName());
        SOSAlarmActivity page = Robolectric.buildActivity(SOSAlarmActivity.class, started).setup().get();
        // The name given to the alarm is what the info text shows.
        assertEquals("SOS button", ((TextView) page.findViewById(R.id.sos_info_tv)).getText().toString());

        page.findViewById(R.id.sos_disarm_btn).performClick();
        // The page finishes only after disarm has been handled, so waiting for isFinishing covers
        // the request.
        assertTrue(StandInDevice.waitFor(page::isFinishing));
        // The scene mode is stored under the device id followed by "/", and its type field must
        // now read "disarm".
        assertEquals("disarm", device.server().stored("transfer.device.DefenceSceneMode", StandInDevice.DEVICE_ID + "/")
                .getAsJsonObject().get("type").getAsString());
    }
}
