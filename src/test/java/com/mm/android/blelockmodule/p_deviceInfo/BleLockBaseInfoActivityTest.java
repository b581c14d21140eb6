/*
 * Tests the lock info page and the rename flow against a cloud session, with one lock cached
 * before each test and removed after it. The first test checks the name and serial rows, and that
 * tapping the name starts ModifyBleLockNameActivity. It then binds the lock through the provider,
 * since the cloud renames only bound devices. Next it runs the rename page with a new name, and
 * waits until the page finishes and the cache holds that name. The second test shows and hides the
 * page fragment's loading popup.
 */
package com.mm.android.blelockmodule.p_deviceInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.manager.LockBeanCache;
import com.mm.android.blelockmodule.p_deviceInfo.name.ModifyBleLockNameActivity;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.mobilecommon.task.TestStateReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** LOCK-8: the lock info page shows the cached lock, and a rename goes to the cloud and the cache. */
@RunWith(RobolectricTestRunner.class)
public class BleLockBaseInfoActivityTest {
    /**
     * One value is used as both MAC and serial, so the serial row shows it too.
     */
    private static final String LOCK = "BLE0000GGG0007";
    private CloudSession cloud;

    @Before
    public void setUp() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        cloud = new CloudSession().start().login("demo@example.com", "demo1234");
        LockBeanCache.getInstance().saveLocks(Collections.singletonList(new Gson().fromJson(
                "{\"deviceMac\":\"" + LOCK + "\",\"deviceSN\":\"" + LOCK + "\",\"deviceName\":\"Door lock\",\"deviceModelName\":\"K2C\"}", LockBean.class)));
    }

    @After
    public void tearDown() {
        // Takes the lock out of the cache so the next test starts from the same single cached
        // lock.
        LockBeanCache.getInstance().removeItem(LOCK);
        cloud.stop();
    }

    @Test
    public void infoShowsTheLockAndARenameIsKept() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BleLockBaseInfoActivity.class).putExtra("DEVICE_MAC", LOCK);
        BleLockBaseInfoActivity info = Robolectric.buildActivity(BleLockBaseInfoActivity.class, intent).setup().get();
        CommonItem name = info.findViewById(R.id.device_name_item);
        assertEquals("Door lock", name.getNameTv().getText().toString());
        assertEquals(LOCK, ((CommonItem) info.findViewById(R.id.device_sn_item)).getNameTv().getText().toString());
        name.performClick();
        // The tap is checked only by the class it starts. The rename page below is built
        // separately from its own intent.
        assertEquals(ModifyBleLockNameActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        // The lock is bound to the account first; the cloud renames only its own devices.
        final int[] bound = {0};
        ProviderLocator.getBleLockProvider().bindLockDevice(LOCK, "Door lock", TestStateReset.keep(new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                // Stores the result code. waitUntil stops as soon as it is no longer 0.
                bound[0] = msg.what;
            }
        }));
        waitUntil(bound);
        assertEquals(1, bound[0]);

        ModifyBleLockNameActivity<?> rename = Robolectric.buildActivity(ModifyBleLockNameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModifyBleLockNameActivity.class).putExtra("DEVICE_MAC", LOCK)).setup().get();
        ((EditText) rename.findViewById(R.id.name_input_et)).setText("Back door");
        // Calls the title handler for the right-hand button directly, in place of tapping it.
        rename.onTitleClick(CommonTitle.ID_RIGHT);
        // Polls at most 200 times with 20 ms sleeps, idling the main looper each time, until the
        // page finishes after the rename.
        for (int i = 0; i < 200 && !rename.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(rename.isFinishing());
        // The new name must have reached the lock cache, not only the cloud.
        assertEquals("Back door", ProviderLocator.getBleLockCacheManager().getLockBeanByMac(LOCK).getDeviceName());
    }

    @Test
    public void theWaitingPopupShowsOverThePageUntilItIsHidden() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BleLockBaseInfoActivity.class).putExtra("DEVICE_MAC", LOCK);
        BleLockBaseInfoActivity info = Robolectric.buildActivity(BleLockBaseInfoActivity.class, intent).setup().get();
        // The page's fragment sits in the container R.id.comment.
        BleLockBaseInfoFragment<?> page = (BleLockBaseInfoFragment<?>) info.getSupportFragmentManager().findFragmentById(R.id.comment);
        page.showLoading();
        // Robolectric records the popup window shown most recently, and here that is the loading
        // popup.
        PopupWindow loading = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(loading != null && loading.isShowing());
        page.hideLoading();
        assertFalse(loading.isShowing());
    }

    private static void waitUntil(int[] what) throws InterruptedException {
        // Up to 750 rounds of 20 ms, about 15 s, while the code is still 0. A real result of 0
        // would therefore look like no answer.
        for (int i = 0; i < 750 && what[0] == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
