package com.mm.android.blelockmodule.p_workmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.mm.android.blelockmodule.R;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** LOCK-6: the work mode goes to the lock over its link and comes back to the page that asked. */
@RunWith(RobolectricTestRunner.class)
public class BleLockWorkModelActivityTest {
    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aPickedModeIsSetOnTheLockAndReturned() {
        LockBean lock = new Gson().fromJson("{\"deviceMac\":\"AA:77\",\"deviceSN\":\"SN77\",\"workModel\":0}", LockBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BleLockWorkModelActivity.class).putExtra("intent_lock_bean", lock);
        BleLockWorkModelActivity<?> activity = Robolectric.buildActivity(BleLockWorkModelActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.work_model_name_tv);
        assertEquals(activity.getString(R.string.ble_lock_work_model_normal), name.getText().toString());

        activity.findViewById(R.id.mode_avoid_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.ble_lock_work_model_avoid), name.getText().toString());

        activity.onTitleClicked(CommonTitle.ID_LEFT);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(2, ((LockBean) shadow.getResultIntent().getSerializableExtra("intent_lock_bean")).getWorkModel());
    }
}
