package com.mm.android.inteligentscene.p_selecteddevicecondition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.easy4ip.CloudSession;
import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.api.SceneDeviceInfo;
import com.mm.android.inteligentscene.p_senceedit.InteligentSceneEditActivity;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * SCENE-3: a camera picked for a scene's condition lists the triggers the stand-in gives its model;
 * the trigger picked goes on to the editor as the scene's condition.
 */
@RunWith(RobolectricTestRunner.class)
public class InteligentSceneSelectDeviceConditionActivityTest {
    private CloudSession session;
    private ActivityController<InteligentSceneSelectDeviceConditionActivity> page;

    @Before
    public void start() throws Exception {
        session = new CloudSession().start().login("demo@example.com", "demo1234");
    }

    @After
    public void stop() {
        if (page != null) {
            page.pause().stop().destroy();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        session.stop();
    }

    @Test
    public void thePickedTriggerBecomesTheScenesCondition() throws Exception {
        SceneDeviceInfo camera = new SceneDeviceInfo(0);
        camera.deviceId = "4K0000AAA0001";
        camera.name = "Front door";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InteligentSceneSelectDeviceConditionActivity.class)
                .putExtra("SCENE_DEVICE_INFO", camera).putExtra("device_id", "4K0000AAA0001");
        page = Robolectric.buildActivity(InteligentSceneSelectDeviceConditionActivity.class, intent).setup();
        RecyclerView triggers = page.get().findViewById(R.id.select_device_condition_list);
        for (int i = 0; i < 300 && triggers.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, triggers.getAdapter().getItemCount());
        triggers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        triggers.layout(0, 0, 1080, 1920);
        triggers.getChildAt(0).findViewById(R.id.selected_device_condition_item_iv).performClick();
        page.get().findViewById(R.id.tv_complete).performClick();

        Intent editor = Shadows.shadowOf(page.get()).getNextStartedActivity();
        assertEquals(InteligentSceneEditActivity.class.getName(), editor.getComponent().getClassName());
        ConditionInfo condition = (ConditionInfo) editor.getSerializableExtra("CONDITION_INFO");
        assertEquals("4K0000AAA0001", condition.getEntityId());
        assertEquals("on", condition.getProperties().get("human"));
        assertTrue(page.get().isFinishing());
    }
}
