package com.mm.android.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.cpplusworld.eezo.R;
import com.mm.android.mine.settings.SettingsActivity;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.usermodule.provider.UserManager;
import com.telberen.cloudstandin.CloudStandInServer;
import com.mm.android.mobilecommon.task.TestStateReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import core.global.context.env.AppContextProvider;

/**
 * MINE-1, MINE-2 and MINE-6: the Me tab shows the logged-in user's nickname and the function grid; the settings button
 * opens settings, the grid's shortcuts their modules and the "local files" cell the local files.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabFragmentTest {
    private CloudStandInServer server;

    @Before
    public void start() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        // Port 0 is passed to start, and the port number it returns is the one handed to the SaaS
        // provider below.
        int port = server.start(0);
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        Utils.init(RuntimeEnvironment.getApplication());
        OemConfig.load(RuntimeEnvironment.getApplication(), R.raw.oem_config_server);
        OemConfigManager.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        ProviderLocator.getSaasProvider().initServer("127.0.0.1", port);
        login("demo@example.com", "demo1234");
    }

    @After
    public void stop() {
        UserManager.getInstance().logout();
        server.stop();
    }

    @Test
    public void theMeTabShowsTheNicknameAndTheFunctionGrid() throws Exception {
        BaseFragmentActivity activity = openMeTab();
        View root = activity.findViewById(android.R.id.content);

        assertEquals("Demo", ((TextView) root.findViewById(R.id.me_nick_name)).getText().toString());
        RecyclerView grid = root.findViewById(R.id.function_list_recyclerview);
        // A RecyclerView creates no child views until it has been measured and laid out, so the
        // grid gets a 1080x1920 pass before its texts are read.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        List<String> names = texts(grid);
        // The collected names are the failure message, so a missing cell shows what the grid did
        // hold.
        assertTrue(names.toString(), names.contains(activity.getString(R.string.device_center)));
        assertTrue(names.toString(), names.contains(activity.getString(R.string.me_local_file)));

        root.findViewById(R.id.me_settings).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only activities
        // started since the previous call.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theLocalFilesCellOpensTheLocalFiles() throws Exception {
        BaseFragmentActivity activity = openMeTab();
        RecyclerView grid = activity.findViewById(R.id.function_list_recyclerview);

        assertEquals("com.mm.android.mine.localfile.LocalFileActivity", tapCell(activity, grid, R.string.me_local_file));
    }

    /** MINE-2: the grid's shortcuts open the device center, the download list and the smart scenes, whose first-use badge goes. */
    @Test
    public void theGridShortcutsOpenTheirModules() throws Exception {
        // The first-use flag is cleared before the tab loads, so the smart scene cell starts with
        // its badge showing.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putBoolean("IS_USED_SMART_SCENE", false);
        BaseFragmentActivity activity = openMeTab();
        RecyclerView grid = activity.findViewById(R.id.function_list_recyclerview);

        assertEquals("com.mm.android.devicehomemodule.p_devicelist.DeviceListActivity", tapCell(activity, grid, R.string.device_center));
        assertEquals("com.mm.android.playmodule.downloadmanager.ui.DownloadManagerActivity", tapCell(activity, grid, R.string.common_download_list));
        View scene = cell(grid, activity.getString(R.string.smart_scene));
        // isShown is true only when the badge and every ancestor are visible and attached to a
        // window.
        assertTrue(scene.findViewById(R.id.me_fuction_new).isShown());
        assertEquals("com.mm.android.inteligentscene.p_intelligentscene.IntelligentSceneActivity", tapCell(activity, grid, R.string.smart_scene));
        idle();
        // The cell is looked up again instead of reusing the earlier view, and its badge must now
        // be hidden.
        assertFalse(cell(grid, activity.getString(R.string.smart_scene)).findViewById(R.id.me_fuction_new).isShown());
    }

    /** The Me tab as the main screen shows it, once it has loaded. */
    private static BaseFragmentActivity openMeTab() throws InterruptedException {
        // setup() takes the activity through create, start, resume and visible. commitNow attaches
        // the fragment before it returns, and idle() then runs what the fragment posted.
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MeTabFragment()).commitNow();
        idle();
        return activity;
    }

    /** Taps the grid cell of the name; the class of the page it opens. */
    private static String tapCell(BaseFragmentActivity activity, RecyclerView grid, int name) {
        cell(grid, activity.getString(name)).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The cell's label is the failure message, so a tap that starts nothing fails here and not
        // with a null intent on the next line.
        assertNotNull(activity.getString(name), next);
        return next.getComponent().getClassName();
    }

    private static View cell(RecyclerView grid, String name) {
        // The grid is laid out again on every lookup so its children match the adapter's current
        // data. Only cells that fit inside the 1920-pixel height exist as children and can be
        // found.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The first child whose text tree contains the exact name is returned.
            if (texts(grid.getChildAt(i)).contains(name)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no cell " + name + " in " + texts(grid));
    }

    private void login(String account, String password) throws InterruptedException {
        // A one-element array lets the anonymous handler pass its message back to this method.
        final Message[] result = new Message[1];
        Handler handler = TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, because the looper recycles the original once
                // handleMessage returns.
                result[0] = Message.obtain(msg);
            }
        });
        ProviderLocator.getUserProvider().loginWithLocation(account, password, 0, 0, true, handler);
        // The loop polls for up to 400 rounds of 50 ms, about 20 seconds. Each round runs the main
        // looper so a result posted to the handler gets delivered.
        for (int i = 0; i < 400 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The test requires the login callback to report what == 1.
        assertEquals(1, result[0].what);
    }

    private static void idle() throws InterruptedException {
        // Five rounds of a 20 ms sleep and a main looper drain, about 100 ms in all, give work on
        // other threads time to post back and then run it.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Collects text depth-first, a view's own text before its children's, so labels come out in
     * layout order.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
