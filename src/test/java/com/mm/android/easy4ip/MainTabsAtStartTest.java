package com.mm.android.easy4ip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.easy4ip.app.Easy4ipApplication;
import com.mm.android.blelockmodule.manager.LockBeanCache;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.usermodule.provider.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * APP-6 at start: the messages tab is made before the device list comes in; once the devices tab has the
 * account's devices, the messages tab lists the latest alarm of each; its push-centre entries show what is unread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Easy4ipApplication.class, qualifiers = "w360dp-h960dp-xhdpi", shadows = TabHostShadow.class)
public class MainTabsAtStartTest {
    private CloudSession session;
    private ActivityController<MainActivity> controller;

    @Before
    public void start() throws Exception {
        // no Bluetooth lock and no device left over from another test: the tabs show only this account's
        LockBeanCache.getInstance().clear();
        ProviderLocator.getDeviceCacheManager().clearCache();
        ProviderLocator.getDeviceCacheManager().clearAll();
        session = new CloudSession().start().login("demo@example.com", "demo1234");
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        UserManager.getInstance().logout();
        ProviderLocator.getDeviceCacheManager().clearCache();
        LockBeanCache.getInstance().clear();
        session.stop();
    }

    @Test
    public void theTabsListTheDevicesAndTheirAlarms() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("splash2Main", true);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // the tabs' lists show once their loads answer (the device list's view too), side by side: either may come first
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (int i = 0; i < 500 && !(seen.contains("Front door") && seen.contains("Garage")
                && texts(messages()).contains("Garage") && texts(messages()).contains("Front door") && system() != null
                && system().isSelected()); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            seen.addAll(texts(devices()));
            // below the first device the user scrolls down to the others
            androidx.recyclerview.widget.RecyclerView list = com.mm.android.devicehomemodule.p_home.DeviceHomeFragmentTest.homeList(devices());
            if (seen.contains("Front door") && list != null) {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
        }
        View messages = messages();
        TextView system = system();
        assertTrue(seen.toString(), seen.contains("Front door") && seen.contains("Garage"));
        assertTrue(texts(messages).toString(), texts(messages).contains("Garage") && texts(messages).contains("Front door"));
        // the stand-in's system notice is not read yet: its entry is marked, under its own title
        assertTrue(system.isSelected());
        assertEquals(controller.get().getString(com.mm.android.messagemodule.R.string.message_module_system), system.getText().toString());
    }

    private View devices() {
        return controller.get().findViewById(com.mm.android.devicehomemodule.R.id.device_list);
    }

    private View messages() {
        return controller.get().findViewById(com.mm.android.messagemodule.R.id.message_list);
    }

    private TextView system() {
        return controller.get().findViewById(com.mm.android.messagemodule.R.id.message_system);
    }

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
