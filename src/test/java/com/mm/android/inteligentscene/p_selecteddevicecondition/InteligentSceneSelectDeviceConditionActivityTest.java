package com.mm.android.inteligentscene.p_selecteddevicecondition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.ScenePages;
import com.mm.android.inteligentscene.p_selecteddevice.InteligentSceneSelectDeviceActivity;
import com.mm.android.inteligentscene.p_senceedit.InteligentSceneEditActivity;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;
import com.mm.android.mobilecommon.task.TestStateReset;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * SCENE-3: a device automation started from the scene page's "+" picks the camera (the page lists the account's
 * devices, the offline one under its overlay) and one of the
 * triggers the stand-in gives its model, and the editor opens with it; the editor's condition panel
 * opens the trigger page again and the trigger picked there becomes the editor's condition.
 */
@RunWith(RobolectricTestRunner.class)
public class InteligentSceneSelectDeviceConditionActivityTest {
    @Rule
    public final ExternalResource cloud = ScenePages.signedIn();

    @Test
    public void thePickedTriggerBecomesTheScenesCondition() throws Exception {
        // the devices tab's load of the account's devices, which the device picker lists
        final boolean[] loaded = {false};
        ProviderLocator.getDeviceCacheManager().syncUserDevices(-1, true, TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                loaded[0] = true;
            }
        }));
        for (int i = 0; i < 300 && !loaded[0]; i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        Intent first = ScenePages.startNewScene(1);
        assertEquals(InteligentSceneSelectDeviceActivity.class.getName(), first.getComponent().getClassName());
        Activity devices = Robolectric.buildActivity(InteligentSceneSelectDeviceActivity.class, first).setup().get();
        RecyclerView list = devices.findViewById(R.id.select_device_list);
        tapRow(list, 0, 0);
        // the online camera's row shows; the offline one's lies under its overlay
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.isShown());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.selected_device_item_view).getVisibility());
        Intent editorIntent = pickTrigger(Shadows.shadowOf(devices).getNextStartedActivityForResult().intent, 0).getNextStartedActivity();
        assertEquals(InteligentSceneEditActivity.class.getName(), editorIntent.getComponent().getClassName());
        assertEquals("on", ((ConditionInfo) editorIntent.getSerializableExtra("CONDITION_INFO")).getProperties().get("human"));
        InteligentSceneEditActivity<?> editor = Robolectric.buildActivity(InteligentSceneEditActivity.class, editorIntent).setup().get();

        editor.findViewById(R.id.edit_scene_condition_content).performClick();
        ShadowActivity.IntentForResult triggers = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(10006, triggers.requestCode);
        assertEquals("human", triggers.intent.getStringExtra("condition_msg_type"));
        ShadowActivity picked = pickTrigger(triggers.intent, 1);
        Shadows.shadowOf(editor).receiveResult(triggers.intent, picked.getResultCode(), picked.getResultIntent());

        editor.findViewById(R.id.edit_scene_condition_content).performClick();
        assertEquals("videoMotion", Shadows.shadowOf(editor).getNextStartedActivityForResult().intent.getStringExtra("condition_msg_type"));
    }

    /** Opens the trigger page, taps the trigger at the position once the stand-in has listed them, and completes. */
    private static ShadowActivity pickTrigger(Intent intent, int position) throws InterruptedException {
        Activity page = Robolectric.buildActivity(InteligentSceneSelectDeviceConditionActivity.class, intent).setup().get();
        tapRow(page.findViewById(R.id.select_device_condition_list), position, R.id.selected_device_condition_item_iv);
        page.findViewById(R.id.tv_complete).performClick();
        return Shadows.shadowOf(page);
    }

    /** Waits for the stand-in's rows, then taps the row at the position (or its view of the id). */
    private static void tapRow(RecyclerView list, int position, int viewId) throws InterruptedException {
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() <= position; i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the stand-in lists the rows", list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
