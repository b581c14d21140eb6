package com.mm.android.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.lc.lib.dispatch.DispatchConfig;
import com.lc.lib.dispatch.callback.Callback;
import com.lc.lib.dispatch.util.ActionHelper;

import lib.common.base.startup.process.ProcessInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReactDispatchTest {
    private final List<String> results = new ArrayList<>();
    private final Callback<Object> callback = new Callback<Object>() {
        @Override
        public void onSuccess(Object result) {
            results.add("ok");
        }

        @Override
        public void onFail(String errorCode, String errorMessage) {
            results.add("fail:" + errorCode);
        }
    };
    private Activity activity;

    @Before
    public void startUp() {
        ProcessInitializer.getInstance().init((Application) RuntimeEnvironment.getApplication(), 0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void startUpSetsTheAppSchemeAndTheShortParameterNames() {
        assertEquals("exampleapp://", DispatchConfig.getInstance().getScheme().getScheme());
        assertEquals("deviceId", DispatchConfig.getInstance().getTransformLoader().getTransformMap().get("did"));
    }

    @Test
    public void showTipsActionFromRnShowsTheTip() {
        assertTrue(ActionHelper.doAction(activity, "exampleapp://common/showTips?tips=Map%20saved", callback));
        ShadowLooper.idleMainLooper();
        assertEquals("Map saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void robotUnitActionWithoutParametersFails() {
        ActionHelper.doAction(activity, "exampleapp://device/changeMeasureUnit", callback);
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("fail:"));
    }
}
