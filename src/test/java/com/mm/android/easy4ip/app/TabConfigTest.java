package com.mm.android.easy4ip.app;

import static org.junit.Assert.assertEquals;

import com.mm.android.easy4ip.CloudSession;
import com.mm.android.messagemodule.tab.TabIconLoader;
import com.mm.android.mobilecommon.entity.TabListInfo;
import com.mm.android.usermodule.provider.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** MSG-14: the start asks the cloud for the tab icons and keeps the message tabs' pictures for the message screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Easy4ipApplication.class)
public class TabConfigTest {
    private CloudSession cloud;

    @Before
    public void start() throws Exception {
        resetLoader();
        // signed in to this test's cloud: no session of an earlier test's cloud is sent along
        cloud = new CloudSession().start().login("demo@example.com", "demo1234");
    }

    @After
    public void stop() {
        ShadowLooper.idleMainLooper();
        UserManager.getInstance().logout();
        cloud.stop();
        resetLoader();
    }

    /** The loader is one for the process: the default tabs go back into its cache and the next caller builds a new one. */
    private static void resetLoader() {
        TabIconLoader loader = TabIconLoader.getInstance(RuntimeEnvironment.getApplication());
        loader.release();
        loader = TabIconLoader.getInstance(RuntimeEnvironment.getApplication());
        loader.setTabList(null);
        loader.release();
    }

    @Test
    public void theMessageTabIconsOfTheCloudAreKept() throws Exception {
        Easy4ipApplication app = (Easy4ipApplication) RuntimeEnvironment.getApplication();
        assertEquals(null, TabListInfo.getMessageTitleFormCache(app).get(1).getIconPic());
        app.loadTabConfig();
        List<TabListInfo.TabListBean> kept = TabListInfo.getMessageTitleFormCache(app);
        for (int i = 0; i < 300 && kept.get(0).getIconPic() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            kept = TabListInfo.getMessageTitleFormCache(app);
        }
        assertEquals("personMessage", kept.get(0).getIconNameDefault());
        assertEquals("https://icons.example/system.png", kept.get(1).getIconPic());
    }
}
