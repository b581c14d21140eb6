package com.mm.android.blelockmodule.p_summerTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.mm.android.blelockmodule.R;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.utils.CityHelper;
import com.mm.android.mobilecommon.widget.CommonItemLabel;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;

/** LOCK-7: the time-zone page reads the lock's summer-time setting back and shows its city. */
@RunWith(RobolectricTestRunner.class)
public class SummerTimeSettingActivityTest {
    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
        CityHelper.getHelper().cloudCityList = new ArrayList<>(Collections.singletonList(new CityHelper.City(5, "Berlin", "GMT+01:00", 1)));
    }

    @After
    public void tearDown() {
        CityHelper.getHelper().cloudCityList = new ArrayList<>();
    }

    @Test
    public void theLocksCityAndPeriodAreShown() {
        // What the add flow's success page sends: zone 1, summer time on, city 5.
        ProviderLocator.getBleProvider().setSummerTime("AA:55", 1, 1, 5, 1772323200000L, 1793491200000L, new Handler(Looper.getMainLooper()));
        ShadowLooper.idleMainLooper();

        LockBean lock = new Gson().fromJson("{\"deviceMac\":\"AA:55\",\"deviceSN\":\"SN55\"}", LockBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SummerTimeSettingActivity.class).putExtra("intent_lock_bean", lock);
        SummerTimeSettingActivity activity = Robolectric.buildActivity(SummerTimeSettingActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("Berlin", ((CommonItemLabel) activity.findViewById(R.id.areaZoneItem)).getName());
        assertTrue(((CommonItemLabel) activity.findViewById(R.id.summerTimeItem)).isSwitchSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timeZoneItem).getVisibility());
    }
}
