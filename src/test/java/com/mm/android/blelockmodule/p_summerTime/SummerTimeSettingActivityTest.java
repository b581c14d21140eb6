package com.mm.android.blelockmodule.p_summerTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.blelockmodule.BleLockDetailActivity;
import com.mm.android.blelockmodule.LockAddFlow;
import com.mm.android.blelockmodule.LockMainNActivity;
import com.mm.android.blelockmodule.R;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.mobilecommon.widget.CommonItemLabel;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * LOCK-7: the lock settings' time zone row opens the summer-time page, which reads the lock's
 * setting back and shows its city from the cloud's area list.
 */
@RunWith(RobolectricTestRunner.class)
public class SummerTimeSettingActivityTest {
    private static final String SN = "BLE0000GGG0007";
    private CloudSession cloud;

    @Before
    public void setUp() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        cloud = new CloudSession().start().login("demo@example.com", "demo1234");
        LockAddFlow.pair(SN, "K2C");
    }

    @After
    public void tearDown() {
        ProviderLocator.getBleProvider().stopAllTasks();
        cloud.stop();
    }

    @Test
    public void theTimeZoneRowShowsTheLocksCity() throws Exception {
        ARouter.getInstance().build("/BleLockModule/activity/LockMainNActivity").withString("device_id", SN)
                .navigation(RuntimeEnvironment.getApplication());
        LockMainNActivity main = Robolectric.buildActivity(LockMainNActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView status = main.findViewById(R.id.bleConnectStatusTv);
        waitFor(() -> main.getString(R.string.ble_lock_connected_success).equals(status.getText().toString()));
        ((CommonTitle) main.findViewById(R.id.ctTitle)).getTitleView(CommonTitle.ID_RIGHT).performClick();
        BleLockDetailActivity<?> detail = Robolectric.buildActivity(BleLockDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        detail.findViewById(R.id.lock_summer_time_view).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        SummerTimeSettingActivity page = Robolectric.buildActivity(SummerTimeSettingActivity.class, started).setup().get();
        CommonItemLabel area = page.findViewById(R.id.areaZoneItem);
        waitFor(() -> "Berlin".equals(area.getName()));
        assertEquals("Berlin", area.getName());
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
