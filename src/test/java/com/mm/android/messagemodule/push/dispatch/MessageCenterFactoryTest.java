package com.mm.android.messagemodule.push.dispatch;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.mm.android.messagemodule.utils.AlarmMessageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** APP-4: a push payload in the launch intent goes to the message center of its kind (as SplashActivity picks it). */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterFactoryTest {

    private static BaseMessageCenter centerFor(String json) {
        return MessageCenterFactory.getInstance().createHandler(AlarmMessageUtils.isAlarm(json), json);
    }

    @Test
    public void systemMessageGoesToTheSystemHandler() {
        assertSame(SystemMessageHandler.getInstance(), centerFor("{\"messageID\":\"7\",\"title\":\"t\"}"));
    }

    @Test
    public void devicePushesGoByTypeAndSource() {
        assertSame(CallAlarmMessageCenter.getInstance(),
                centerFor("{\"msgType\":\"callEvent\",\"msgSource\":\"DEVICE\",\"alert\":\"a\"}"));
        assertSame(DeviceOnlineMessageCenter.getInstance(), centerFor("{\"msgType\":\"offline\",\"msgSource\":\"DEVICE\"}"));
        assertSame(IotMessageHandler.getInstance(), centerFor("{\"msgType\":\"groupControl\",\"msgSource\":\"USER\"}"));
        assertSame(LinkageMessageHandler.getInstance(),
                centerFor("{\"msgType\":\"x\",\"msgApType\":\"1\",\"msgLinkage\":\"1\"}"));
    }

    @Test
    public void extrasThatAreNoPushHaveNoCenter() {
        assertNull(centerFor("{\"app_out_of_probation\":null}"));
        assertNull(centerFor("{\"msgType\":\"human\",\"msgSource\":\"NOWHERE\"}"));
    }
}
