/*
 * Checks the lock's key, snap-key and unlock-record pages: it opens each through its ARouter
 * route, builds whatever activity the route resolved to, and collects the text of every shown
 * TextView in the window. open() passes a DHAp for the lock, as the accessory settings row does,
 * while the door-lock snap-key test passes device and channel ids instead. show() waits until an
 * expected text appears. The tests then check that one more entry is present and that entries
 * belonging to another account's lock are absent. One wildcard controller lets stop() tear down
 * whichever page was built.
 */
package com.mm.android.devicemodule.devicemanager.p_apdoorlock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.entity.device.DHAp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * DEV-46: a door lock's snap-key row opens its snap keys. DEV-47: the accessory lock's rows of the accessory settings open its key list, its snap keys and
 * its unlock records, each read from the cloud stand-in (another account's lock's entries not shown).
 */
@RunWith(RobolectricTestRunner.class)
public class ApDoorLockTest {
    private final StandInDevice device = new StandInDevice();
    /**
     * The type is a wildcard because each test builds a different activity class.
     */
    private ActivityController<?> controller;

    @Before
    public void start() throws Exception {
        device.start();
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        device.stop();
    }

    @Test
    public void theKeysAreListed() throws Exception {
        List<String> shown = open("/DHDeviceModule/activity/ApKeyListActivity", "Emil (card)");
        assertTrue(shown.toString(), shown.contains("Dora (password)"));
        // The absence check runs on the list's joined string, so the name fails the test even
        // inside a longer label. The list itself is the failure message, which shows what was on
        // screen.
        assertFalse(shown.toString(), shown.toString().contains("Fred"));
    }

    @Test
    public void theSnapKeysAreListed() throws Exception {
        List<String> shown = open("/DHDeviceModule/activity/ApSnapKeyListActivity", "105774 (2026-12-13 08:30:00)");
        assertTrue(shown.toString(), shown.contains("482913 (2026-12-14 10:00:00)"));
        // Matching the whole string here catches the number inside any row, for example as part of
        // a label that also carries a time.
        assertFalse(shown.toString(), shown.toString().contains("660021"));
    }

    @Test
    public void aDoorLocksSnapKeysAreListed() throws Exception {
        ARouter.getInstance().build("/DHDeviceModule/activity/SnapKeyListActivity").withString("device_id", StandInDevice.DEVICE_ID)
                .withString("channel_id", "0").navigation(RuntimeEnvironment.getApplication());
        List<String> shown = show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), "317450 (2026-12-14 11:15:00)");
        // This page shows the door lock's own snap key and not the accessory lock's.
        assertFalse(shown.toString(), shown.toString().contains("482913"));
    }

    @Test
    public void theUnlockRecordsAreListed() throws Exception {
        List<String> shown = open("/DHDeviceModule/activity/ApUnLockRecordActivity", "Emil");
        assertTrue(shown.toString(), shown.contains("Dora"));
        // Unlike the key test, this checks whole texts only, so the name would pass unnoticed if
        // it appeared inside a longer text.
        assertFalse(shown.toString(), shown.contains("Fred"));
    }

    /** Opens the route as the accessory settings row does and waits until the text shows. */
    private List<String> open(String route, String awaited) throws Exception {
        // Only the device id, accessory id and type are set, and the lock goes to the page as the
        // DHAP_INFO serializable extra.
        DHAp lock = new DHAp();
        lock.setDeviceId(StandInDevice.DEVICE_ID);
        lock.setApId("AP0000LCK0012");
        // The type is passed as the name string of the enum constant.
        lock.setApType(DHAp.ApType.SmartLock.name());
        ARouter.getInstance().build(route).withSerializable("DHAP_INFO", lock).navigation(RuntimeEnvironment.getApplication());
        return show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), awaited);
    }

    private List<String> show(android.content.Intent intent, String awaited) throws Exception {
        // The class is looked up from the started intent's component, so any route can be shown.
        // The cast is unchecked.
        controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        View root = controller.get().getWindow().getDecorView();
        // Each poll walks the whole view tree again, because rows appear only after the page's
        // read completes.
        assertTrue(StandInDevice.waitFor(() -> texts(root).contains(awaited)));
        return texts(root);
    }

    /**
     * This walks the tree depth-first, parent before children. isShown() also requires every
     * ancestor to be visible, so a TextView inside a GONE layout is skipped.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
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
