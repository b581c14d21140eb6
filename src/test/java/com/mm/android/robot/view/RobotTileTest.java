/*
 * Logs a CloudSession into a demo account, hosts DeviceHomeFragment in a BaseFragmentActivity, and
 * polls the view tree until the tile labelled "Sweeper" appears. It then clicks the tile and
 * checks the intent it starts. start initializes ARouter, the app context and ImageLoader. It also
 * swaps the private "app" field of OemAppInitializer for an empty JSONObject through reflection,
 * keeping the old value, and clears the device cache. stop reverses this: it finishes the
 * activity, stops the session, restores the field and clears the cache.
 */
package com.mm.android.robot.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicehomemodule.p_home.DeviceHomeFragment;
import com.mm.android.devicehomemodule.views.IotSmallItem;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.oemconfigmodule.app.OemAppInitializer;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import core.global.context.env.AppContextProvider;

/** HOME-5 (robot): the devices tab lists the account's robot as an IoT tile; a tap on it opens the robot's page. */
@RunWith(RobolectricTestRunner.class)
public class RobotTileTest {
    private CloudSession cloud;
    private Field oemSwitches;
    private Object savedSwitches;
    private BaseFragmentActivity home;

    @Before
    public void start() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        // ImageLoader is a process-wide singleton, so it is configured only when an earlier test
        // has not already done so.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        // no animated header icons: GifDrawable needs a native library the JVM host lacks
        oemSwitches = OemAppInitializer.class.getDeclaredField("app");
        oemSwitches.setAccessible(true);
        // The old value is kept so stop can put it back and later tests see the singleton
        // unchanged.
        savedSwitches = oemSwitches.get(OemAppInitializer.getInstance());
        oemSwitches.set(OemAppInitializer.getInstance(), new JSONObject());
        // Starting from an empty device cache means the tile can only come from the session's
        // login.
        ProviderLocator.getDeviceCacheManager().clearAll();
        cloud = new CloudSession().start().login("demo@example.com", "demo1234");
    }

    @After
    public void stop() throws Exception {
        if (home != null) {
            // Finished and drained before cloud.stop, so the fragment's pending work runs while
            // the session is still up.
            home.finish();
            ShadowLooper.idleMainLooper();
        }
        cloud.stop();
        oemSwitches.set(OemAppInitializer.getInstance(), savedSwitches);
        ProviderLocator.getDeviceCacheManager().clearCache();
    }

    @Test
    public void theRobotTileOpensTheRobotPage() throws Exception {
        home = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DeviceHomeFragment()).commitNow();
        View root = home.findViewById(android.R.id.content);
        // A one-element array, so the loop condition can store the search result where the code
        // after the loop reads it.
        IotSmallItem[] tile = {null};
        // Up to 300 searches, 30 ms apart (about 9 s), draining the main looper between them while
        // the device list loads.
        for (int i = 0; i < 300 && (tile[0] = tile(root, "Sweeper")) == null; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("the robot's tile", tile[0]);
        // The click goes to the tile's inner view with id parent, not to the tile itself.
        tile[0].findViewById(com.mm.android.devicehomemodule.R.id.parent).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(RobotMiddlePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8R0000RBT0001", next.getStringExtra("device_id"));
        assertEquals("m7hjks0l6u8sgwj0", next.getStringExtra("product_id"));
    }

    /**
     * Depth-first search for a tile whose name label exactly matches. It never looks inside an
     * IotSmallItem: a tile with another name returns null and the search goes on with its
     * siblings.
     */
    private static IotSmallItem tile(View view, String name) {
        if (view instanceof IotSmallItem) {
            TextView label = view.findViewById(com.mm.android.devicehomemodule.R.id.iot_device_name);
            return label != null && name.contentEquals(label.getText()) ? (IotSmallItem) view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                IotSmallItem found = tile(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
