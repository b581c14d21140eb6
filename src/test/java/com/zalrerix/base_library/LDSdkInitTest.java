/*
 * Checks that LDSdkInit.init leaves the stored product key and device name as they were when it is
 * given an empty key and a null name, and that it replaces both when it is given new ones.
 */
package com.zalrerix.base_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LDSdkInitTest {

    @Test
    public void emptyKeyOrNameKeepsTheCurrentSetting() {
        Context context = RuntimeEnvironment.getApplication();
        LDSdkInit.init(context, "pk-1", "robot-1");
        LDSdkInit.init(context, "", null);

        // The context is still the same instance after the ignored call.
        assertSame(context, LDSdkInit.mContext);
        assertEquals("pk-1", LDSdkInit.mProductKey);
        assertEquals("robot-1", LDSdkInit.mDeviceName);

        LDSdkInit.init(context, "pk-2", "robot-2");
        assertEquals("pk-2", LDSdkInit.mProductKey);
        assertEquals("robot-2", LDSdkInit.mDeviceName);
    }
}
