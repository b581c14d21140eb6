package com.mm.android.inteligentscene.p_notdisturb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.inteligentscene.R;
import com.mm.android.intelligence.model.SmartSceneConstants;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

/** SCENE-4: the do-not-disturb action screen shows the action's state and hands back the one picked. */
@RunWith(RobolectricTestRunner.class)
public class SceneNotDisturbActivityTest {

    @Test
    public void theRouteOpensTheScreen() {
        ARouter.init(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        ARouter.getInstance().build("/inteligentscene/activity/SceneNotDisturbActivity").navigation(host);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SceneNotDisturbActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void switchingOffIsHandedBack() {
        HashMap<String, String> state = new HashMap<>();
        state.put(SmartSceneConstants.helper.getDndKey(), SmartSceneConstants.helper.getOnKey());
        ActionInfo action = new ActionInfo();
        action.setEntityType("USER");
        action.setProperties(state);
        Bundle extras = new Bundle();
        extras.putSerializable("ACTION_INFO", action);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneNotDisturbActivity.class).putExtras(extras);

        SceneNotDisturbActivity<?> activity = Robolectric.buildActivity(SceneNotDisturbActivity.class, intent).setup().get();
        assertTrue(activity.findViewById(R.id.open_not_disturb_iv).isSelected());
        activity.findViewById(R.id.close_not_disturb_layout).performClick();
        activity.findViewById(R.id.tv_complete).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(1001, shadow.getResultCode());
        Map<?, ?> result = (Map<?, ?>) shadow.getResultIntent().getSerializableExtra("state");
        assertEquals(SmartSceneConstants.helper.getOffKey(), result.get(SmartSceneConstants.helper.getDndKey()));
        assertFalse(activity.findViewById(R.id.open_not_disturb_iv).isSelected());
    }
}
