package com.mm.android.easy4ip.app;

import static org.junit.Assert.assertEquals;

import com.mm.android.messagemodule.tab.TabIconLoader;
import com.mm.android.mobilecommon.entity.TabListInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

/** MSG-14: the start asks the cloud for the tab icons and keeps the message tabs' pictures for the message screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Easy4ipApplication.class)
public class TabConfigTest {

    @Test
    public void theMessageTabIconsOfTheCloudAreKept() throws Exception {
        Easy4ipApplication app = (Easy4ipApplication) RuntimeEnvironment.getApplication();
        CloudStandInServer server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        try {
            ProviderLocator.getSaasProvider().initServer("127.0.0.1", server.start(0));
            TabIconLoader.getInstance(app).release();
            app.loadTabConfig();
            List<TabListInfo.TabListBean> kept = TabListInfo.getMessageTitleFormCache(app);
            for (int i = 0; i < 300 && (kept.isEmpty() || kept.get(0).getIconPic() == null); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                kept = TabListInfo.getMessageTitleFormCache(app);
            }
            assertEquals("personMessage", kept.get(0).getIconNameDefault());
            assertEquals("https://icons.example/system.png", kept.get(1).getIconPic());
        } finally {
            ShadowLooper.idleMainLooper();
            server.stop();
        }
    }
}
